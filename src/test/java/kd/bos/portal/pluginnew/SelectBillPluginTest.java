/*
 * Drives the bill-menu picker: the cloud/app tree, the menu tree refilled for the clicked app, the
 * values returned on confirm, and the error given for each node kind that cannot be confirmed.
 */
package kd.bos.portal.pluginnew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.bos.host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SelectBillPluginTest {

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    @Test
    void chooseMenuOfAnApp() throws Exception {
        List<String> effects = Host.run("bos_portal_selectbill", "app=n2", "node:tree_cloudappmenu=a1",
                "node:tree_menu1=m_bill", "click:btnok").effects;
        // With app n2 the tree focuses a2 rather than the first app, and shows a2's menus.
        assertEquals("tree_cloudappmenu nodes added: [c1 云一 [a1 应用一, a2 应用二]]", effects.get(0));
        assertEquals("tree_cloudappmenu focused: a2", effects.get(1));
        assertEquals("tree_menu1 nodes added: [m_other 其他]", effects.get(3));
        // Clicking a1 and its bill menu returns that app's number and id together with the menu's
        // form and id.
        assertTrue(effects.contains("data returned: {\"cache_sel_appNum\":\"n1\",\"cache_sel_appId\":\"a1\","
                + "\"cache_sel_formnum\":\"f_bill\",\"cache_sel_menuid\":\"m_bill\"}"));
        assertTrue(effects.contains("closed"));
    }

    @Test
    void menuTreeHoldsOnlyPermittedBillMenus() throws Exception {
        List<String> effects = Host.run("bos_portal_selectbill", "node:tree_cloudappmenu=c1").effects;
        // With no app given, the first app a1 is focused, and only its group holding the permitted
        // bill menu is listed. Clicking cloud c1 then clears the menu tree.
        assertEquals("tree_menu1 nodes added: [g1 分组一 [m_bill 单据]]", effects.get(3));
        assertEquals("tree_menu1 nodes deleted", effects.get(effects.size() - 1));
    }

    @Test
    void validationMessages() throws Exception {
        List<String> effects = Host.run("bos_portal_selectbill", "node:tree_cloudappmenu=c1", "click:btnok",
                "node:tree_cloudappmenu=a1", "click:btnok", "node:tree_menu1=g1", "click:btnok").effects;
        assertTrue(effects.contains("error: 不能添加云节点， 请选择菜单节点。"));
        assertTrue(effects.contains("error: 不能添加应用节点， 请选择菜单节点。"));
        assertTrue(effects.contains("error: 请选择明细菜单。"));
        // User 1003 has no apps, so the picker tips and confirming asks for a menu node.
        Host.data().getJSONObject("context").put("userId", 1003);
        effects = Host.run("bos_portal_selectbill", "click:btnok").effects;
        assertEquals("tip: 没有获取到应用。", effects.get(0));
        assertEquals("error: 请选择菜单节点。", effects.get(2));
    }
}
