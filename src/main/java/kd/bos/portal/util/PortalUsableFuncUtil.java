package kd.bos.portal.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.logging.Log;
import kd.bos.metadata.devportal.AppMetadata;
import kd.bos.servicehelper.devportal.BizAppServiceHelp;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

/**
 * 当前用户可用的应用
 */
public class PortalUsableFuncUtil {

    private static final String CACHE_USER_HAS_PERM_APPS = "userhasperapps";

    private final Log logger;
    private IFormView view;

    public PortalUsableFuncUtil(Log logger) {
        this.logger = logger;
    }

    public PortalUsableFuncUtil(Log logger, IFormView view) {
        this(logger);
        this.view = view;
    }

    /**
     * Ids of the apps that the current user may use. An admin may use every app.
     */
    public Set<String> getUserHasPerAppIds() {
        Set<String> appIds = PermissionServiceHelper.getUserHasPermAppIds(RequestContext.get().getCurrUserId());
        logger.info("user has perm apps: " + appIds);
        return appIds;
    }

    /**
     * The same apps as app-tree rows: one row a cloud (no parentid), then one an app (its cloud as
     * parentid, its number). Kept in the view's page cache, so a second call reads the cache.
     */
    public JSONArray getUserHasPerAppWithCache() {
        IPageCache pageCache = view.getPageCache();
        String cached = pageCache.get(CACHE_USER_HAS_PERM_APPS);
        if (cached != null) {
            return JSONArray.parseArray(cached);
        }
        JSONArray rows = new JSONArray();
        Set<String> cloudIds = new HashSet<>();
        for (String appId : getUserHasPerAppIds()) {
            AppMetadata app = BizAppServiceHelp.getAppMetaByID(appId);
            String cloudId = app.getBizCloudID();
            if (cloudIds.add(cloudId)) {
                JSONObject cloud = new JSONObject();
                cloud.put("id", cloudId);
                cloud.put("name", app.getBizCloudName());
                rows.add(cloud);
            }
            JSONObject row = new JSONObject();
            row.put("id", appId);
            row.put("number", app.getNumber());
            row.put("name", app.getName().getLocaleValue());
            row.put("parentid", cloudId);
            rows.add(row);
        }
        pageCache.put(CACHE_USER_HAS_PERM_APPS, rows.toJSONString());
        return rows;
    }
}
