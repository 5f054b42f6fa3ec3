// Stand-in for the host platform's request context: the signed-in user, read from the host data's context.
package kd.bos.context;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;
import kd.bos.lang.Lang;

public class RequestContext {
    private final JSONObject context = Host.data().getJSONObject("context");

    public static RequestContext get() {
        return new RequestContext();
    }

    public long getCurrUserId() {
        return context.getLongValue("userId");
    }

    public String getUserId() {
        return context.getString("userId");
    }

    public String getAccountId() {
        return context.getString("accountId");
    }

    public Lang getLang() {
        return Lang.valueOf(context.getString("lang"));
    }
}
