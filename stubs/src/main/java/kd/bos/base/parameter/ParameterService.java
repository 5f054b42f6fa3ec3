// Stand-in for the host platform's parameter service.
package kd.bos.base.parameter;

import kd.bos.login.service.NewPortalService;

public class ParameterService {
    public static void removeNewPortalSetting(String accountId, String key, String userId) {
        NewPortalService.removeNewPortalSetting(accountId, key, userId);
    }
}
