// Stand-in for the host platform's data model: the field values of one page.
package kd.bos.entity.datamodel;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IFormView;

public class IDataModel {
    private final IFormView view;
    private final Map<String, Object> values = new HashMap<>();

    public IDataModel(IFormView view) {
        this.view = view;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
        view.effect(key + " = " + value);
    }
}
