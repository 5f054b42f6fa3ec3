// Stand-in for the host platform's version records, read from the host data's versions by product number.
package kd.bos.servicehelper.dbversion;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dbversion.IndustryVersionInfo;
import kd.bos.host.Host;

public class IndustryVersionServiceHelper {
    public static List<IndustryVersionInfo> getVersions() {
        return Host.data().getJSONArray("versions").toJavaList(JSONObject.class).stream()
                .map(IndustryVersionInfo::new).collect(Collectors.toList());
    }

    public static IndustryVersionInfo getVersion(String productNumber, String vendor) {
        return getCaption(vendor, productNumber).stream().findFirst().orElse(null);
    }

    public static List<IndustryVersionInfo> getCaption(String vendor, String productNumber) {
        return getVersions().stream().filter(version -> productNumber.equals(version.getProductNumber()))
                .collect(Collectors.toList());
    }
}
