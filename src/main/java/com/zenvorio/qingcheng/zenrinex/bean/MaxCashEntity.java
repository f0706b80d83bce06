/*
 * Gson model whose MaxCash payload carries a single display string, amountDesc, exposed both as a
 * public field and through a getter.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class MaxCashEntity extends BaseEntity<MaxCashEntity.MaxCash> {
    public static class MaxCash {
        @SerializedName(value = "amountDesc")
        public String amountDesc;

        public String getAmountDesc() {
            return amountDesc;
        }
    }
}
