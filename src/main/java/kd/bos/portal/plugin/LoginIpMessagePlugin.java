/*
 * Handles button clicks on a login IP notification. "detail" opens the login log selection view on
 * the notification's form view, then sends an ignore notification for the current user so the
 * message counts as read. "ignore" and any other key do nothing.
 */
package kd.bos.portal.plugin;

import kd.bos.context.RequestContext;
import kd.bos.notification.AbstractNotificationClick;
import kd.bos.notification.events.ButtonClickEventArgs;
import kd.bos.portal.util.LoginLogF7Utils;
import kd.bos.servicehelper.notification.NotificationServiceHelper;

public class LoginIpMessagePlugin extends AbstractNotificationClick {

    public void buttonClick(ButtonClickEventArgs e) {
        String key = e.getButtonKey();
        switch (key) {
            case "detail"://详情按钮
                LoginLogF7Utils.showF7(getFormView());
                // 已读该消息
                NotificationServiceHelper.sendIgnoreNotification(RequestContext.get().getUserId(), "1");
                break;
            case "ignore"://忽略按钮
            default:
                break;
        }
    }
}
