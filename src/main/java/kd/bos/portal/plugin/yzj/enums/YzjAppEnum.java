/*
 * Maps each constant to a pair of string identifiers, an external app id and a platform app
 * number, and offers lookups in both directions plus a list of all app numbers.
 */
package kd.bos.portal.plugin.yzj.enums;

import java.util.ArrayList;
import java.util.List;

public enum YzjAppEnum {

  WKLW("10104", "wklw"),

  PUIN("10243", "puin"),

  KNCT("10879", "knct"),

  SCHE("10619", "sche"),

  WKRT("101091429", "wkrt"),

  MTAS("101091433", "mtas"),

  FEED("10171", "feed"),

  DREP("101091498", "drep"),

  DOCM("101091020", "docm"),

  METM("101091022", "metm"),

  SUPM("101091021", "supm"),

  CAP("101092022", "cap"),

  DOCC("11000", "docc");

  private String yzjAppId;

  private String bosAppNum;

  YzjAppEnum(String yzjAppId, String bosAppNum) {
    this.yzjAppId = yzjAppId;
    this.bosAppNum = bosAppNum;
  }

  public String getYzjAppId() {
    return yzjAppId;
  }

  public String getBosAppNum() {
    return bosAppNum;
  }

  /**
   * Scans the constants in declaration order and returns the first external id whose app number
   * matches. It returns null when none matches, and also for a null argument, since equals is
   * called on the stored value; for example "feed" gives "10171".
   */
  public static String getYzjAppIdByBosAppNum(String bosAppNum) {
    for (YzjAppEnum yzjAppEnum : YzjAppEnum.values()) {
      if (yzjAppEnum.bosAppNum.equals(bosAppNum)) {
        return yzjAppEnum.yzjAppId;
      }
    }
    return null;
  }

  /**
   * Works like the lookup above but is keyed on the external id, so "10171" gives "feed" and an
   * unknown id gives null.
   */
  public static String getBosAppNumByYzjAppId(String yzjAppId) {
    for (YzjAppEnum yzjAppEnum : YzjAppEnum.values()) {
      if (yzjAppEnum.yzjAppId.equals(yzjAppId)) {
        return yzjAppEnum.bosAppNum;
      }
    }
    return null;
  }

  /**
   * Builds a new list on each call, sized to the constant count and in declaration order.
   */
  public static List<String> getAllBosAppNum() {
    List<String> appNums = new ArrayList<>(YzjAppEnum.values().length);
    for (YzjAppEnum yzjAppEnum : YzjAppEnum.values()) {
      appNums.add(yzjAppEnum.bosAppNum);
    }
    return appNums;
  }

}
