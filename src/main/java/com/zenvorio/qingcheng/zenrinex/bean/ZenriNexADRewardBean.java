/*
 * Gson model whose ADReward payload holds amount and reward ints plus an end date string.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

/**
 * 广告奖励
 */

public class ZenriNexADRewardBean extends BaseEntity<ZenriNexADRewardBean.ADReward> {

    public static class ADReward {
        @SerializedName("amount")
        private int amount;
        @SerializedName("reward")
        private int reward;
        /**
         * Mapped from the underscored key end_date, unlike the camelCase keys used by the other
         * fields here.
         */
        @SerializedName("end_date")
        private String endDate;

        public int getAmount() {
            return amount;
        }

        public int getReward() {
            return reward;
        }
    }
}
