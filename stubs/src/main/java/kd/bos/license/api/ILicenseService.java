// Stand-in for the host platform's licence service interface.
package kd.bos.license.api;

public interface ILicenseService {
    int getModeType();
}
