package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import ya.yj.ya.y0.y8_2;

public class PayResult extends BaseEntity<PayResult.PayData> {

    public static class PayData {

        @y8_2("balance")
        public int balance;
        @y8_2("episodeCost")
        public int episodeCost;
        @y8_2("status")
        public int status;

        public PayData() {
        }

        public int getBalance() {
            return balance;
        }

        /**
         * Status 0 and three specific server codes all count as success. Any other code, including
         * an unset field, counts as failure.
         */
        public boolean isPaySuccess() {
            return status == 0 || status == 113003 || status == 113007 || status == 113004;
        }
    }
}
