/*
 * Read-only holder of one installed product's number, version and upgrade time, all kept as the
 * strings given, with no parsing or checks.
 */
package kd.bos.portal.service.bo;

/**
 * 产品版本
 */
public class Version {

    private final String productNumber;
    private final String version;
    private final String upgradeTime;

    public Version(String productNumber, String version, String upgradeTime) {
        this.productNumber = productNumber;
        this.version = version;
        this.upgradeTime = upgradeTime;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public String getVersion() {
        return version;
    }

    public String getUpgradeTime() {
        return upgradeTime;
    }
}
