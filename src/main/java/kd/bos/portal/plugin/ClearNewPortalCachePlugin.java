/*
 * Backs an admin form whose toolbar buttons clear or read portal caches: the initial-version
 * cache, and each user's new-portal switch and config settings. itemClick sends each toolbar item
 * key to one private handler. Clear handlers show a success notice, while read handlers write the
 * cached result back into model fields. The user-scoped handlers take the target user from the
 * "userid" field and fall back to the current user when that value isn't numeric; the account
 * always comes from the current request context.
 */
package kd.bos.portal.plugin;

import java.util.EventObject;

import kd.bos.base.parameter.ParameterService;
import kd.bos.context.RequestContext;
import kd.bos.form.control.events.ItemClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.login.service.NewPortalService;
import kd.bos.portal.service.InitailVersionServiceImpl;
import kd.bos.servicehelper.portal.InitailVersionServiceHelper;

import org.apache.commons.lang3.StringUtils;

/**
 * 清除新首页相关缓存
 */
public class ClearNewPortalCachePlugin extends AbstractFormPlugin {

    @Override
    public void registerListener(EventObject e) {
        // Registering the toolbar is what routes its item clicks to itemClick; keys not matched
        // there fall to the default branch and do nothing.
        this.addItemClickListeners(new String[]{"toolbarap"});
        super.registerListener(e);
    }

    @Override
    public void itemClick(ItemClickEvent evt) {
        super.itemClick(evt);
        String key = evt.getItemKey();

        switch (key) {
            case "clear_iniversion_cache":
                clearIniversioncache();
                break;
            case "clear_newportal_cache":
                clearNewportalCache();
                break;
            case "get_iniversion_cache":
                getIniversionCache();
                break;
            case "get_newportal_cache":
                getNewportalCache();
                break;
            case "clear_newportal_allcache":
                clearNewportalAllcache();
                break;
            default:
                break;

        }
    }

    private void clearIniversioncache() {
        InitailVersionServiceImpl service = new InitailVersionServiceImpl();
        Object version = this.getModel().getValue("version");
        // The default is 6, and only a non-zero Integer in the version field overrides it: 3
        // clears version 3, while null, 0 or a non-Integer value clears version 6.
        int vernum = 6;
        if (version instanceof Integer) {
            int num = Integer.parseInt(version.toString());
            if (num != 0) {
                vernum = num;
            }
        }
        service.removeCache(vernum);
        this.getView().showSuccessNotification("clear initail version success.");
    }

    /**
     * 清除用户新首页开关缓存
     */
    private void clearNewportalCache() {
        RequestContext rc = RequestContext.get();
        Object userIdInput = this.getModel().getValue("userid");
        Long userId;
        // isNumeric accepts only digits, so "1024" targets user 1024, while empty text, "-5" or
        // "abc" fall back to the current user.
        if (userIdInput != null && StringUtils.isNumeric(userIdInput.toString())) {

            userId = Long.valueOf(userIdInput.toString());
        } else {
            userId = rc.getCurrUserId();
        }

        // Both the "newportal" and "newportalconfig" settings are removed for the same account and
        // the same user id, passed as a string.
        ParameterService.removeNewPortalSetting(rc.getAccountId(), "newportal", userId + "");
        NewPortalService.removeNewPortalSetting(rc.getAccountId(), "newportalconfig", userId + "");
        this.getView().showSuccessNotification("clear newportal cache success.");
    }


    /**
     * 获取版本缓存
     */
    private void getIniversionCache() {
        // Always queries version 6, whatever the version field holds, unlike the clear handler,
        // which honours that field.
        boolean isNewTenant = InitailVersionServiceHelper.isInitailVersion(6);
        this.getModel().setValue("iniversion_cache", isNewTenant);
    }

    /**
     * 获取用户新首页开关缓存
     */
    private void getNewportalCache() {
        RequestContext rc = RequestContext.get();
        Object userIdInput = this.getModel().getValue("userid");
        Long userId;
        if (userIdInput != null && StringUtils.isNumeric(userIdInput.toString())) {

            userId = Long.valueOf(userIdInput.toString());
        } else {
            userId = rc.getCurrUserId();
        }
        boolean result = NewPortalService.isPersonalSettingNewPortal(userId, rc.getAccountId());
        this.getModel().setValue("user_newportal_cache", result);
    }

    /**
     * 清除首页相关缓存
     */
    private void clearNewportalAllcache() {
        // Reuses the single-version clear, so its own success notice appears before this one; then
        // the new-portal settings of every user in the account are dropped.
        clearIniversioncache();
        NewPortalService.removeAllUserNewPortalSetting(RequestContext.get().getAccountId());
        this.getView().showSuccessNotification("clear NewportalAllcache success.");

    }


}
