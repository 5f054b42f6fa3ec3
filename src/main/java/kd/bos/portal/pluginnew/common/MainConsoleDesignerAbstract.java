/*
 * Base for home-page designer plugins: once the form's data is bound, it calls the subclass's
 * invalidHomePage. Subclasses also report whether the portal is new and give a custom home page
 * id.
 */
package kd.bos.portal.pluginnew.common;

import java.util.EventObject;

import kd.bos.form.plugin.AbstractFormPlugin;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 首页设计器基类
 */
public abstract class MainConsoleDesignerAbstract extends AbstractFormPlugin {

    protected static Log logger = LogFactory.getLog(MainConsoleDesignerAbstract.class);

    public abstract boolean isNewPortal();

    public abstract void invalidHomePage();

    public abstract String getCustomHomePageId();

    @Override
    public void afterBindData(EventObject e) {
        super.afterBindData(e);
        this.invalidHomePage();
    }
}
