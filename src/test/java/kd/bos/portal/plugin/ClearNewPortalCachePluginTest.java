/*
 * Drives the cache-clearing form through the Host test harness and checks the effects it records,
 * both the tips and the shown cache values. It also checks that the per-user portal settings of
 * account acct01 are emptied or kept. The initial-version answer is cached in a static map, so the
 * tests also rely on when that map is cleared.
 */
package kd.bos.portal.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import kd.bos.host.Host;
import kd.bos.portal.service.InitailVersionServiceImpl;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClearNewPortalCachePluginTest {

    private static final String GET_VERSION = "item:toolbarap=get_iniversion_cache";
    private static final String CLEAR_VERSION = "item:toolbarap=clear_iniversion_cache";

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
        // The static cache in InitailVersionServiceImpl would otherwise carry the answer for
        // version 6 from one test into the next.
        new InitailVersionServiceImpl().removeCache(6);
    }

    private static JSONObject settings() {
        return Host.data().getJSONObject("portalsettings").getJSONObject("acct01");
    }

    @Test
    void getAndClearCaches() throws Exception {
        // First reads and then clears the new-portal cache for user 1002, and then clears it for
        // all users. Both settings maps must end empty.
        List<String> effects = Host.run("bos_portal_clearcache", GET_VERSION, "set:userid=1002",
                "item:toolbarap=get_newportal_cache", "item:toolbarap=clear_newportal_cache",
                "item:toolbarap=get_newportal_cache", "item:toolbarap=clear_newportal_allcache").effects;
        assertEquals("iniversion_cache = true", effects.get(1));
        assertEquals("user_newportal_cache = true", effects.get(3));
        assertEquals("success: clear newportal cache success.", effects.get(4));
        assertEquals("user_newportal_cache = false", effects.get(5));
        assertEquals("success: clear NewportalAllcache success.", effects.get(7));
        assertTrue(settings().getJSONObject("newportal").isEmpty());
        assertTrue(settings().getJSONObject("newportalconfig").isEmpty());
    }

    @Test
    void cachedVersionOutlivesHostChangeUntilCleared() throws Exception {
        Host.run("bos_portal_clearcache", GET_VERSION);
        // Changes the host parameter after the first run has already cached true, so the next read
        // must still give the stale answer.
        Host.data().getJSONObject("params").put("initailversion", 7);
        // Clearing with version 7 leaves the cached true in place. Only clearing with version 0
        // makes the last read pick up the changed parameter, giving false.
        List<String> effects = Host.run("bos_portal_clearcache", GET_VERSION, "set:version=7", CLEAR_VERSION,
                GET_VERSION, "set:version=0", CLEAR_VERSION, GET_VERSION).effects;
        assertEquals("iniversion_cache = true", effects.get(1));
        assertEquals("iniversion_cache = true", effects.get(4));
        assertEquals("iniversion_cache = false", effects.get(7));
    }

    @Test
    void userIdThatIsNotDigitsMeansCurrentUser() throws Exception {
        // The entries stored for user 1002 survive, so "-1002" was not taken as that user.
        Host.run("bos_portal_clearcache", "set:userid=-1002", "item:toolbarap=clear_newportal_cache");
        assertEquals("{\"1002\":true}", settings().getString("newportal"));
        assertTrue(settings().getJSONObject("newportalconfig").containsKey("1002"));
    }
}
