/*
 * Gson model of a CashFull payload with amount, level amount, end date and type. Only type has a
 * setter, so the other three keep the values Gson gave them.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class CashFullEntity extends BaseEntity<CashFullEntity.CashFull> {
    public static class CashFull {
        @SerializedName(value = "amount")
        private int amount;
        @SerializedName(value = "levelAmount")
        private int levelAmount;
        /**
         * Kept as the raw JSON string, with no date parsing here.
         */
        @SerializedName(value = "endDate")
        private String endDate;
        @SerializedName(value = "type")
        private int type;

        public int getType() {
            return type;
        }

        public int getAmount() {
            return amount;
        }

        public int getLevelAmount() {
            return levelAmount;
        }

        public String getEndDate() {
            return endDate;
        }
        public void setType(int type) {
            this.type = type;
        }

    }
}
