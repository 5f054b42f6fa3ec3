// Stand-in for the host platform's filter scheme query, read from the host data's schemes.
package kd.bos.list.query;

import kd.bos.entity.filter.FilterScheme;
import kd.bos.host.Host;

public class SchemeQuery {
    public FilterScheme getScheme(String schemeId) {
        return schemeId != null && Host.data().getJSONObject("schemes").containsKey(schemeId) ? new FilterScheme() : null;
    }
}
