package app.report.model;

import com.zenvorio.common.Util;

/**
 * The device part of the login report.
 */
public class DeviceInfo extends BaseInfo {
    /**
     * Every field is null until set. Setters and the public fields write the same values, with no
     * checks.
     */
    public String userId;
    public String osVersion;
    public String resolution;
    public Util.Network.NetworkType network;
    public String model;
    public String deviceName;
    public String brand;
    public String manufacturer;

    /**
     * Stored as given, with no trimming or validation.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setNetwork(Util.Network.NetworkType network) {
        this.network = network;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }
}
