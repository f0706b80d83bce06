/*
 * Gson model holding one cash value in CashAccount, which can also be built directly through its
 * constructor and has no setter.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class CashAccountBean extends BaseEntity<CashAccountBean.CashAccount> {
    public static class CashAccount {
        @SerializedName(value = "cash")
        private int cash;

        public CashAccount(int cash) {
            this.cash = cash;
        }

        public int getCash() {
            return cash;
        }
    }
}
