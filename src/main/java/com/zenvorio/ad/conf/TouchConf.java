/*
 * Gson-mapped touch configuration whose payload carries global int switches, intervals and start
 * times, plus a per-cp list of limits, filters and items. Each field is filled only when its JSON
 * key matches the SerializedName exactly, so absent keys leave ints at 0, the float at 0.0 and
 * references at null. The only logic is isRtlDisabled, which reads rtlSwitch.
 */
package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TouchConf extends BaseEntity<TouchConf.TouchData> {

    public static class TouchData {
        @SerializedName("id")
        public int id;

        @SerializedName("limitCnt")
        public int limitCnt;

        @SerializedName("slideEnable")
        public int slideEnable;
        @SerializedName("areaSlideEnable")
        public int areaSlideEnable;

        @SerializedName("rtlSwitch")
        public int rtlSwitch;

        // 缓存的时间
        @SerializedName("aheadCacheTime")
        public int aheadCacheTime;

        @SerializedName("fullScreenInterval")
        public int fullScreenInterval;
        @SerializedName("fullScreenStartTime")
        public int fullScreenStartTime;
        @SerializedName("areaInterval")
        public int areaInterval;
        @SerializedName("areaStartTime")
        public int areaStartTime;

        @SerializedName("multiIsTouch")
        public int multiIsTouch;

        /**
         * Null when the JSON omits cpList, so callers must check before iterating.
         */
        @SerializedName("cpList")
        public List<CpInfo> cpList;

        @SerializedName("limitTimesType")
        public int limitTimesType;
        @SerializedName("titleLimitCount")
        public int titleLimitCount;

        /**
         * Only the exact value 1 enables rtl; 0, a missing key (default 0), 2 or any negative
         * value all report disabled.
         */
        public boolean isRtlDisabled() {
            return rtlSwitch != 1;
        }


        public static class CpInfo {
            @SerializedName("cpId")
            public String cpId;

            @SerializedName("cpLimitCnt")
            public int cpLimitCnt;

            @SerializedName("limitTimes")
            public int limitTimes;

            /**
             * Holds placeId/count pairs as LimitTimes objects, separate from the single limitTimes
             * int above.
             */
            @SerializedName("limitTimesList")
            public List<LimitTimes> limitTimesList;

            @SerializedName("ecpm")
            public int ecpm;
            @SerializedName("matFilters")
            public String matFilters;
            /**
             * Gson fills this array from its own JSON key; nothing here derives it from the
             * matFilters string.
             */
            @SerializedName("matFiltersArray")
            public String matFiltersArray[];

            @SerializedName("itemList")
            public List<ItemInfo> itemList;

            /**
             * Every int here falls back to 0 when its key is missing, so 0 cannot be told apart
             * from an absent value.
             */
            public static class ItemInfo {
                @SerializedName("type")
                public int type;

                @SerializedName("level")
                public int level;
                @SerializedName("remedyTime")
                public int remedyTime;
                @SerializedName("decreaseLevelTime")
                public int decreaseLevelTime;
                @SerializedName("count")
                public int count;
                @SerializedName("triggerH")
                public int triggerH;
            }
        }

        public static class LimitTimes {
            @SerializedName("placeId")
            public String placeId;

            @SerializedName("count")
            public int count;
        }
    }
}
