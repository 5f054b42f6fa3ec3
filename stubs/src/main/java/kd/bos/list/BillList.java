// Stand-in for the host platform's bill list: the rows of the entity that its layout names.
package kd.bos.list;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.control.Control;
import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

public class BillList extends Control {
    private final FilterParameter filterParameter = new FilterParameter();
    private List<JSONObject> rows = new ArrayList<>();
    private ListSelectedRow selectedRow;

    public FilterParameter getFilterParameter() {
        return filterParameter;
    }

    public void refresh() {
        rows = Host.rows(meta.getString("entity"), filterParameter.getQFilters().toArray(new QFilter[0]));
        selectedRow = null;
        view.effect(key + " rows: " + rows.stream().map(row -> row.getString("number")).collect(Collectors.toList()));
    }

    public ListSelectedRow getCurrentSelectedRowInfo() {
        return selectedRow;
    }

    /** The host: a user selects the loaded row with this number. */
    public void select(String number) {
        JSONObject row = rows.stream().filter(r -> number.equals(r.getString("number"))).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no row " + number + " in " + key));
        selectedRow = new ListSelectedRow(row.getString("number"), row.getString("name"));
    }
}
