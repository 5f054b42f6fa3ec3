/*
 * Form plugin for a dialog with two trees: the user's permitted apps on one side and the chosen
 * app's menu tree on the other, from which a leaf menu bound to a bill, list or basic data form is
 * picked. afterCreateNewData fills the app tree and clicks the current app node, and a click on an
 * app node clears and rebuilds the menu tree. On OK, the focus nodes of both trees are validated,
 * the app number and the menu's form id are looked up in AppMetadataCache, and the four
 * CACHE_SEL_* values are returned to the parent before the dialog closes. initialize must run
 * before the tree is filled, because it creates the menu and tree services used later.
 */
package kd.bos.portal.pluginnew;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.tree.TreeNode;
import kd.bos.form.FormMetadataCache;
import kd.bos.form.control.Control;
import kd.bos.form.control.TreeView;
import kd.bos.form.control.events.TreeNodeClickListener;
import kd.bos.form.control.events.TreeNodeEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.portal.service.PortalMenuService;
import kd.bos.portal.service.TreeService;
import kd.bos.portal.service.impl.TreeServiceImpl;
import kd.bos.portal.util.PortalUsableFuncUtil;
import kd.bos.util.StringUtils;

/**
 * @description: 选择应用菜单下的单据
 */
public class SelectBillPlugin extends AbstractFormPlugin implements TreeNodeClickListener {

  /**
   * Resource project name passed to every ResManager.loadKDString call here.
   */
  public static final String BOS_PORTAL_PLUGIN = "bos-portal-plugin";

  private static Log logger = LogFactory.getLog(SelectBillPlugin.class);

  private static final String TREE_CLOUDAPPMENU = "tree_cloudappmenu";
  private static final String TREE_MENU1 = "tree_menu1";

  private static final String BTN_OK = "btnok";
  private static final String BTN_CANCEL = "btncancel";

  /**
   * Keys of the map returned to the parent on OK.
   */
  public static final String CACHE_SEL_APPID = "cache_sel_appId";
  public static final String CACHE_SEL_APPNUM = "cache_sel_appNum";
  public static final String CACHE_SEL_FORMNUM = "cache_sel_formnum";
  public static final String CACHE_SEL_MENUID = "cache_sel_menuid";

  /**
   * Bound to this page's cache; both services are created in initialize.
   */
  private PortalMenuService menuService;
  private TreeService treeService;

  @Override
  public void initialize() {
    menuService = new PortalMenuService(getPageCache());
    treeService = new TreeServiceImpl();
  }

  @Override
  public void registerListener(EventObject e) {
    super.registerListener(e);
    // click acts only on BTN_OK; a BTN_CANCEL click reaches the default branch and does nothing in
    // this plugin beyond super.click.
    this.addClickListeners(new String[]{BTN_OK, BTN_CANCEL});
    TreeView treeCloudAppMenu = this.getView().getControl(TREE_CLOUDAPPMENU);
    // Both trees share this plugin as their listener; treeNodeClick tells them apart by control
    // key.
    treeCloudAppMenu.addTreeNodeClickListener(this);

    TreeView treeMenu = this.getView().getControl(TREE_MENU1);
    treeMenu.addTreeNodeClickListener(this);
  }

  @Override
  public void afterCreateNewData(EventObject e) {
    super.afterCreateNewData(e);
    this.initCloudAppTree();
  }

