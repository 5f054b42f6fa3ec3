// Stand-in for the host platform's app service.
package kd.bos.servicehelper.devportal;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;
import kd.bos.metadata.devportal.AppMetadata;

public class BizAppServiceHelp {
    public static AppMetadata getAppMetaByID(String appId) {
        JSONObject app = Host.find("apps", "id", appId);
        return app == null ? null : new AppMetadata(app);
    }
}
