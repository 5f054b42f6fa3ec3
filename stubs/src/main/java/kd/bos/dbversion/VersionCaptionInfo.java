// Stand-in for the host platform's version caption.
package kd.bos.dbversion;

public class VersionCaptionInfo {
    private final String caption;

    public VersionCaptionInfo(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return caption;
    }
}
