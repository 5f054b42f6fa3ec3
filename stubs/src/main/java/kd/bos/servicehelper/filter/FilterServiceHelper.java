// Stand-in for the host platform's filter service: counts rows through a scheme of the host data's schemes.
package kd.bos.servicehelper.filter;

import com.alibaba.fastjson.JSONObject;

import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

public class FilterServiceHelper {
    public static int getQFilterCount(String schemeId, String entity, QFilter filter) {
        JSONObject scheme = Host.data().getJSONObject("schemes").getJSONObject(schemeId);
        if (scheme == null) {
            throw new IllegalArgumentException("unknown scheme " + schemeId);
        }
        return Host.rows(entity, Host.filter(scheme.getJSONArray("filter")), filter).size();
    }
}
