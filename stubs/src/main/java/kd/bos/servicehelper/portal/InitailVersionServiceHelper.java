// Stand-in for the host platform's initial-version service helper: it hands on to the portal's service.
package kd.bos.servicehelper.portal;

import kd.bos.portal.service.InitailVersionServiceImpl;

public class InitailVersionServiceHelper {
    public static boolean isInitailVersion(int version) {
        return new InitailVersionServiceImpl().isInitailVersion(version);
    }
}
