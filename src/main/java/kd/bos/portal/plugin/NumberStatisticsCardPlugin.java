/*
 * Drives a portal card that shows how many records of a configured entity match a filter, and
 * opens the matching list when clicked. The card's JSON settings are read from the page cache key
 * "cardinfo" on each bind and each navigation. initialItems builds a filter from the special data
 * permission for viewing plus an optional custom filter loaded by reflection. It then counts
 * records either directly or through the card's query scheme, and shows and caches the count. The
 * "scene" custom parameter switches behaviour: "cardmanage" ignores clicks, and "perviewintime"
 * shows the labels in preview and blocks navigation.
 */
package kd.bos.portal.plugin;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.filter.FilterScheme;
import kd.bos.entity.filter.PermissionFilterUtil;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Control;
import kd.bos.form.control.Label;
import kd.bos.form.control.events.ClickListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.query.SchemeQuery;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.portal.util.OpenPageUtils;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.filter.FilterServiceHelper;
import kd.bos.servicehelper.user.UserService;
import kd.bos.util.StringUtils;

public class NumberStatisticsCardPlugin extends AbstractFormPlugin implements ClickListener {
    public final static String STATISTICNUM = "statisticnum";
    public final static String SEARCHSCHEMA = "searchschema";
    public final static String SCENE = "scene";
    public final static String PERVIEWINTIME = "perviewintime";

    public final static String BIZAPP = "bizapp";
    private static Log logger = LogFactory.getLog(NumberStatisticsCardPlugin.class);

    public void initialize() {
        // cardtitle also gets a listener, but click only acts on statisticnum, searchschema and
        // content.
        this.addClickListeners("statisticnum", "cardtitle", "searchschema", "content");
    }


