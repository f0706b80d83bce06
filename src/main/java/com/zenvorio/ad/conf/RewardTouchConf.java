/*
 * Gson-mapped holder for a reward touch configuration whose payload nests one IvcTouchCfg carrying
 * a time limit and a hit percent.
 */
package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class RewardTouchConf extends BaseEntity<RewardTouchConf.RewardTouchData> {

    public static class RewardTouchData {
        @SerializedName("ivcTouchCfg")
        public IvcTouchCfg ivcTouchCfg;

        public static class IvcTouchCfg {
            @SerializedName("timeLimit")
            public int timeLimit;
            @SerializedName("hitPercent")
            public float hitPercent;
        }

        /**
         * Returns null when the incoming JSON has no ivcTouchCfg object.
         */
        public IvcTouchCfg getIvcTouchCfg() {
            return ivcTouchCfg;
        }

    }
}
