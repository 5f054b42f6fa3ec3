// Stand-in for the host platform's service factory: the mode type is the host data's modetype.
package kd.bos.service;

import kd.bos.host.Host;
import kd.bos.license.api.ILicenseService;

public class ServiceFactory {
    public static <T> T getService(Class<T> type) {
        if (type == ILicenseService.class) {
            ILicenseService licenseService = () -> Host.data().getIntValue("modetype");
            return type.cast(licenseService);
        }
        throw new IllegalArgumentException("no service " + type.getName());
    }
}
