package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Holds one entry of type WithdrawInfo, with its levels nested as WithdrawLevel.
 */
public class BenefitWithdrawInfoBean extends BaseEntity<BenefitWithdrawInfoBean.WithdrawInfo> {
    public static class WithdrawLevel{
        @y8_2(value = "levelId")
        public int levelId;
        @y8_2(value = "leftTimes")
        public int leftTimes;
        @y8_2(value = "status")
        public int status;
        @y8_2(value = "amount")
        public int amount;
    }

    public static class WithdrawInfo{
        @y8_2(value = "id")
        public int firstId;
        @y8_2(value = "id")
        public int secondId;
        @y8_2(value = "id")
        public int thirdId;
        @y8_2(value = "id")
        public String idText;
        /**
         * This is null until it is assigned, so check it before reading levels.
         */
        @y8_2(value = "id")
        public List<WithdrawLevel> levelList;
    }
}
