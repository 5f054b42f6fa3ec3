package kd.bos.portal.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NewAboutPluginTest {

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    @Test
    void showsVersionsCopyrightAndLogo() throws Exception {
        IFormView view = Host.run("bos_portal_about");
        IDataModel model = view.getModel();
        // In the default mode the galaxy panels are hidden and the cosmic and constellation
        // versions fill the form, while licence fields stay null.
        assertEquals("visible false: galaxy_panel, galaxy_split_panel", view.effects.get(0));
        assertEquals("V5.0.3", model.getValue("cs_version_num"));
        assertEquals("2026-06-01", model.getValue("cs_version_date"));
        assertEquals("V3.1.0", model.getValue("ccs_version_num"));
        // Compared with the current year at run time, so the assertion does not age.
        assertTrue(model.getValue("copyright").toString().endsWith("-" + Calendar.getInstance().get(Calendar.YEAR)));
        assertTrue(view.effects.contains("logo url: /images/pc/other/gycp_logo_85_40.png"));
        assertNull(model.getValue("cs_expdate"));
        assertNull(model.getValue("cs_lic_version_num"));
    }

    @Test
    void galaxyShowsNewestStarryVersion() throws Exception {
        // Mode type 2 switches to the galaxy layout, which hides the constellation, split and
        // licence-version panels and fills the galaxy version fields.
        Host.data().put("modetype", 2);
        IFormView view = Host.run("bos_portal_about");
        assertEquals("visible false: constellation_panel, split_panel, cs_lic_v_panel", view.effects.get(0));
        assertEquals("B.10", view.getModel().getValue("galaxy_version_num"));
        assertEquals("2026-07-01", view.getModel().getValue("galaxy_version_date"));
    }

    @Test
    void panelRules() throws Exception {
        List<Object> versions = Host.data().getJSONArray("versions");
        // With the first version entry gone, the cosmic panel and the splitter are hidden.
        Object cosmic = versions.remove(0);
        assertTrue(Host.run("bos_portal_about").effects.contains("visible false: cosmic_panel, split_panel"));
        // The set replaces what is now the first entry, so the list keeps cosmic but loses the
        // entry that followed it, and the constellation panel is hidden instead.
        versions.set(0, cosmic);
        assertTrue(Host.run("bos_portal_about").effects.contains("visible false: constellation_panel, split_panel"));
        // In OEM mode the same panels stay hidden, and the version label reads as the OEM version
        // number.
        Host.data().put("oem", true);
        List<String> effects = Host.run("bos_portal_about").effects;
        assertEquals("visible false: constellation_panel, split_panel", effects.get(0));
        assertTrue(effects.contains("cs_version_labelap text: OEM版本号"));
    }

    @Test
    void logoFollowsLanguage() throws Exception {
        JSONObject context = Host.data().getJSONObject("context");
        // zh_TW gets the same 85x40 logo as the default language, and en_US gets the 112x40 one.
        context.put("lang", "zh_TW");
        assertTrue(Host.run("bos_portal_about").effects.contains("logo url: /images/pc/other/gycp_logo_85_40.png"));
        context.put("lang", "en_US");
        assertTrue(Host.run("bos_portal_about").effects.contains("logo url: /images/pc/other/gycp_logo_112_40.png"));
    }
}
