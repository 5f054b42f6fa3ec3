/*
 * Checks the two-way lookup between app ids and app numbers: unknown or null keys give null, and
 * the list of all app numbers holds 13 entries with wklw first.
 */
package kd.bos.portal.plugin.yzj.enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class YzjAppEnumTest {

    @Test
    void mapsIdsAndNumbersBothWays() {
        assertEquals("wkrt", YzjAppEnum.getBosAppNumByYzjAppId("101091429"));
        assertEquals("11000", YzjAppEnum.getYzjAppIdByBosAppNum("docc"));
        assertNull(YzjAppEnum.getBosAppNumByYzjAppId("1"));
        assertNull(YzjAppEnum.getYzjAppIdByBosAppNum(null));
        assertEquals(13, YzjAppEnum.getAllBosAppNum().size());
        assertEquals("wklw", YzjAppEnum.getAllBosAppNum().get(0));
    }
}
