// Stand-in for the host platform's form view: one open page, its controls, model and page cache.
package kd.bos.form;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;
import kd.bos.host.Host;
import kd.bos.list.BillList;

public class IFormView {
    /** What a user saw on this page, one line an effect, kept for tests. */
    public final List<String> effects = new ArrayList<>();

    private final String pageId;
    private final FormShowParameter formShowParameter;
    private final IFormView mainView;
    private final IPageCache pageCache;
    private final IDataModel model = new IDataModel(this);
    private final Map<String, Control> controls = new HashMap<>();

    public IFormView(String pageId, FormShowParameter formShowParameter, IFormView mainView, JSONObject layout,
                     IPageCache pageCache) {
        this.pageId = pageId;
        this.formShowParameter = formShowParameter;
        this.mainView = mainView;
        this.pageCache = pageCache;
        if (layout != null) {
            for (Map.Entry<String, Object> entry : layout.getJSONObject("controls").entrySet()) {
                JSONObject meta = (JSONObject) entry.getValue();
                String type = meta.getString("type");
                Control control = "BillList".equals(type) ? new BillList() : newControl(type);
                control.bind(entry.getKey(), this, meta);
                controls.put(entry.getKey(), control);
            }
        }
        Host.register(this);
    }

    private static Control newControl(String type) {
        try {
            return (Control) Class.forName("kd.bos.form.control." + type).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("unknown control type " + type, e);
        }
    }

    public void effect(String text) {
        effects.add(text);
        System.out.println("[" + pageId + "] " + text);
    }

    public String getPageId() {
        return pageId;
    }

    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    public IFormView getMainView() {
        return mainView;
    }

    public IFormView getView(String pageId) {
        return Host.page(pageId);
    }

    public IDataModel getModel() {
        return model;
    }

    public IPageCache getPageCache() {
        return pageCache;
    }

    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    /**
     * Unlike the platform, which opens the form for the user, this stub only checks that the form
     * id is known and records a line.
     */
    public void showForm(FormShowParameter parameter) {
        if (!Host.isForm(parameter.getFormId())) {
            throw new IllegalArgumentException("unknown form " + parameter.getFormId());
        }
        effect("form shown: " + parameter);
    }

    /**
     * The platform passes this data back to the parent page; this stub only records it as a line.
     */
    public void returnDataToParent(Object data) {
        effect("data returned: " + JSON.toJSONString(data));
    }

    public void close() {
        Host.close(pageId);
        effect("closed");
    }

    public void setVisible(Boolean visible, String... keys) {
        effect("visible " + visible + ": " + String.join(", ", keys));
    }

    public void showTipNotification(String text) {
        effect("tip: " + text);
    }

    /**
     * The duration is ignored in this stub, while the platform keeps the tip on screen for that
     * time.
     */
    public void showTipNotification(String text, int duration) {
        showTipNotification(text);
    }

    public void showErrorNotification(String text) {
        effect("error: " + text);
    }

    public void showSuccessNotification(String text) {
        effect("success: " + text);
    }
}
