/*
 * Turns each installed product's version record from the industry version helper into a Version
 * with product number, version and upgrade time, keeping the helper's order.
 */
package kd.bos.portal.service;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.portal.service.bo.Version;
import kd.bos.servicehelper.dbversion.IndustryVersionServiceHelper;

/**
 * 已安装产品的版本
 */
public class VersionService {

    public static List<Version> getVersionInfos() {
        return IndustryVersionServiceHelper.getVersions().stream()
                .map(info -> new Version(info.getProductNumber(), info.getVersion(), info.getUpgradeTime()))
                .collect(Collectors.toList());
    }
}
