package kd.bos.portal.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.servicehelper.parameter.SystemParamServiceHelper;

/**
 * 租户初始首页版本
 */
public class InitailVersionServiceImpl {

    private static final Map<Integer, Boolean> CACHE = new ConcurrentHashMap<>();

    /**
     * Whether the tenant's initial portal version (the public parameter "initailversion") is this
     * number. The answer is kept per number until removeCache.
     */
    public boolean isInitailVersion(int version) {
        return CACHE.computeIfAbsent(version, v -> String.valueOf(v).equals(
                String.valueOf(SystemParamServiceHelper.getPublicParameter("initailversion"))));
    }

    public void removeCache(int version) {
        CACHE.remove(version);
    }
}
