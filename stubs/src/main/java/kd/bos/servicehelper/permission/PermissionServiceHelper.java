// Stand-in for the host platform's permissions, read from the host data's users: an admin may use everything.
package kd.bos.servicehelper.permission;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.host.Host;

public class PermissionServiceHelper {
    private static JSONObject user(Long userId) {
        JSONObject user = Host.data().getJSONObject("users").getJSONObject(String.valueOf(userId));
        return user == null ? new JSONObject() : user;
    }

    private static JSONObject perms(Long userId) {
        JSONObject perms = user(userId).getJSONObject("perms");
        return perms == null ? new JSONObject() : perms;
    }

    public static boolean isAdminUser(Long userId) {
        return user(userId).getBooleanValue("admin");
    }

    /** The ids of the apps the user may use, in the host's app order. */
    public static Set<String> getUserHasPermAppIds(Long userId) {
        Set<String> appIds = new LinkedHashSet<>();
        for (JSONObject app : Host.data().getJSONArray("apps").toJavaList(JSONObject.class)) {
            if (isAdminUser(userId) || perms(userId).containsKey(app.getString("id"))) {
                appIds.add(app.getString("id"));
            }
        }
        return appIds;
    }

    public static boolean checkFunctionPermission(Long userId, String appId, String formId) {
        JSONArray forms = perms(userId).getJSONArray(appId);
        return isAdminUser(userId) || forms != null && forms.contains(formId);
    }
}
