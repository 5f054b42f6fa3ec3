/*
 * Console designer plugin that reports itself as not the new portal. When the GPT home switch is
 * on, it swaps the home tab for the GPT home page. While control metadata loads, it hides the home
 * tab if the "hidehometab" public parameter is TRUE or the current user id is 10.
 */
package kd.bos.portal.plugin;

import java.util.HashMap;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.form.FormShowParameter;
import kd.bos.form.events.LoadCustomControlMetasArgs;
import kd.bos.portal.pluginnew.common.MainConsoleDesignerAbstract;
import kd.bos.portal.util.SystemParamConfigUtils;
import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/*
 * 首页设计器
 */
public class MainConsoleDesignerPlugin extends MainConsoleDesignerAbstract {
    @Override
    public boolean isNewPortal() {
        return false;
    }

    @Override
    public void invalidHomePage() {
        Boolean choose = SystemParamConfigUtils.getGPTHomeSwitch();

        // Boolean.TRUE.equals treats a null switch as off, so the tabs only change when the switch
        // is explicitly true.
        if (Boolean.TRUE.equals(choose)){
            this.getView().setVisible(Boolean.FALSE, "tabpageap");
            this.getView().setVisible(Boolean.TRUE, "gpt_home_page");
        }
    }


    @Override
    public String getCustomHomePageId() {
        return null;
    }


    @Override
    public void loadCustomControlMetas(LoadCustomControlMetasArgs e){
        super.loadCustomControlMetas(e);

        Object hideHomeTab = false;
        // Any failure reading the public parameter is logged and counted as not hiding, so loading
        // continues.
        try {
            hideHomeTab = SystemParamServiceHelper.getPublicParameter("hidehometab");
        } catch (Exception e2) {
            logger.info("getPublicParameter",e2);
            hideHomeTab = false;
        }
        Long userId = Long.valueOf(RequestContext.get().getUserId());
        boolean needHide = Boolean.TRUE.equals(hideHomeTab)
                ||userId.equals(10L);

        if (needHide){
            FormShowParameter parameter = (FormShowParameter) e.getSource();
            parameter.setCustomParam("isHideHomeTab",true);

            // Adding metadata with "vi" 0 for tabpageap hides the tab at load time; isHideHomeTab
            // hands the same decision to the page as a custom parameter.
            Map<String, Object> control = new HashMap<>();
            control.put("id", "tabpageap");
            control.put("vi", 0);
            e.getItems().add(control);

        }

    }

}
