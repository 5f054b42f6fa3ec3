// Stand-in for the host platform's form metadata cache, read from the host data's forms.
package kd.bos.form;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;

public class FormMetadataCache {
    public static FormConfig getFormConfig(String formId) {
        JSONObject form = Host.data().getJSONObject("forms").getJSONObject(formId);
        if (form == null) {
            throw new IllegalArgumentException("unknown form " + formId);
        }
        return new FormConfig(form);
    }
}
