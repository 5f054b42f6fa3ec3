// Stand-in for the host platform's licence server: it always refuses, so no product licence information is given.
package kd.bos.servicehelper.license;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LicenseServiceHelper {
    public static Map<String, String> getProductInfo() {
        return null;
    }

    public static List<Map<String, String>> getProductInfos() {
        return Collections.emptyList();
    }
}
