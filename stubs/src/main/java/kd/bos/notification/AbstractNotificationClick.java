// Stand-in for the host platform's notification click plug-in base.
package kd.bos.notification;

import kd.bos.form.IFormView;
import kd.bos.notification.events.ButtonClickEventArgs;

public abstract class AbstractNotificationClick {
    private IFormView formView;

    /** The host: the page the notification was clicked on. */
    public void setFormView(IFormView formView) {
        this.formView = formView;
    }

    public IFormView getFormView() {
        return formView;
    }

    public void buttonClick(ButtonClickEventArgs e) {
    }
}
