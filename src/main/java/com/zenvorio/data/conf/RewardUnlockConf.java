/*
 * Holds the reward-ad unlock settings under config name "ad_reward_unlock_config". The static
 * helpers read the instance returned by CacheManager to get the fail-times value, the unlock count
 * (at least 1), whether any unlock is configured, and whether a reward ad should show for a given
 * top price. The annotated getters and setters expose each field by name, and Gson serializes the
 * fields under their SerializedName keys.
 */
package com.zenvorio.data.conf;

import java.io.Serializable;

import coroutine.task.Logger;
import com.google.gson.annotations.SerializedName;
import app.lib.cache.CacheManager;
import app.storage.kv.annotation.ConfigClass;
import app.storage.kv.annotation.ConfigGetter;
import app.storage.kv.annotation.ConfigSetter;

@ConfigClass(name = "ad_reward_unlock_config")
public class RewardUnlockConf implements Serializable {
    @SerializedName("failTimes")
    public int failTimes;
    @SerializedName("showAd")
    public int showAd;
    @SerializedName("unLockCount")
    public int unLockCount;
    @SerializedName("value")
    public int value;

    public static int getConfigFailTimes() {
        return CacheManager.INSTANCE.getConfig(RewardUnlockConf.class).getFailTimes();
    }

    /**
     * Falls back to 1 when the configured count is zero or negative. For example, -1 or 0 gives 1,
     * and 3 gives 3.
     */
    public static int getUnlockCount() {
        int count = CacheManager.INSTANCE.getConfig(RewardUnlockConf.class).getUnLockCount();
        if (count > 0) {
            return count;
        }
        return 1;
    }

    public static boolean hasConfig() {
        // True only for a positive unlock count. A count of 0 or -1, the defaultInt declared on
        // the getter, gives false.
        return CacheManager.INSTANCE.getConfig(RewardUnlockConf.class).getUnLockCount() > 0;
    }

    /**
     * Logs the top price, the configured value and the unlock count, then requires both a positive
     * unlock count and highest at or above value. Example: with value 50 and unLockCount 2,
     * highest 60 gives true and 40 gives false. unLockCount 0 gives false at any price.
     */
    public static boolean showRewardAd(int highest) {
        RewardUnlockConf conf = CacheManager.INSTANCE.getConfig(RewardUnlockConf.class);

        Logger.debug("video_ad_reward","激励视频广告池最高价格："+highest+" 配置的ecpm价格："+conf.value+" 解锁章节数："+conf.getUnLockCount());

        if (conf.getUnLockCount() > 0 && highest >= conf.value) {
            return true;
        }
        return false;
    }

    @ConfigGetter(name = "failTimes")
    public int getFailTimes() {
        return this.failTimes;
    }

    @ConfigGetter(name = "showAd")
    public int getShowAd() {
        return this.showAd;
    }

    @ConfigGetter(defaultInt = -1, name = "unLockCount")
    public int getUnLockCount() {
        return this.unLockCount;
    }

    @ConfigGetter(name = "value")
    public int getValue() {
        return this.value;
    }

    @ConfigSetter(name = "failTimes")
    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    @ConfigSetter(name = "showAd")
    public void setShowAd(int showAd) {
        this.showAd = showAd;
    }

    @ConfigSetter(name = "unLockCount")
    public void setUnLockCount(int unLockCount) {
        this.unLockCount = unLockCount;
    }

    @ConfigSetter(name = "value")
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * failTimes is left out of this text.
     */
    public String toString() {
        return "RewardUnlockConf{value=" + value + ", unLockCount=" + unLockCount + ", showAd=" + this.showAd + '}';
    }
}
