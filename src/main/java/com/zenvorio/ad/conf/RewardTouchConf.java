package com.zenvorio.ad.conf;

import com.zenvorio.common.BaseEntity;

import lib.json.mapping.annotation.JsonField;

/**
 * Wrapper for the reward touch payload; ivcTouchCfg stays null when the key is absent, so callers
 * of getIvcTouchCfg must check for null.
 */
public class RewardTouchConf extends BaseEntity<RewardTouchConf.RewardTouchData> {

    public static class RewardTouchData {
        @JsonField("ivcTouchCfg")
        public IvcTouchCfg ivcTouchCfg;

        public static class IvcTouchCfg {
            @JsonField("timeLimit")
            public int timeLimit;
            @JsonField("hitPercent")
            public float hitPercent;
        }

        public IvcTouchCfg getIvcTouchCfg() {
            return ivcTouchCfg;
        }

    }
}
