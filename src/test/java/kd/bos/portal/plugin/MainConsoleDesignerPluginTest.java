/*
 * Checks when the designer hides its home tab and when the GPT home page replaces it.
 */
package kd.bos.portal.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;

import kd.bos.host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainConsoleDesignerPluginTest {

    /**
     * The effects expected when the home tab is hidden: the tab page's control meta gets vi 0, and
     * isHideHomeTab is passed as a custom parameter.
     */
    private static final List<String> HIDDEN = Arrays.asList("custom control metas: [{\"vi\":0,\"id\":\"tabpageap\"}]",
            "opened bos_portal_designer {\"customParams\":{\"isHideHomeTab\":true}}");

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    @Test
    void homeTabHiddenByParameterOrForUserTen() throws Exception {
        // Without the parameter and with the default user, the form opens with no custom
        // parameters.
        assertEquals(Arrays.asList("opened bos_portal_designer {\"customParams\":{}}"),
                Host.run("bos_portal_designer").effects);
        Host.data().getJSONObject("params").put("hidehometab", true);
        assertEquals(HIDDEN, Host.run("bos_portal_designer").effects);
        Host.data().getJSONObject("params").remove("hidehometab");
        // With hidehometab removed again, user 10 alone still hides the tab.
        Host.data().getJSONObject("context").put("userId", 10);
        assertEquals(HIDDEN, Host.run("bos_portal_designer").effects);
    }

    @Test
    void gptHomeSwitch() throws Exception {
        Host.data().getJSONObject("params").put("gpthomeswitch", true);
        // With the switch true, the home tab is hidden and the GPT page shown before anything
        // else. With it false, only the opening effect remains.
        assertEquals(Arrays.asList("visible false: tabpageap", "visible true: gpt_home_page"),
                Host.run("bos_portal_designer").effects.subList(0, 2));
        Host.data().getJSONObject("params").put("gpthomeswitch", false);
        assertEquals(1, Host.run("bos_portal_designer").effects.size());
    }
}
