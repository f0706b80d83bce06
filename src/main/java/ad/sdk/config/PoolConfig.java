package ad.sdk.config;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:广告池管理配置
 */
public class PoolConfig {

    //最大广告池容量
    @JsonField("cap")
    public int cap;

    //降速广告位开始位置
    @JsonField("lowerSpeedSeq")
    public int lowerSpeedSeq;

    //降速的广告位广告池容量
    @JsonField("lowerCap")
    public int lowerCap;

    /**
     * Integer count read from the config.
     */
    @JsonField("overBiddingTimes")
    public int overBiddingTimes;

    @Deprecated
    @JsonField("slowStartCap")
    public int slowStartCap;

    @Deprecated
    @JsonField("slowStartIncrease")
    public int slowStartIncrease;

    //缓存级别
    @Deprecated
    @JsonField("cacheLevel")
    public int cacheLevel;

    @Deprecated
    @JsonField("bannerPercent")
    public int bannerPercent;

    @Deprecated
    @JsonField("adSplashPercent")
    public int adSplashPercent;
}
