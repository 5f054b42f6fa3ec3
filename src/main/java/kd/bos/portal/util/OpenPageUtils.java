package kd.bos.portal.util;

import java.util.Map;

import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.ShowType;

/**
 * 打开页面
 */
public class OpenPageUtils {

    /**
     * Shows the app's main form (appmainnumber) as a tab with page id appId + pageKey and caption
     * appname, passing formnumber, parametertype and parameter on as custom parameters.
     */
    public static void openAppTab(String appId, String pageKey, Map<String, Object> params, IFormView view) {
        FormShowParameter fsp = new FormShowParameter();
        fsp.setFormId((String) params.get("appmainnumber"));
        fsp.setPageId(appId + pageKey);
        fsp.setCaption((String) params.get("appname"));
        fsp.getOpenStyle().setShowType(ShowType.MainNewTabPage);
        for (String key : new String[]{"formnumber", "parametertype", "parameter"}) {
            fsp.setCustomParam(key, params.get(key));
        }
        view.showForm(fsp);
    }
}
