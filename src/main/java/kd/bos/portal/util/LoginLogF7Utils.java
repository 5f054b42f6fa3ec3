package kd.bos.portal.util;

import kd.bos.context.RequestContext;
import kd.bos.form.IFormView;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.query.QFilter;

/**
 * 登录日志
 */
public class LoginLogF7Utils {

    private static final String LOGIN_LOG_FORM = "bos_loginlog";

    /**
     * Shows the host's login-log list as a lookup, filtered to the current user.
     */
    public static void showF7(IFormView view) {
        ListShowParameter parameter = new ListShowParameter();
        parameter.setFormId(LOGIN_LOG_FORM);
        parameter.setLookUp(true);
        parameter.getListFilterParameter().getQFilters()
                .add(new QFilter("user", "=", RequestContext.get().getCurrUserId()));
        view.showForm(parameter);
    }
}
