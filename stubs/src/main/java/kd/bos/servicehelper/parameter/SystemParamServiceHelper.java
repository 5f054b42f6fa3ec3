// Stand-in for the host platform's system parameters, read from the host data's params.
package kd.bos.servicehelper.parameter;

import kd.bos.host.Host;

public class SystemParamServiceHelper {
    public static Object getPublicParameter(String key) {
        return Host.data().getJSONObject("params").get(key);
    }
}
