// Stand-in for the host platform: its data, the pages it has open, and the launcher that opens a form and plays user actions.
package kd.bos.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.control.Search;
import kd.bos.form.control.TreeView;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.notification.AbstractNotificationClick;
import kd.bos.notification.events.ButtonClickEventArgs;
import kd.bos.orm.query.QFilter;

import org.apache.commons.lang3.StringUtils;

public class Host {
    public static final String MAIN_PAGE_ID = "root";

    private static JSONObject data;
    private static JSONObject layouts;
    private static final Map<String, IFormView> pages = new HashMap<>();

    /** The host data, loaded once from the system property host.data. */
    public static JSONObject data() {
        if (data == null) {
            load(System.getProperty("host.data", "stubs/host-data.json"));
        }
        return data;
    }

    public static void load(String path) {
        try {
            data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read host data " + path, e);
        }
    }

    /** The rows of a data entity that pass all the filters; an unknown entity throws. */
    public static List<JSONObject> rows(String entity, QFilter... filters) {
        JSONArray rows = data().getJSONObject("rows").getJSONArray(entity);
        if (rows == null) {
            throw new IllegalArgumentException("unknown entity " + entity);
        }
        return rows.toJavaList(JSONObject.class).stream()
                .filter(row -> Arrays.stream(filters).allMatch(f -> f == null || f.test(row)))
                .collect(Collectors.toList());
    }

    /** The first entry of a host data list whose field holds the value, or null. */
    public static JSONObject find(String list, String field, Object value) {
        return data().getJSONArray(list).toJavaList(JSONObject.class).stream()
                .filter(row -> String.valueOf(value).equals(row.getString(field))).findFirst().orElse(null);
    }

    /** A filter written in the host data as [field, operator, value]. */
    public static QFilter filter(JSONArray f) {
        return f == null ? null : new QFilter(f.getString(0), f.getString(1), f.get(2));
    }

    /** The layout of one of the project's forms, or null for a host form. */
    public static JSONObject layout(String formId) {
        if (layouts == null) {
            try (InputStream in = Host.class.getResourceAsStream("/portal-forms.json")) {
                layouts = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return layouts.getJSONObject(formId);
    }

    public static boolean isForm(String formId) {
        return layout(formId) != null || data().getJSONObject("forms").containsKey(formId);
    }

    public static IFormView page(String pageId) {
        return pages.get(pageId);
    }

    public static void register(IFormView view) {
        pages.put(view.getPageId(), view);
    }

    public static void close(String pageId) {
        pages.remove(pageId);
    }

    public static void main(String[] args) throws Exception {
        run(args);
    }

    /** Opens FORM on the main page and plays the actions: see the README. */
    public static IFormView run(String... args) throws Exception {
        data();
        pages.clear();
        IFormView main = new IFormView(MAIN_PAGE_ID, new FormShowParameter(), null, null, new IPageCache());
        FormShowParameter fsp = new FormShowParameter();
        fsp.setFormId(args[0]);
        IPageCache cache = new IPageCache();
        IFormView view = null;
        for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
            int at = StringUtils.indexOfAny(arg, ":=");
            String verb = at < 0 ? arg : arg.substring(0, at);
            String rest = at < 0 ? "" : arg.substring(at + 1);
            String key = StringUtils.substringBefore(rest, "=");
            String text = rest.contains("=") ? StringUtils.substringAfter(rest, "=") : null;
            switch (verb) {
                case "app":
                    fsp.setAppId(rest);
                    new IFormView(rest + MAIN_PAGE_ID, new FormShowParameter(), main, null, new IPageCache());
                    break;
                case "param":
                    fsp.setCustomParam(key, value(text));
                    break;
                case "cache":
                    cache.put(key, text);
                    break;
                default:
                    if (view == null) {
                        view = open(fsp, main, cache);
                    }
                    act(view, verb, key, text);
            }
        }
        return view == null ? open(fsp, main, cache) : view;
    }

    private static Object value(String text) {
        try {
            return JSON.parse(text);
        } catch (Exception e) {
            return text;
        }
    }

    private static IFormView open(FormShowParameter fsp, IFormView main, IPageCache cache) throws Exception {
        JSONObject layout = layout(fsp.getFormId());
        if (!isForm(fsp.getFormId())) {
            throw new IllegalArgumentException("unknown form " + fsp.getFormId());
        }
        IFormView view = new IFormView(fsp.getFormId(), fsp, main, layout, cache);
        if (layout != null) {
            AbstractFormPlugin plugin = (AbstractFormPlugin) Class.forName(layout.getString("plugin")).newInstance();
            plugin.setView(view);
            plugin.initialize();
            plugin.registerListener(new EventObject(view));
            LoadCustomControlMetasArgs metas = new LoadCustomControlMetasArgs(fsp, new ArrayList<>());
            plugin.loadCustomControlMetas(metas);
            if (!metas.getItems().isEmpty()) {
                view.effect("custom control metas: " + JSON.toJSONString(metas.getItems()));
            }
            plugin.afterCreateNewData(new EventObject(view));
            plugin.afterBindData(new EventObject(view));
        }
        view.effect("opened " + fsp);
        return view;
    }

    private static void act(IFormView view, String verb, String key, String text) throws Exception {
        switch (verb) {
            case "set":
                view.getModel().setValue(key, value(text));
                break;
            case "click":
                view.getControl(key).click();
                break;
            case "item":
                view.getControl(key).itemClick(text);
                break;
            case "search":
                ((Search) view.getControl(key)).enter(text);
                break;
            case "select":
                ((BillList) view.getControl(key)).select(text);
                break;
            case "node":
                ((TreeView) view.getControl(key)).clickNode(text);
                break;
            case "notice":
                AbstractNotificationClick notice = (AbstractNotificationClick) Class.forName(key).newInstance();
                notice.setFormView(view);
                notice.buttonClick(new ButtonClickEventArgs(text));
                break;
            default:
                throw new IllegalArgumentException("unknown action " + verb);
        }
    }
}
