// Stand-in for the host platform's app menu.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;

public class AppMenuInfo {
    private final JSONObject menu;

    public AppMenuInfo(JSONObject menu) {
        this.menu = menu;
    }

    public String getId() {
        return menu.getString("id");
    }

    public String getParentId() {
        return menu.getString("parent");
    }

    public LocaleString getName() {
        return new LocaleString(menu.getString("name"));
    }

    public String getFormId() {
        return menu.getString("form");
    }
}
