package app.ad.config2;

import java.util.List;
import lib.json.bind.annotation.JsonField;

/**
 * 变现策略
 */
public class AdStrategyConfig {

    /**
     * Maps the JSON "id" key; renaming the field is safe but changing the annotation breaks
     * binding.
     */
    @JsonField("id") public int configId;
    @JsonField("limitCnt") public int limitCount;
    @JsonField("dspLimitCnt") public int dspLimitCnt;
    @JsonField("rewardTime") public int rewardTime;
    @JsonField("limitTimesType") public int limitTimesType;
    @JsonField("titleLimitCount") public int titleLimitCount;
    @JsonField("ecpmSum") public int ecpmSum;
    @JsonField("dspEcpm") public int dspEcpm;
    /**
     * Kept as raw text; whatever splits or parses it lives outside this class.
     */
    @JsonField("ecpmInterval") public String ecpmInterval;

    @JsonField("ecpmSwitch") public int ecpmSwitch;
    @JsonField("slideEnable") public int slideEnable;
    @JsonField("areaSlideEnable") public int areaSlideEnable;
    @JsonField("rtlSwitch") public int rtlSwitch; // 是否开启RTL功能
    /**
     * Only the value 1 turns the feature on; 0, a missing key or any other number counts as
     * disabled.
     */
    public boolean isRtlDisabled() {
        return rtlSwitch != 1;
    }


    /**
     * A top-level default; EffectTime carries its own aheadCacheTime for each time window.
     */
    @JsonField("aheadCacheTime") public int aheadCacheTime;

    @JsonField("fullScreenInterval") public int fullScreenInterval; // 全屏广告时间间隔
    @JsonField("fullScreenStartTime") public int fullScreenStartTime; // 全屏广告第一次弹出时间
    @JsonField("areaInterval") public int areaInterval; // 区域广告时间间隔
    @JsonField("areaStartTime") public int areaStartTime; // 区域广告第一次弹出时间

    /**
     * 是否同时触摸弹出广告
     */
    @JsonField("multiIsTouch") public int multiIsTouch;

    /**
     * Any of these lists may be null when the key is absent from the JSON.
     */
    @JsonField("triggerConList") public List<TriggerCondition> triggerConditions;
    public static class TriggerCondition {
        @JsonField("type") public int type;
        @JsonField("words") public String words;
    }


    @JsonField("effectTimeLimitList") public List<EffectTime> effectTimeLimits;
    public static class EffectTime {
        /**
         * Start and end times are strings, so their format and ordering are not checked here.
         */
        @JsonField("startTime") public String startTime;
        @JsonField("endTime") public String endTime;
        @JsonField("startInterval") public int startInterval;
        @JsonField("lastInterval") public int lastInterval;
        @JsonField("aheadCacheTime") public int aheadCacheTime;
    }


    @JsonField("cpList") public List<CpConfig> cpConfigs;
    public static class CpConfig {
        @JsonField("cpId") public String cpId;
        @JsonField("cpLimitCnt") public int cpLimitCount;
        @JsonField("limitTimes") public int limitTimes;
        @JsonField("limitTimesList") public List<PlaceLimit> placeLimits;

        /**
         * The filter arrives both as one text value and as an array; both are bound separately and
         * nothing here keeps them in step.
         */
        @JsonField("matFilters") public String matFilterText;
        @JsonField("matFiltersArray") public String[] matFilterArray;

        @JsonField("ecpm") public int ecpm;
        @JsonField("valueLevel") public int valueLevel; // 广告商价值级别


        @JsonField("itemList") public List<CpItem> items;
        public static class CpItem {
            @JsonField("type") public int type;
            @JsonField("count") public int count;

            @JsonField("triggerH") public int  triggerHour;
            @JsonField("remedyTime") public int remedyTime;

            @JsonField("level") public int level; // 级别
            @JsonField("decreaseLevelTime") public int decreaseLevelTime; // 降级周期
        }
    }

    /**
     * Shared by CpConfig through placeLimits, so a change here affects every CP entry.
     */
    public static class PlaceLimit {
        @JsonField("placeId") public String placeId;
        @JsonField("count") public int count;
    }

}
