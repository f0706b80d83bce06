package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * 广告奖励
 */

public class ZenriNexADRewardBean extends BaseEntity<ZenriNexADRewardBean.ADReward> {

    public static class ADReward {
        @y8_2("amount")
        private int amount;
        @y8_2("reward")
        private int reward;
        @y8_2("end_date")
        private String endDate;

        public int getAmount() {
            return amount;
        }

        public int getReward() {
            return reward;
        }
    }
}
