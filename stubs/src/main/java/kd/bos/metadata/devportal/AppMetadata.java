// Stand-in for the host platform's app metadata, read from the host data's apps and clouds.
package kd.bos.metadata.devportal;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.host.Host;

public class AppMetadata {
    private final JSONObject app;

    public AppMetadata(JSONObject app) {
        this.app = app;
    }

    public LocaleString getName() {
        return new LocaleString(app.getString("name"));
    }

    public String getNumber() {
        return app.getString("number");
    }

    public String getBizCloudID() {
        return app.getString("cloud");
    }

    public String getBizCloudName() {
        return Host.find("clouds", "id", getBizCloudID()).getString("name");
    }
}
