package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import lib.json.mapping.annotation.JsonField;

/**
 * Touch config payload; all switches are ints, so an absent key reads as 0 rather than as unset.
 */
public class TouchConf extends BaseEntity<TouchConf.TouchData> {

    public static class TouchData {
        @JsonField("id")
        public int id;

        @JsonField("limitCnt")
        public int limitCnt;

        @JsonField("slideEnable")
        public int slideEnable;
        @JsonField("areaSlideEnable")
        public int areaSlideEnable;

        @JsonField("rtlSwitch")
        public int rtlSwitch;

        // 缓存的时间
        @JsonField("aheadCacheTime")
        public int aheadCacheTime;

        @JsonField("fullScreenInterval")
        public int fullScreenInterval;
        @JsonField("fullScreenStartTime")
        public int fullScreenStartTime;
        @JsonField("areaInterval")
        public int areaInterval;
        @JsonField("areaStartTime")
        public int areaStartTime;

        @JsonField("multiIsTouch")
        public int multiIsTouch;

        /**
         * cpList may be null when the key is missing, so iterate only after a null check.
         */
        @JsonField("cpList")
        public List<CpInfo> cpList;

        @JsonField("limitTimesType")
        public int limitTimesType;
        @JsonField("titleLimitCount")
        public int titleLimitCount;

        /**
         * Only the exact value 1 turns RTL on; 0, a missing key or any other number counts as
         * disabled.
         */
        public boolean isRtlDisabled() {
            return rtlSwitch != 1;
        }


        /**
         * Per-cp limits; matFilters and matFiltersArray are separate keys and neither is derived
         * from the other here.
         */
        public static class CpInfo {
            @JsonField("cpId")
            public String cpId;

            @JsonField("cpLimitCnt")
            public int cpLimitCnt;

            @JsonField("limitTimes")
            public int limitTimes;

            @JsonField("limitTimesList")
            public List<LimitTimes> limitTimesList;

            @JsonField("ecpm")
            public int ecpm;
            @JsonField("matFilters")
            public String matFilters;
            @JsonField("matFiltersArray")
            public String matFiltersArray[];

            @JsonField("itemList")
            public List<ItemInfo> itemList;

            public static class ItemInfo {
                @JsonField("type")
                public int type;

                @JsonField("level")
                public int level;
                @JsonField("remedyTime")
                public int remedyTime;
                @JsonField("decreaseLevelTime")
                public int decreaseLevelTime;
                @JsonField("count")
                public int count;
                @JsonField("triggerH")
                public int triggerH;
            }
        }

        /**
         * Pairs a placeId with its own count inside a cp's limitTimesList.
         */
        public static class LimitTimes {
            @JsonField("placeId")
            public String placeId;

            @JsonField("count")
            public int count;
        }
    }
}
