package kd.bos.portal.service;

import com.alibaba.fastjson.JSON;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.entity.AppMenuInfo;
import kd.bos.entity.AppMetadataCache;
import kd.bos.form.IPageCache;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.bos.util.StringUtils;

/**
 * 应用菜单权限
 */
public class PortalMenuService {

    private static final String CACHE_PERM_MENUS = "permmenus_";

    private final IPageCache pageCache;

    public PortalMenuService(IPageCache pageCache) {
        this.pageCache = pageCache;
    }

    /**
     * The app's menus that the user has permission for: a menu with a form needs the form's
     * permission, a menu group needs none. The menu ids are kept in the page cache per app;
     * refresh reads them anew.
     */
    public List<AppMenuInfo> getHasPermMenuByAppId(Long userId, String appId, boolean refresh) {
        String cacheKey = CACHE_PERM_MENUS + appId;
        String cached = refresh ? null : pageCache.get(cacheKey);
        List<String> menuIds;
        if (cached == null) {
            menuIds = AppMetadataCache.getAppMenusInfoByAppId(appId).stream()
                    .filter(menu -> StringUtils.isEmpty(menu.getFormId())
                            || PermissionServiceHelper.checkFunctionPermission(userId, appId, menu.getFormId()))
                    .map(AppMenuInfo::getId).collect(Collectors.toList());
            pageCache.put(cacheKey, JSON.toJSONString(menuIds));
        } else {
            menuIds = JSON.parseArray(cached, String.class);
        }
        String appNumber = AppMetadataCache.getAppNumberById(appId);
        return menuIds.stream().map(menuId -> AppMetadataCache.getAppMenuInfo(appNumber, menuId))
                .collect(Collectors.toList());
    }
}
