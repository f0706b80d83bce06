/*
 * Pool sizing settings that Gson fills in and SiteConfig holds as poolConfig; each field is an int
 * that stays 0 when its key is absent. cap and lowerCap are the normal and slowed-down capacities,
 * lowerSpeedSeq marks where slowing starts, and five fields are deprecated.
 */
package ad.sdk.config;

import com.google.gson.annotations.SerializedName;

/**
 * @Description:广告池管理配置
 */
public class PoolConfig {

    //最大广告池容量
    @SerializedName("cap")
    public int cap;

    //降速广告位开始位置
    @SerializedName("lowerSpeedSeq")
    public int lowerSpeedSeq;

    //降速的广告位广告池容量
    @SerializedName("lowerCap")
    public int lowerCap;

    @SerializedName("overBiddingTimes")
    public int overBiddingTimes;

    @Deprecated
    @SerializedName("slowStartCap")
    public int slowStartCap;

    @Deprecated
    @SerializedName("slowStartIncrease")
    public int slowStartIncrease;

    //缓存级别
    @Deprecated
    @SerializedName("cacheLevel")
    public int cacheLevel;

    @Deprecated
    @SerializedName("bannerPercent")
    public int bannerPercent;

    @Deprecated
    @SerializedName("adSplashPercent")
    public int adSplashPercent;
}