    public void afterBindData(EventObject e) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String scene = formShowParameter.getCustomParam(SCENE);
        // In preview the number and scheme labels are made visible before counting, so they show
        // even when the card config is empty and initialItems does nothing.
        if (PERVIEWINTIME.equals(scene)) {
            this.getView().setVisible(true, new String[]{"statisticnum", "searchschema"});
        }
        JSONObject cardInfo = JSONObject.parseObject(this.getPageCache().get("cardinfo"));
        this.initialCard(cardInfo);
    }


    public void click(EventObject e) {
        FormShowParameter formShowParameter = this.getView().getFormShowParameter();
        String scene = formShowParameter.getCustomParam(SCENE);
        Control control = (Control) e.getSource();
        // Card management ignores clicks entirely; the preview scene is stopped later, in
        // openBillListPage.
        if ("cardmanage".equals(scene)) {
            return;
        }
        switch (control.getKey()) {
            case "statisticnum":
            case "searchschema":
            case "content":
                this.openBillListPage();
                break;
            default:
                break;
        }
    }

    public void openBillListPage() {
        // statisticnumnew is hidden on every call, even when the scene then stops navigation.
        this.getView().setVisible(false, new String[]{"statisticnumnew"});
        FormShowParameter param = this.getView().getFormShowParameter();
        if ("cardmanage".equals(param.getCustomParam(SCENE)) || PERVIEWINTIME.equals(param.getCustomParam(SCENE))) {
            return;
        } else {
            JSONObject cardInfo = JSONObject.parseObject(this.getPageCache().get("cardinfo"));
            JSONObject cardConfig = cardInfo.getJSONObject("cardconfig");
            String searchSchema = cardConfig.getString("searchschema");
            FilterScheme schema = this.getFilterSchemeById(searchSchema);
            // Navigation needs the scheme to exist; when no scheme is found, only a tip is shown.
            if (schema != null) {
                // 兼容旧的数据
                String appID = cardInfo.getString("bizapp") != null ? cardInfo.getString("bizapp") : cardInfo.getString("appid");
                // 使用页签打开
                AppMetadata metadata = BizAppServiceHelp.getAppMetaByID(appID);

                // The map carries the view, the app name, the app home form, the list entity and a
                // ListShowParameter payload whose filterSchemeId presets the list to the card's
                // scheme; openAppTab receives the app id, the scheme id and this map.
                Map<String, Object> map = new HashMap<>(16);
                map.put("view", this.getView());
                map.put("appname", metadata.getName().getLocaleValue());
                map.put("appmainnumber", "bos_devportal_apphome");
                map.put("formnumber", cardConfig.getString("entity"));
                map.put("parametertype", "ListShowParameter");
                JSONObject parameter = new JSONObject();
                parameter.put("filterSchemeId", searchSchema);
                map.put("parameter", parameter);
                OpenPageUtils.openAppTab(appID, searchSchema, map, this.getView());
            } else {
                this.getView().showTipNotification(ResManager.loadKDString("查询方案不存在。", "NumberStatisticsCardPlugin_0", "bos-portal-plugin", new Object[0]));
            }

            return;
        }
    }

    public void initialCard(JSONObject cardInfo) {
        this.initialItems(cardInfo);
    }

    private void initialItems(JSONObject cardInfo) {
        // 兼容旧的数据
        String appId = cardInfo.getString("bizapp") != null ? cardInfo.getString("bizapp") : cardInfo.getString("appid");
        JSONObject cardConfig = cardInfo.getJSONObject("cardconfig");
        // A missing or empty cardconfig runs no count, and the labels keep whatever state
        // afterBindData gave them.
        if (cardConfig != null && !cardConfig.equals(new JSONObject())) {
            String entity = cardConfig.getString("entity");
            String searchSchema = cardConfig.getString("searchschema");
            String schemaName = cardConfig.getString("schemaname");
            String filterclass = cardConfig.getString("filterclass");
            Label statisticsNum = this.getControl("statisticnum");
            FormShowParameter formShowParameter = this.getView().getFormShowParameter();
            String scene = formShowParameter.getCustomParam(SCENE);
            if (PERVIEWINTIME.equals(scene)) {
                // In preview the scheme label is only set when schemaName is not exactly "" or "
                // "; other scenes always set and show it.
                if (!"".equals(schemaName) && !" ".equals(schemaName)) {
                    Label searchSchemaLabel = this.getControl(SEARCHSCHEMA);
                    searchSchemaLabel.setText(schemaName);
                    this.getView().setVisible(true, new String[]{SEARCHSCHEMA});
                }
            } else {
                Label searchSchemaLabel = this.getControl(SEARCHSCHEMA);
                searchSchemaLabel.setText(schemaName);
                this.getView().setVisible(true, new String[]{SEARCHSCHEMA});
            }

            int num = 0;

            // preFilter starts null, so a present permission filter simply becomes preFilter; the
            // and branch only matters if some filter is added before it.
            QFilter preFilter = null;

            QFilter specialDataPermFilter =
                    PermissionFilterUtil.getSpecialDataPermissionFilter(appId, entity, "view", new TimeService(), new UserService());
            if (specialDataPermFilter != null) {
                if (preFilter == null) {
                    preFilter = specialDataPermFilter;
                } else {
                    preFilter = preFilter.and(specialDataPermFilter);
                }
            }
            QFilter customFilter = null;

            if (StringUtils.isNotEmpty(filterclass)) {
                try {
                    // For a custom filter to apply, filterclass must name a class with a public
                    // no-arg constructor that implements ICardCustomFilter and has a public
                    // getCustomFilter(). The instance gets the page cache, view and model before
                    // the call, so its filter can depend on the card's state.
                    Class<?> cls = Class.forName(filterclass);
                    Method mtd = cls.getMethod("getCustomFilter");

                    ICardCustomFilter cardCustomFilter = (ICardCustomFilter) cls.newInstance();

                    cardCustomFilter.setPageCache(this.getPageCache());
                    cardCustomFilter.setFormView(this.getView());
                    cardCustomFilter.setDataModel(this.getModel());

                    customFilter = (QFilter) mtd.invoke(cardCustomFilter);

                } catch (Exception e) {
                    // Any reflection or filter failure is logged, and the count proceeds without a
                    // custom filter.
                    logger.info("卡片自定义过滤类反射调用失败：" + e.getLocalizedMessage(), e);
                }
            }

            // 这里判断的话，customFilter存在，但preFilter不存在，新的preFilter会保留customFilter，符合要求。
            // 两个都存在，会把customFilter放在preFilter里面,满足要求
            if (preFilter == null) {
                // If both filters are null, preFilter stays null and the count runs with no filter
                // at all.
                preFilter = customFilter;
            } else {
                preFilter = preFilter.and(customFilter);
            }

            try {
                // 计算卡片数目，如果没有配置查询方案，则使用ORM查询，如果配置了查询方案则按查询方案计数
                if (StringUtils.isEmpty(searchSchema)) {
                    // An empty array, not null, is passed when no filter exists.
                    QFilter[] arrFilters = null;
                    if (preFilter != null) {
                        arrFilters = new QFilter[]{preFilter};
                    } else {
                        arrFilters = new QFilter[0];
                    }
                    num = ORM.create().count(this.getClass().getName(), entity, arrFilters);
                } else {
                    // With a scheme, counting is delegated to the scheme together with preFilter,
                    // which may be null here.
                    num = FilterServiceHelper.getQFilterCount(searchSchema, entity, preFilter);
                }
                statisticsNum.setText(String.valueOf(num));
                // The same text is cached under statisticnum; any counting failure caches and
                // shows "ERR" instead.
                this.getPageCache().put(STATISTICNUM, String.valueOf(num));
                this.getView().setVisible(true, new String[]{STATISTICNUM});
            } catch (Exception e) {
                statisticsNum.setText("ERR");
                this.getPageCache().put(STATISTICNUM, "ERR");
                this.getView().setVisible(true, new String[]{STATISTICNUM});
                return;
            }
        }

    }

    /**
     * Looks up the filter scheme through a fresh SchemeQuery on each call; openBillListPage treats
     * a null result as a missing scheme.
     */
    public FilterScheme getFilterSchemeById(String schemeId) {

        SchemeQuery schemeQuery = new SchemeQuery();
        return schemeQuery.getScheme(schemeId);
    }
}
