package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

public class ZenriNexRewardBean extends BaseEntity<ZenriNexRewardBean.TaskReward> {

    /**
     * Holds one reward type and amount, both read-only through getters.
     */
    public static class TaskReward {
        @y8_2("type")
        private int type;
        @y8_2("amount")
        private int amount;

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }
    }
}
