// Stand-in for the host platform's new-portal settings, kept per account in the host data's portalsettings.
package kd.bos.login.service;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;

public class NewPortalService {
    private static JSONObject settings(String accountId) {
        return Host.data().getJSONObject("portalsettings").getJSONObject(accountId);
    }

    public static boolean isPersonalSettingNewPortal(Long userId, String accountId) {
        return settings(accountId).getJSONObject("newportal").getBooleanValue(String.valueOf(userId));
    }

    public static void removeNewPortalSetting(String accountId, String key, String userId) {
        settings(accountId).getJSONObject(key).remove(userId);
        System.out.println("[host] " + key + " setting removed for user " + userId);
    }

    public static void removeAllUserNewPortalSetting(String accountId) {
        settings(accountId).values().forEach(setting -> ((JSONObject) setting).clear());
        System.out.println("[host] new-portal settings removed for all users");
    }
}
