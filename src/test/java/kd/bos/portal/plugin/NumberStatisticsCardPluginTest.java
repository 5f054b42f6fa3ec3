/*
 * Runs the number-statistics card with a card configuration put into the page cache and checks the
 * count it shows and where a click leads. The counts are 3 rows of e_bill in total, fewer under a
 * scheme or custom filter, and ERR for an unknown entity or scheme. Clicks open the app's tab
 * unless the scene parameter selects another path.
 */
package kd.bos.portal.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.host.Host;
import kd.bos.orm.query.QFilter;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NumberStatisticsCardPluginTest {

    /** A card's custom filter, as whoever configures the card supplies it. */
    public static class NotFirstRow implements ICardCustomFilter {
        public void setPageCache(IPageCache pageCache) {
        }

        public void setFormView(IFormView view) {
        }

        public void setDataModel(IDataModel model) {
        }

        public QFilter getCustomFilter() {
            return new QFilter("number", "!=", "V1");
        }
    }

    @BeforeEach
    void load() {
        Host.load("src/test/resources/host.json");
    }

    /**
     * Builds the harness arguments from the form id, the cardinfo cache entry and then the
     * actions. For example, card("appid", "") caches
     * {"appid":"a1","cardconfig":{"entity":"e_bill"}}. The config text must begin with a comma,
     * since it is appended after the entity.
     */
    private static List<String> card(String app, String config, String... actions) throws Exception {
        String[] args = new String[actions.length + 2];
        args[0] = "bos_portal_numbercard";
        args[1] = "cache:cardinfo={\"" + app + "\":\"a1\",\"cardconfig\":{\"entity\":\"e_bill\"" + config + "}}";
        System.arraycopy(actions, 0, args, 2, actions.length);
        return Host.run(args).effects;
    }

    @Test
    void countBySchemeAndOpenList() throws Exception {
        List<String> effects = card("bizapp", ",\"searchschema\":\"s1\",\"schemaname\":\"已审核\"", "click:statisticnum");
        assertEquals("searchschema text: 已审核", effects.get(0));
        assertEquals("statisticnum text: 2", effects.get(2));
        // The page id a1s1 is the app id followed by the scheme id, and the scheme travels as
        // filterSchemeId inside the list parameter.
        assertEquals("form shown: bos_devportal_apphome {\"pageId\":\"a1s1\",\"caption\":\"应用一\",\"showType\":"
                + "\"MainNewTabPage\",\"customParams\":{\"formnumber\":\"e_bill\",\"parametertype\":\"ListShowParameter\","
                + "\"parameter\":{\"filterSchemeId\":\"s1\"}}}", effects.get(effects.size() - 1));
    }

    @Test
    void countPaths() throws Exception {
        // Whether the app id sits under "appid" or "bizapp" in cardinfo, the same app a1 is read.
        assertEquals("statisticnum text: 3", card("appid", "").get(2));
        String custom = ",\"filterclass\":\"" + NotFirstRow.class.getName() + "\"";
        assertEquals("statisticnum text: 2", card("bizapp", custom).get(2));
        // The custom filter and the scheme apply together, so 3 rows drop to 1.
        assertEquals("statisticnum text: 1", card("bizapp", custom + ",\"searchschema\":\"s1\"").get(2));
        // A filter class that cannot be found is ignored and the full count of 3 is shown.
        assertEquals("statisticnum text: 3", card("bizapp", ",\"filterclass\":\"no.Such\"").get(2));
        // The second entity key names an entity that does not exist, and the count shows ERR.
        assertEquals("statisticnum text: ERR", card("bizapp", ",\"entity\":\"none\"").get(2));
    }

    @Test
    void clickPaths() throws Exception {
        // With unknown scheme s9 the count shows ERR, and clicking the card tips that the scheme
        // does not exist.
        List<String> effects = card("bizapp", ",\"searchschema\":\"s9\"", "click:content");
        assertEquals("statisticnum text: ERR", effects.get(2));
        assertEquals("tip: 查询方案不存在。", effects.get(effects.size() - 1));
        effects = card("appid", ",\"searchschema\":\"s1\"", "click:searchschema");
        assertTrue(effects.get(effects.size() - 1).startsWith(
                "form shown: bos_devportal_apphome {\"pageId\":\"a1s1\",\"caption\":\"应用一\""));
        // In the card-management scene a click opens a form instead of the app tab, and in the
        // preview scene it hides statisticnumnew.
        effects = card("bizapp", ",\"searchschema\":\"s1\"", "param:scene=cardmanage", "click:content");
        assertTrue(effects.get(effects.size() - 1).startsWith("opened"));
        effects = card("bizapp", ",\"searchschema\":\"s1\"", "param:scene=perviewintime", "click:content");
        assertEquals("visible false: statisticnumnew", effects.get(effects.size() - 1));
    }
}