  @Override
  public void click(EventObject evt) {
    super.click(evt);
    // The key stays empty when the source is not a Control, which leads to the default branch.
    String key = "";
    Object source = evt.getSource();
    if (source instanceof Control) {
      key = ((Control) source).getKey();
    }
    switch (key) {
      case BTN_OK:
        Map<String, String> returnData = new HashMap<>();
        TreeView tvCloudAppMenu = this.getControl(TREE_CLOUDAPPMENU);
        // Each focus node comes from the tree's state and can be null when nothing is focused;
        // validateInfo checks for that.
        Map<String, Object> appNodeInfo = tvCloudAppMenu.getTreeState().getFocusNode();
        TreeView tvMenu1 = this.getControl(TREE_MENU1);
        Map<String, Object> menu1Info = tvMenu1.getTreeState().getFocusNode();
        if (!this.validateInfo(appNodeInfo, menu1Info)) {
          return;
        }
        String appId = (String) appNodeInfo.get("id");
        String menuId = (String) menu1Info.get("id");
        // 获取appNum
        String appNum = AppMetadataCache.getAppNumberById(appId);
        // 根据app和menuId，从缓存拉取数据
        AppMenuInfo menuInfo = AppMetadataCache.getAppMenuInfo(appNum, menuId);
        // The form number comes from the cached menu info, not from the tree node map.
        String formNum = menuInfo.getFormId();
        returnData.put(CACHE_SEL_APPID, appId);
        returnData.put(CACHE_SEL_APPNUM, appNum);
        returnData.put(CACHE_SEL_FORMNUM, formNum);
        returnData.put(CACHE_SEL_MENUID, menuId);
        this.getView().returnDataToParent(returnData);
        this.getView().close();
        break;
      default:
        break;
    }
  }

  /**
   * The checks run in this order: no app node focused, then no menu node focused, then a parent
   * menu selected. It returns true only when a leaf menu is focused, and each failing case shows
   * its own error.
   */
  private boolean validateInfo(Map<String, Object> appNodeInfo, Map<String, Object> menu1Info) {
    if (appNodeInfo == null) {
      this.getView().showErrorNotification(ResManager.loadKDString(
              "请选择菜单节点。", "SelectBillPlugin_0", BOS_PORTAL_PLUGIN, new Object[0]));
      return false;
    }
    if (menu1Info == null) {
      // A focused app-tree node without a parentid is a cloud node; a node with one is an app
      // node.
      String parentId = (String) appNodeInfo.get("parentid");
      if (StringUtils.isEmpty(parentId)) {
        // 没有父节点的是云节点
        this.getView().showErrorNotification(ResManager.loadKDString(
                "不能添加云节点， 请选择菜单节点。", "SelectBillPlugin_1", BOS_PORTAL_PLUGIN,
                new Object[0]));
        return false;
      }
      this.getView().showErrorNotification(ResManager.loadKDString(
              "不能添加应用节点， 请选择菜单节点。", "SelectBillPlugin_2", BOS_PORTAL_PLUGIN,
              new Object[0]));
      return false;
    }
    // 判断选中的是否是明细菜单，单据菜单
    Boolean isParent = (Boolean) menu1Info.get("isParent");
    if (isParent) {
      this.getView().showErrorNotification(ResManager.loadKDString(
              "请选择明细菜单。", "SelectBillPlugin_3", BOS_PORTAL_PLUGIN, new Object[0]));
      return false;
    }
    return true;
  }

  private void initCloudAppTree() {
    PortalUsableFuncUtil portalUtil = new PortalUsableFuncUtil(logger, this.getView());
    // 获取所有带权限的应用。
    JSONArray resultApps = portalUtil.getUserHasPerAppWithCache();
    // With a null or empty app list, a tip is shown and both trees stay empty.
    if (resultApps == null || resultApps.isEmpty()) {
      this.getView().showTipNotification(ResManager.loadKDString("没有获取到应用。",
              "QuickLaunchConfigPlugin_5", BOS_PORTAL_PLUGIN, new Object[0]));
      return;
    }
    // Only the children of the built root are added, so the root itself is never shown.
    TreeNode rootNode = treeService.buildTree(resultApps);

    TreeView tree = this.getView().getControl(TREE_CLOUDAPPMENU);
    tree.addNodes(rootNode.getChildren());
    // 默认点击当前应用节点
    treeService.clickCurrentAppNode(this.getView(), TREE_CLOUDAPPMENU, rootNode, this);
  }

  @Override
  public void treeNodeClick(TreeNodeEvent e) {
    TreeView srcTreeView = (TreeView) e.getSource();
    Map<String, Object> focusNodeMap = srcTreeView.getTreeState().getFocusNode();
    String treeKey = srcTreeView.getKey();
    String nodeId = (String) focusNodeMap.get("id");
    // Clicks on the menu tree only move the focus; they trigger no reload.
    if (TREE_CLOUDAPPMENU.equals(treeKey)) {
      // 初始化菜单树
      this.clearMenu1TreeView();
      String parentId = (String) focusNodeMap.get("parentid");
      if (StringUtils.isEmpty(parentId)) {
        // 云节点不加载菜单
        return;
      }
      this.initMenuTree(nodeId);
    }
  }

