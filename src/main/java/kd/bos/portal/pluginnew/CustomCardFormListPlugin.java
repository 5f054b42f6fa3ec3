/*
 * Form plugin for a picker dialog that lists card forms in a bill list and returns the chosen
 * form's number and name to the parent view. initialize adds fixed filters before the list loads,
 * plus an app-permission filter for non-admin users unless the caller passed the no-app-filter
 * custom parameter. afterCreateNewData and the search box both go through refreshBilllist, which
 * may add a number/name text filter before refreshing. On OK, checkForm test-loads the selected
 * form into the home page view, and the data is returned and the dialog closed only if that load
 * succeeds.
 */
package kd.bos.portal.pluginnew;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.control.Button;
import kd.bos.form.control.Control;
import kd.bos.form.control.Search;
import kd.bos.form.control.events.SearchEnterEvent;
import kd.bos.form.control.events.SearchEnterListener;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.list.BillList;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.cache.helper.AppHelper;
import kd.bos.portal.util.PortalUsableFuncUtil;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;

/**
 * @description: 首页设计器配置 ，选择卡片 表单插件
 */
public class CustomCardFormListPlugin extends AbstractFormPlugin implements SearchEnterListener {

  /**
   * Shared logger, also handed to PortalUsableFuncUtil and used to record failed card loads.
   */
  private static Log logger = LogFactory.getLog(CustomCardFormListPlugin.class);

  /**
   * Control keys of the bill list and the OK button; they must match the keys in the form layout.
   */
  public static final String BILLLIST = "billlistap";
  public static final String BTN_OK = "btn_ok";

  /**
   * 从首页设计器右侧配置 ，点 选择卡片 打开，
   */
  public static final String FSP_NOAPPFILTER = "FormShowParam_NoAppFilter";

  @Override
  public void afterCreateNewData(EventObject e) {
    super.afterCreateNewData(e);
    // Passing null skips the search filter, so the list first shows only the filters set in
    // initialize.
    this.refreshBilllist(null);
  }

  @Override
  public void registerListener(EventObject e) {
    super.registerListener(e);
    Button btnOk = this.getControl(BTN_OK);
    btnOk.addClickListener(this);

    Search search = this.getView().getControl("searchap");
    search.getItems();
    // The enter listener is attached only when the form has a "searchap" control.
    if (search != null) {
      search.addEnterListener(this);
    }
  }

  @Override
  public void initialize() {
    BillList billList = this.getControl(BILLLIST);

    // Only the presence of the parameter matters: any non-null value turns off the app filter.
    Object customParam = this.getView().getFormShowParameter().getCustomParam(FSP_NOAPPFILTER);
    // 如果有传参，表示首页设计器，选表单，则不进行 应用过滤
    if (customParam == null) {
      // 数据权限加入应用过滤：
      Long userId = Long.valueOf(RequestContext.get().getUserId());
      // Administrators see forms from every app; only non-admins get the bizappid restriction.
      boolean isAdmin = PermissionServiceHelper.isAdminUser(userId);
      if (!isAdmin) {
        PortalUsableFuncUtil portalUsableFuncUtil = new PortalUsableFuncUtil(logger);
        // 从有权限的应用集合，转换为有权限的应用ID
        Set<String> hasPermAppIds = portalUsableFuncUtil.getUserHasPerAppIds();
        // Turns the permitted app set into the app ids that are matched against each form's
        // bizappid column.
        Set<String> appIds = AppHelper.getAppId(hasPermAppIds);
        // 过滤表单所处应用
        QFilter appUserTypeFilter = new QFilter("bizappid", "in", appIds);
        // This is added to the list's filter parameter before the list loads, so it combines with
        // the fixed filters added below.
        billList.getFilterParameter().getQFilters().add(appUserTypeFilter);
      }
    }

    // 只显示继承自 910EZ6ZX680 的表单
    QFilter specFormFilter = new QFilter("inheritpath", "like", "/910EZ6ZX680%");
    billList.getFilterParameter().getQFilters().add(specFormFilter);
    // 不显示 type 为 2 的表单
    QFilter notShowExtFormFilter = new QFilter("type", "!=", "2");
    billList.getFilterParameter().getQFilters().add(notShowExtFormFilter);
  }

