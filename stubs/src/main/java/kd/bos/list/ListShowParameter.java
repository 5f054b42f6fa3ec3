// Stand-in for the host platform's list show parameter.
package kd.bos.list;

import kd.bos.form.FormShowParameter;

public class ListShowParameter extends FormShowParameter {
    private boolean lookUp;
    private final FilterParameter listFilterParameter = new FilterParameter();

    public void setLookUp(boolean lookUp) {
        this.lookUp = lookUp;
    }

    public FilterParameter getListFilterParameter() {
        return listFilterParameter;
    }

    @Override
    public String toString() {
        return super.toString() + " lookUp " + lookUp + " filters " + listFilterParameter.getQFilters();
    }
}
