package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * Holds a single amount, read-only through getAmount.
 */
public class WithDrawResultBean extends BaseEntity<WithDrawResultBean.WithDrawResult> {

    public static class WithDrawResult {
        @y8_2("amount")
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
