/*
 * Ad settings that serve two roles: Gson fills the public fields from JSON through
 * @SerializedName, and the class is also the lazy config group "app_ads_cfg_bean", whose accessors
 * are annotated with key names. Two transient fields, adsTouchCount and date, are skipped by Gson
 * and form a per-day touch counter. getTodayTouchCount and resetIfNewDay compare today's
 * yyyy-MM-dd string with the stored date and zero the count when the day changes. The static
 * helpers read the instance held by CacheManager, not this object.
 */
package app.config.bean;

import com.zenvorio.common.Util;

import com.google.gson.annotations.SerializedName;
import app.lib.cache.CacheManager;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(lazy = true, name = "app_ads_cfg_bean")
public class AdsCfgBean {
    @ConfigSetter(name = "rewardSwitch")
    public void setRewardSwitch(int rewardSwitch) {
        this.rewardSwitch = rewardSwitch;
    }

    @ConfigSetter(name = "bannerSwitch")
    public void setBannerSwitch(int bannerSwitch) {
        this.bannerSwitch = bannerSwitch;
    }

    /**
     * The annotation default of 1 differs from the bare field, which starts at 0 in a new object.
     */
    @ConfigGetter(defaultInt = 1, name = "rewardSwitch")
    public int getRewardSwitch() {
        return rewardSwitch;
    }

    @ConfigGetter(name = "bannerSwitch")
    public int getBannerSwitch() {
        return bannerSwitch;
    }

    @SerializedName("rewardSwitch")
    public int rewardSwitch;

    @ConfigGetter(name = "videoFeedSwitch")
    public int getVideoFeedSwitch() {
        return videoFeedSwitch;
    }

    @ConfigGetter(name = "insertSwitch")
    public int getInsertSwitch() {
        return insertSwitch;
    }

    @ConfigGetter(name = "adsTripPercent")
    public int getAdsTripPercent() {
        return adsTripPercent;
    }

    @ConfigGetter(name = "adsStartPosition")
    public int getAdsStartPosition() {
        return adsStartPosition;
    }

    @ConfigGetter(name = "adsTouchTimes")
    public int getAdsTouchTimes() {
        return adsTouchTimes;
    }

    @ConfigGetter(name = "adsTouchCount")
    public int getAdsTouchCount() {
        return adsTouchCount;
    }

    @ConfigGetter(defaultInt = 1, name = "unlockCount")
    public int getUnlockCount() {
        return unlockCount;
    }

    @ConfigGetter(defaultInt = 2, name = "unlockStyle")
    public int getUnlockStyle() {
        return unlockStyle;
    }

    @SerializedName("bannerSwitch")
    public int bannerSwitch;

    @SerializedName("videoFeedSwitch")
    public int videoFeedSwitch;

    @SerializedName("insertSwitch")
    public int insertSwitch;

    @SerializedName("adsTripPercent")
    public int adsTripPercent;

    @SerializedName("adsStartPosition")
    public int adsStartPosition;

    @SerializedName("adsTouchTimes")
    public int adsTouchTimes;
    /**
     * Transient, so Gson ignores it; its value comes only through the adsTouchCount setter, which
     * resetIfNewDay uses to zero it.
     */
    public transient int adsTouchCount;

    @SerializedName("unlockCount")
    public int unlockCount;

    /**
     * Starts as 2 when Util.Env.isEnabled() is true, else 1. Gson builds the object with the
     * no-arg constructor, so this value stays when the JSON lacks unlockStyle.
     */
    @SerializedName("unlockStyle")
    public int unlockStyle = Util.Env.isEnabled() ? 2 : 1;


    @ConfigSetter(name = "videoFeedSwitch")
    public void setVideoFeedSwitch(int videoFeedSwitch) {
        this.videoFeedSwitch = videoFeedSwitch;
    }

    @ConfigSetter(name = "insertSwitch")
    public void setInsertSwitch(int insertSwitch) {
        this.insertSwitch = insertSwitch;
    }

    @ConfigSetter(name = "adsTripPercent")
    public void setAdsTripPercent(int adsTripPercent) {
        this.adsTripPercent = adsTripPercent;
    }

    @ConfigSetter(name = "adsStartPosition")
    public void setAdsStartPosition(int adsStartPosition) {
        this.adsStartPosition = adsStartPosition;
    }

    @ConfigSetter(name = "adsTouchTimes")
    public void setAdsTouchTimes(int adsTouchTimes) {
        this.adsTouchTimes = adsTouchTimes;
    }

    @ConfigSetter(name = "adsTouchCount")
    public void setAdsTouchCount(int adsTouchCount) {
        this.adsTouchCount = adsTouchCount;
    }

    @ConfigSetter(name = "unlockCount")
    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    @ConfigSetter(name = "unlockStyle")
    public void setUnlockStyle(int unlockStyle) {
        this.unlockStyle = unlockStyle;
    }

    @ConfigGetter(name = "date")
    public String getDate() {
        return date;
    }

    @ConfigSetter(name = "date")
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Clamps non-positive values to 1: a stored 0 or -2 yields 1, while 3 is returned as is.
     */
    public static int currentUnlockCount() {
        int count = CacheManager.INSTANCE.get(AdsCfgBean.class).getUnlockCount();
        if (count <= 0) {
            count = 1;
        }
        return count;
    }

    public transient String date;

    /**
     * On a date mismatch the count is reset through resetIfNewDay before 0 is returned, so the
     * next call on the same day reads the stored count.
     */
    public static int getTodayTouchCount() {
        String nowDate = Util.Time.formatNow("yyyy-MM-dd");
        String oldDate = CacheManager.INSTANCE.get(AdsCfgBean.class).getDate();
        if (nowDate.equals(oldDate)) {
            return CacheManager.INSTANCE.get(AdsCfgBean.class).getAdsTouchCount();
        }
        resetIfNewDay(nowDate);
        return 0;
    }

    /**
     * Calling it again on the same day changes nothing; on a new day the date is stored first,
     * then the count is zeroed.
     */
    public static void resetIfNewDay(String now) {
        String oldDate = CacheManager.INSTANCE.get(AdsCfgBean.class).getDate();
        if (!now.equals(oldDate)) {
            CacheManager.INSTANCE.get(AdsCfgBean.class).setDate(now);
            CacheManager.INSTANCE.get(AdsCfgBean.class).setAdsTouchCount(0);
        }
    }
}
