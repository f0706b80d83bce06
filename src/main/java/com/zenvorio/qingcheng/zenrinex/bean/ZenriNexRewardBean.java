/*
 * Gson model of a task reward: the TaskReward payload holds a type code and an amount. Both are
 * private ints read from the JSON keys of the same names and exposed through getters only.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class ZenriNexRewardBean extends BaseEntity<ZenriNexRewardBean.TaskReward> {

    public static class TaskReward {
        @SerializedName("type")
        private int type;
        @SerializedName("amount")
        private int amount;

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }
    }
}
