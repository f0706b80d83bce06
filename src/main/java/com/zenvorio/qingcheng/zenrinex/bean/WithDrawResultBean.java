/*
 * Gson model of a withdrawal result whose payload holds one private int, read from the amount key
 * and exposed only through a getter.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class WithDrawResultBean extends BaseEntity<WithDrawResultBean.WithDrawResult> {

    public static class WithDrawResult {
        @SerializedName("amount")
        private int amount;

        public int getAmount() {
            return amount;
        }
    }
}
