// Stand-in for the host platform's data-permission filters, read from the host data's datapermissions.
package kd.bos.entity.filter;

import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;
import kd.bos.service.TimeService;
import kd.bos.servicehelper.user.UserService;

public class PermissionFilterUtil {
    public static QFilter getSpecialDataPermissionFilter(String appId, String entity, String permItem,
                                                         TimeService timeService, UserService userService) {
        return Host.filter(Host.data().getJSONObject("datapermissions").getJSONArray(entity));
    }
}
