/*
 * Checks both actions of the login-IP notice. "detail" opens the login-log lookup filtered to the
 * signed-in user and marks the first notification read, while "ignore" adds no effect and leaves
 * it unread.
 */
package kd.bos.portal.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import kd.bos.host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginIpMessagePluginTest {

    /**
     * The action string addresses the notice to this plugin by its class name, followed by the
     * chosen action.
     */
    private static final String NOTICE = "notice:" + LoginIpMessagePlugin.class.getName() + "=";

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    private static boolean read() {
        return Host.data().getJSONArray("notifications").getJSONObject(0).getBooleanValue("read");
    }

    @Test
    void detailShowsLoginLogAndMarksRead() throws Exception {
        List<String> effects = Host.run("bos_devportal_apphome", NOTICE + "detail").effects;
        assertEquals("form shown: bos_loginlog {\"customParams\":{}} lookUp true filters [user = 1001]", effects.get(1));
        assertEquals(true, read());
    }

    @Test
    void ignoreDoesNothing() throws Exception {
        assertEquals(1, Host.run("bos_devportal_apphome", NOTICE + "ignore").effects.size());
        assertEquals(false, read());
    }
}
