/*
 * Per-site rule read from JSON, with helpers that turn its int codes into booleans.
 */
package app.config.model.item;

import com.google.gson.annotations.SerializedName;

public class SiteRule {
    @SerializedName(value = "siteId")
    public int siteId;

    @SerializedName(value = "readDuration")
    public int readDuration;

    @SerializedName(value = "conformCount")
    public int conformCount;

    @SerializedName(value = "exposureCount")
    public int exposureCount;

    @SerializedName(value = "isExposure")
    public int isExposure;

    @SerializedName(value = "fsSwitch")
    public int fsSwitch;

    @SerializedName(value = "ecpm")
    public int ecpm;

    /**
     * Only fsSwitch 1 is on; 0 from a missing key is off.
     */
    public boolean isFsEnabled() {
        return fsSwitch == 1;
    }

    /**
     * Only isExposure 3 counts as full.
     */
    public boolean isExposureFull() {
        return isExposure == 3;
    }

    /**
     * True for isExposure 1 or 3; for 0, 2 or any other value both this and isExposureFull are
     * false, e.g. 2 gives false and false.
     */
    public boolean isExposed() {
        return isExposure == 1 || isExposureFull();
    }



}
