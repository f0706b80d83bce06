/*
 * Declares getters for app, install, session and device details that an implementation must
 * supply; the timestamp getter is deprecated.
 */
package apm.model;

public interface DeviceInfo {

    int getVersionCode();

    String getInstallId();

    String getDeviceId();

    String getChannel();

    String getVersionName();

    String getSessionId();

    int getPlatformType();

    String getManufacturer();

    String getModel();

    String getOsVersion();

    int getNetworkType();

    @Deprecated
    long getTimestamp();

    int getScreenDensity();
}
