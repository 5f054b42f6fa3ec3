// Stand-in for the host platform's app metadata cache, read from the host data's apps and menus.
package kd.bos.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.host.Host;

public class AppMetadataCache {
    public static String getAppNumberById(String appId) {
        JSONObject app = Host.find("apps", "id", appId);
        return app == null ? null : app.getString("number");
    }

    public static List<AppMenuInfo> getAppMenusInfoByAppId(String appId) {
        return Host.data().getJSONArray("menus").toJavaList(JSONObject.class).stream()
                .filter(menu -> appId.equals(menu.getString("app")))
                .map(AppMenuInfo::new).collect(Collectors.toList());
    }

    public static AppMenuInfo getAppMenuInfo(String appNumber, String menuId) {
        String appId = Host.find("apps", "number", appNumber).getString("id");
        return getAppMenusInfoByAppId(appId).stream()
                .filter(menu -> menuId.equals(menu.getId())).findFirst().orElse(null);
    }
}
