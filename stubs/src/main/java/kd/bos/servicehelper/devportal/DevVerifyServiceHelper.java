// Stand-in for the host platform's environment check, read from the host data's oem flag.
package kd.bos.servicehelper.devportal;

import kd.bos.host.Host;

public class DevVerifyServiceHelper {
    public static boolean isOEMEnv() {
        return Host.data().getBooleanValue("oem");
    }
}
