// Stand-in for the host platform's control: a keyed part of a page that users click.
package kd.bos.form.control;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import kd.bos.form.IFormView;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.control.events.ItemClickListener;

public class Control {
    protected String key;
    protected IFormView view;
    protected JSONObject meta;
    private final List<ClickListener> clickListeners = new ArrayList<>();
    private final List<ItemClickListener> itemClickListeners = new ArrayList<>();

    public void bind(String key, IFormView view, JSONObject meta) {
        this.key = key;
        this.view = view;
        this.meta = meta;
    }

    public String getKey() {
        return key;
    }

    public void addClickListener(ClickListener listener) {
        clickListeners.add(listener);
    }

    public void addItemClickListener(ItemClickListener listener) {
        itemClickListeners.add(listener);
    }

    /** The host: a user clicks this control. */
    public void click() {
        clickListeners.forEach(listener -> listener.click(new EventObject(this)));
    }

    /** The host: a user clicks one of this control's items. */
    public void itemClick(String itemKey) {
        itemClickListeners.forEach(listener -> listener.itemClick(new ItemClickEvent(this, itemKey)));
    }
}