  private void clearMenu1TreeView() {
    TreeView menu1Tv = this.getControl(TREE_MENU1);
    menu1Tv.deleteAllNodes();
  }

  private void initMenuTree(String appId) {
    TreeView menuTree = this.getControl(TREE_MENU1);
    List<TreeNode> menuNodeList = getMenuNodeList(appId);
    menuTree.addNodes(menuNodeList);
  }

  private List<TreeNode> getMenuNodeList(String appID) {
    Long userId = RequestContext.get().getCurrUserId();

    // 获取当前用户所有菜单权限(包含子集权限)
    List<AppMenuInfo> menus = menuService.getHasPermMenuByAppId(userId, appID, false);
    // A null from the service passes through as null.
    if (menus == null) {
      return null;
    }
    // 不需要显示超级管理员卡片
    Map<String, List<AppMenuInfo>> menuMap = menus.stream()
            .filter(menu -> !"perm_superusercard".equals(menu.getFormId())
                    && menu.getParentId() != null)
            .collect(Collectors.groupingBy(AppMenuInfo::getParentId));

    // Top-level menus have the app id as their parent, so the recursion starts from appID.
    return getCurAndSubMenus(appID, appID, menuMap);
  }

  /**
   * 获取所有子权限集合
   *
   * @param appID         应用id
   * @param menuParentId  父菜单id
   * @param menuMap       菜单权限map
   * @return 所有子权限集合
   */
  private List<TreeNode> getCurAndSubMenus(String appID, String menuParentId,
                                           Map<String, List<AppMenuInfo>> menuMap) {
    // The recursion ends at a menu with no children in the map, which yields an empty list.
    List<AppMenuInfo> menuInfos = menuMap.get(menuParentId);
    if (CollectionUtils.isEmpty(menuInfos)) {
      return new ArrayList<>();
    }
    List<TreeNode> treeNodes = new ArrayList<>(menuInfos.size());
    for (AppMenuInfo menu : menuInfos) {
      String parentId = menu.getParentId();
      String menuId = menu.getId();
      String text = menu.getName().getLocaleValue();
      String formId = menu.getFormId();
      // Menus without a form pass through. A menu whose form is not a bill, list or base type is
      // skipped before the recursion, so its submenus are dropped as well.
      if (StringUtils.isNotEmpty(formId)) {
        // 菜单绑定了表单时，只显示单据、清单、基础资料类型的表单
        if (!billCardTypeValid(formId)) {
          continue;
        }
      }
      // 遍历子菜单权限，若子菜单权限不为空，添加子菜单为父菜单的子节点; 否则添加当前菜单为父菜单的子节点
      List<TreeNode> subTreeNode = getCurAndSubMenus(appID, menuId, menuMap);
      TreeNode treeNode = new TreeNode(parentId, menuId, text, formId);
      if (!CollectionUtils.isEmpty(subTreeNode)) {
        treeNode.addChildren(subTreeNode);
      } else if (StringUtils.isEmpty(formId)) {
        continue;
      }
      // 是否二级
      if (appID.equals(parentId)) {
        treeNode.setParentid("");
      }
      treeNodes.add(treeNode);
    }
    return treeNodes;
  }

  /**
   * Two checks, each returning false on any exception: the entity type must be a BillEntityType,
   * and the form's model type must be base, bill or list.
   */
  private boolean billCardTypeValid(String formId) {
    try {
      MainEntityType met =
              EntityMetadataCache.getDataEntityType(FormMetadataCache.getFormConfig(formId).getEntityTypeId());
      //单据、基础资料获取到的都是BillEntity
      if (!(met instanceof BillEntityType)) {
        return false;
      }
    } catch (Exception e) {
      logger.info("getDataEntityType", e);
      return false;
    }
    String modelType;
    try {
      modelType = FormMetadataCache.getFormConfig(formId).getModelType();
    } catch (Exception e) {
      logger.info("getFormConfig", e);
      return false;
    }
    return "base".equals(modelType) || "bill".equals(modelType) || "list".equals(
            modelType);
  }

}
