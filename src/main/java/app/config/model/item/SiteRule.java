package app.config.model.item;

import ya.yj.ya.y0.y8_2;

/**
 * isExposure is a coded int. Values 1 and 3 count as exposed, and 3 alone also counts as full.
 */
public class SiteRule {
    @y8_2(value = "siteId")
    public int siteId;

    @y8_2(value = "readDuration")
    public int readDuration;

    @y8_2(value = "conformCount")
    public int conformCount;

    @y8_2(value = "exposureCount")
    public int exposureCount;

    @y8_2(value = "isExposure")
    public int isExposure;

    @y8_2(value = "fsSwitch")
    public int fsSwitch;

    @y8_2(value = "ecpm")
    public int ecpm;

    public boolean isFsEnabled() {
        return fsSwitch == 1;
    }

    public boolean isExposureFull() {
        // A value of 3 makes both this method and isExposed return true. A value of 2 makes both
        // return false.
        return isExposure == 3;
    }

    public boolean isExposed() {
        return isExposure == 1 || isExposureFull();
    }



}
