// Stand-in for the host platform's image.
package kd.bos.form.control;

public class Image extends Control {
    public void setUrl(String url) {
        view.effect(key + " url: " + url);
    }
}
