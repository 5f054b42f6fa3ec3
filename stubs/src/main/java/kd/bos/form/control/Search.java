// Stand-in for the host platform's search box.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;

public class Search extends Control {
    private final List<SearchEnterListener> enterListeners = new ArrayList<>();

    public List<Object> getItems() {
        return Collections.emptyList();
    }

    public void addEnterListener(SearchEnterListener listener) {
        enterListeners.add(listener);
    }

    /** The host: a user enters text. */
    public void enter(String text) {
        enterListeners.forEach(listener -> listener.search(new SearchEnterEvent(this, text)));
    }
}
