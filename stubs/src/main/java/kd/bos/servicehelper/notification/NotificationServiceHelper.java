// Stand-in for the host platform's notifications, kept in the host data's notifications.
package kd.bos.servicehelper.notification;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;

public class NotificationServiceHelper {
    /** Marks the user's notifications of this type read. */
    public static void sendIgnoreNotification(String userId, String type) {
        for (JSONObject notice : Host.data().getJSONArray("notifications").toJavaList(JSONObject.class)) {
            if (userId.equals(notice.getString("user")) && type.equals(notice.getString("type"))) {
                notice.put("read", true);
                System.out.println("[host] notification " + notice.getString("id") + " read by user " + userId);
            }
        }
    }
}
