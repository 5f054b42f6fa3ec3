// Stand-in for the host platform's app helper: app ids or numbers to the ids of the host's apps.
package kd.bos.permission.cache.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

import kd.bos.host.Host;

public class AppHelper {
    public static Set<String> getAppId(Set<String> apps) {
        Set<String> appIds = new HashSet<>();
        for (JSONObject app : Host.data().getJSONArray("apps").toJavaList(JSONObject.class)) {
            if (apps.contains(app.getString("id")) || apps.contains(app.getString("number"))) {
                appIds.add(app.getString("id"));
            }
        }
        return appIds;
    }
}
