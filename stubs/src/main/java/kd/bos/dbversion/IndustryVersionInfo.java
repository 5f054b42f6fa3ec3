// Stand-in for the host platform's version record of an installed product.
package kd.bos.dbversion;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.stream.Collectors;

public class IndustryVersionInfo {
    private final JSONObject version;

    public IndustryVersionInfo(JSONObject version) {
        this.version = version;
    }

    public String getProductNumber() {
        return version.getString("product");
    }

    public String getVersion() {
        return version.getString("version");
    }

    public String getUpgradeTime() {
        return version.getString("upgradetime");
    }

    public List<VersionCaptionInfo> getVerCaption() {
        return version.getJSONArray("captions").toJavaList(String.class).stream()
                .map(VersionCaptionInfo::new).collect(Collectors.toList());
    }
}
