package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * Holds a reward type and amount, both ints that default to 0.
 */
public class NotifyEntity extends BaseEntity<NotifyEntity.Notify>{
    public static class Notify{
        @y8_2(value = "rewardType")
        public int rewardType;
        @y8_2(value = "rewardAmount")
        public int rewardAmount;

        public int getRewardAmount() {
            return rewardAmount;
        }

        public int getRewardType() {
            return rewardType;
        }
    }
}