  @Override
  public void search(SearchEnterEvent event) {
    this.refreshBilllist(event);
  }

  private void refreshBilllist(SearchEnterEvent event) {
    BillList billList = this.getControl(BILLLIST);
    // A missing or empty search text adds no filter and only refreshes the list.
    if (event != null && StringUtils.isNotEmpty(event.getText())) {
      String searchStr = event.getText();
      // Matches the text anywhere in the number or the name; for example "sale" matches the number
      // "ab_sale01" or any name containing "sale". Each search appends this filter to the list's
      // existing filters.
      QFilter searchFilter = new QFilter("number", "like", "%" +
              searchStr + "%").or(new QFilter("name", "like", "%" + searchStr + "%"));
      billList.getFilterParameter().getQFilters().add(searchFilter);
    }
    billList.refresh();
  }

  @Override
  public void click(EventObject evt) {
    super.click(evt);
    Control source = (Control) evt.getSource();
    String key = source.getKey();
    // Only the OK button is handled here; other clicks reach only super.click.
    if (key.equals(BTN_OK)) {
      BillList billList = this.getControl(BILLLIST);
      ListSelectedRow lsr = billList.getCurrentSelectedRowInfo();
      // With no row selected, a tip shows for 2000 ms and the dialog stays open.
      if (lsr == null) {
        this.getView().showTipNotification(ResManager.loadKDString(
                "请选择单据。", "CustomCardFormListPlugin_0", "bos-portal-plugin",
                new Object[0]), 2000);
        return;
      }
      String formNum = lsr.getNumber();
      String formName = lsr.getName();
      // If the test load fails, the dialog stays open; checkForm has already shown the reason.
      boolean checkForm = this.checkForm(formNum);
      if (!checkForm) {
        return;
      }
      // The parent receives a map with the keys formNum and formName.
      Map<String, String> returnMap = new HashMap<String, String>();
      returnMap.put("formNum", formNum);
      returnMap.put("formName", formName);
      this.getView().returnDataToParent(returnMap);
      this.getView().close();
    }
  }

  /**
   * 检查卡片能否在当前首页的视图中加载。
   */
  private boolean checkForm(String formId) {
    // The app id from the show parameter picks the target view. With an app id, it is the view
    // whose page id is the app number followed by the main view's page id, for example "abc" and
    // "p1" give "abcp1". Without one, it is the main view itself.
    String appNum = this.getView().getFormShowParameter().getAppId();
    try {
      IFormView mainView = this.getView().getMainView();
      IFormView view;
      if (!StringUtils.isEmpty(appNum)) {
        String appPageId = appNum + mainView.getPageId();
        view = this.getView().getView(appPageId);
      } else {
        view = mainView;
      }
      FormShowParameter fsp = new FormShowParameter();
      // Opening the form in the chosen view is the test: any exception thrown while resolving the
      // view or showing the form counts as a failure.
      fsp.setFormId(formId);
      // 尝试加载卡片
      view.showForm(fsp);
      return true;
    } catch (Exception e) {
      // The failure is logged at info level with the form id. The tip then depends on whether an
      // app id was given: a general card error without one, or "not usable under the current home
      // page" with one.
      logger.info("showForm error,formId:" + formId, e);
      if (StringUtils.isEmpty(appNum)) {
        this.getView().showTipNotification(ResManager.loadKDString(
                "卡片异常无法使用，请联系管理员检查卡片。",
                "CustomCardFormListPlugin_1", "bos-portal-plugin", new Object[0]));
      } else {
        this.getView().showTipNotification(ResManager.loadKDString(
                "此卡片无法在当前首页下使用，请选择其他卡片。",
                "CustomCardFormListPlugin_2", "bos-portal-plugin", new Object[0]));
      }
    }
    // Reached only after an exception has been caught.
    return false;
  }

}
