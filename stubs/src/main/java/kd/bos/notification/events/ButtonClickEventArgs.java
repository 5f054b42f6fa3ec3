// Stand-in for the host platform's notification button click.
package kd.bos.notification.events;

public class ButtonClickEventArgs {
    private final String buttonKey;

    public ButtonClickEventArgs(String buttonKey) {
        this.buttonKey = buttonKey;
    }

    public String getButtonKey() {
        return buttonKey;
    }
}
