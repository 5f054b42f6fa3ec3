// Stand-in for the host platform's form configuration.
package kd.bos.form;

import com.alibaba.fastjson.JSONObject;

public class FormConfig {
    private final JSONObject form;

    public FormConfig(JSONObject form) {
        this.form = form;
    }

    public String getEntityTypeId() {
        return form.getString("entity");
    }

    public String getModelType() {
        return form.getString("modeltype");
    }
}
