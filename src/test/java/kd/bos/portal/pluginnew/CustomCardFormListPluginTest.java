/*
 * Drives the card-choosing list: filtering by app, searching, choosing a card and returning it to
 * the caller. It also covers the cases that keep the dialog open with a tip.
 */
package kd.bos.portal.pluginnew;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.bos.form.IFormView;
import kd.bos.host.Host;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomCardFormListPluginTest {

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    @Test
    void searchChooseAndReturnCard() throws Exception {
        // Opened for app n1, the list holds only that app's two cards. Searching narrows it to
        // card_ok, and confirming shows the card on page n1root, returns its name and number, and
        // closes the dialog.
        IFormView view = Host.run("bos_portal_cardlist", "app=n1", "search:searchap=正常", "select:billlistap=card_ok",
                "click:btn_ok");
        assertEquals("billlistap rows: [card_ok, card_bad]", view.effects.get(0));
        assertTrue(view.effects.contains("billlistap rows: [card_ok]"));
        assertTrue(Host.page("n1root").effects.get(0).startsWith("form shown: card_ok"));
        assertTrue(view.effects.contains("data returned: {\"formName\":\"正常卡片\",\"formNum\":\"card_ok\"}"));
        assertTrue(view.effects.contains("closed"));
    }

    @Test
    void adminOrParameterSkipsTheAppFilter() throws Exception {
        String all = "billlistap rows: [card_ok, card_bad, card_other]";
        // The parameter lists all three cards. Without an app, a search for "ok" still narrows the
        // rows, and user 1 sees every card.
        assertEquals(all, Host.run("bos_portal_cardlist", "param:FormShowParam_NoAppFilter=1").effects.get(0));
        assertEquals("billlistap rows: [card_ok]", Host.run("bos_portal_cardlist", "search:searchap=ok").effects.get(2));
        Host.data().getJSONObject("context").put("userId", 1);
        assertEquals(all, Host.run("bos_portal_cardlist").effects.get(0));
    }

    @Test
    void noRowOrUnusableCardKeepsTheDialogOpen() throws Exception {
        // Confirming with no row selected only tips and leaves the dialog open.
        assertTrue(Host.run("bos_portal_cardlist", "click:btn_ok").effects.contains("tip: 请选择单据。"));
        IFormView view = Host.run("bos_portal_cardlist", "select:billlistap=card_bad", "click:btn_ok");
        assertTrue(view.effects.contains("tip: 卡片异常无法使用，请联系管理员检查卡片。"));
        assertFalse(view.effects.contains("closed"));
        // The same broken card gets a different tip when the list is opened for app n1.
        view = Host.run("bos_portal_cardlist", "app=n1", "select:billlistap=card_bad", "click:btn_ok");
        assertTrue(view.effects.contains("tip: 此卡片无法在当前首页下使用，请选择其他卡片。"));
        assertFalse(view.effects.contains("closed"));
    }
}
