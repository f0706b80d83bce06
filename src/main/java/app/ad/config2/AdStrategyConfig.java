/*
 * Holds an ad monetization strategy decoded from JSON with Gson, where each @SerializedName gives
 * the wire key that fills a differently named Java field. The top-level object carries counts,
 * ECPM thresholds and display timing, plus three lists of nested records: trigger conditions,
 * effect time windows and per-CP settings. Each CP entry in turn holds place limits and items. The
 * only logic is isRtlDisabled; every other member is plain data read directly by callers.
 */
package app.ad.config2;

import java.util.List;
import com.google.gson.annotations.SerializedName;

/**
 * 变现策略
 */
public class AdStrategyConfig {

    @SerializedName("id") public int configId;
    @SerializedName("limitCnt") public int limitCount;
    @SerializedName("dspLimitCnt") public int dspLimitCnt;
    @SerializedName("rewardTime") public int rewardTime;
    @SerializedName("limitTimesType") public int limitTimesType;
    @SerializedName("titleLimitCount") public int titleLimitCount;
    @SerializedName("ecpmSum") public int ecpmSum;
    @SerializedName("dspEcpm") public int dspEcpm;
    @SerializedName("ecpmInterval") public String ecpmInterval;

    @SerializedName("ecpmSwitch") public int ecpmSwitch;
    @SerializedName("slideEnable") public int slideEnable;
    @SerializedName("areaSlideEnable") public int areaSlideEnable;
    @SerializedName("rtlSwitch") public int rtlSwitch; // 是否开启RTL功能
    /**
     * Only the exact value 1 enables RTL; 0 (also what a missing "rtlSwitch" key leaves), 2 or any
     * other value reads as disabled.
     */
    public boolean isRtlDisabled() {
        return rtlSwitch != 1;
    }


    @SerializedName("aheadCacheTime") public int aheadCacheTime;

    @SerializedName("fullScreenInterval") public int fullScreenInterval; // 全屏广告时间间隔
    @SerializedName("fullScreenStartTime") public int fullScreenStartTime; // 全屏广告第一次弹出时间
    @SerializedName("areaInterval") public int areaInterval; // 区域广告时间间隔
    @SerializedName("areaStartTime") public int areaStartTime; // 区域广告第一次弹出时间

    /**
     * 是否同时触摸弹出广告
     */
    @SerializedName("multiIsTouch") public int multiIsTouch;

    /**
     * When its key is absent from the JSON, this and the other list fields stay null rather than
     * empty, so callers must check before iterating.
     */
    @SerializedName("triggerConList") public List<TriggerCondition> triggerConditions;
    public static class TriggerCondition {
        @SerializedName("type") public int type;
        @SerializedName("words") public String words;
    }


    @SerializedName("effectTimeLimitList") public List<EffectTime> effectTimeLimits;
    public static class EffectTime {
        @SerializedName("startTime") public String startTime;
        @SerializedName("endTime") public String endTime;
        @SerializedName("startInterval") public int startInterval;
        @SerializedName("lastInterval") public int lastInterval;
        /**
         * Shares its JSON key with the top-level aheadCacheTime, but as a nested field it is
         * decoded separately for each window.
         */
        @SerializedName("aheadCacheTime") public int aheadCacheTime;
    }


    @SerializedName("cpList") public List<CpConfig> cpConfigs;
    public static class CpConfig {
        @SerializedName("cpId") public String cpId;
        @SerializedName("cpLimitCnt") public int cpLimitCount;
        @SerializedName("limitTimes") public int limitTimes;
        @SerializedName("limitTimesList") public List<PlaceLimit> placeLimits;

        /**
         * The same filters may arrive under two keys, "matFilters" as one string and
         * "matFiltersArray" as an array; Gson fills each from its own key.
         */
        @SerializedName("matFilters") public String matFilterText;
        @SerializedName("matFiltersArray") public String[] matFilterArray;

        @SerializedName("ecpm") public int ecpm;
        @SerializedName("valueLevel") public int valueLevel; // 广告商价值级别


        @SerializedName("itemList") public List<CpItem> items;
        public static class CpItem {
            @SerializedName("type") public int type;
            @SerializedName("count") public int count;

            @SerializedName("triggerH") public int  triggerHour;
            @SerializedName("remedyTime") public int remedyTime;

            @SerializedName("level") public int level; // 级别
            @SerializedName("decreaseLevelTime") public int decreaseLevelTime; // 降级周期
        }
    }

    /**
     * Declared on the outer class but used by CpConfig.placeLimits, so it is referenced as
     * AdStrategyConfig.PlaceLimit.
     */
    public static class PlaceLimit {
        @SerializedName("placeId") public String placeId;
        @SerializedName("count") public int count;
    }

}
