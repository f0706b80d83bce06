package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * Holds a single amountDesc string.
 */
public class MaxCashEntity extends BaseEntity<MaxCashEntity.MaxCash> {
    public static class MaxCash {
        @y8_2(value = "amountDesc")
        public String amountDesc;

        public String getAmountDesc() {
            return amountDesc;
        }
    }
}
