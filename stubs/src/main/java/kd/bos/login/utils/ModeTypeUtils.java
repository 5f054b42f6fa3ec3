// Stand-in for the host platform's edition check, read from the host data's education flag.
package kd.bos.login.utils;

import kd.bos.host.Host;

public class ModeTypeUtils {
    public static boolean isEducation() {
        return Host.data().getBooleanValue("education");
    }
}
