package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

/**
 * Holds one entry of type CashFull; only type has a setter.
 */
public class CashFullEntity extends BaseEntity<CashFullEntity.CashFull> {
    public static class CashFull {
        @y8_2(value = "amount")
        private int amount;
        @y8_2(value = "levelAmount")
        private int levelAmount;
        @y8_2(value = "endDate")
        private String endDate;
        @y8_2(value = "type")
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
        /**
         * This is the one mutable field, so type can be changed after the other values are read
         * in.
         */
        public void setType(int type) {
            this.type = type;
        }

    }
}
