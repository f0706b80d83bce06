/*
 * Gson model of a notification payload with two ints, reward type and reward amount, read from
 * rewardType and rewardAmount. Both fields are public and have getters but no setters.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class NotifyEntity extends BaseEntity<NotifyEntity.Notify>{
    public static class Notify{
        @SerializedName(value = "rewardType")
        public int rewardType;
        @SerializedName(value = "rewardAmount")
        public int rewardAmount;

        public int getRewardAmount() {
            return rewardAmount;
        }

        public int getRewardType() {
            return rewardType;
        }
    }
}
