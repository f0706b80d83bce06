/*
 * Response wrapper whose payload holds the balance, the episode cost and a status code after an
 * episode payment.
 */
package com.zenvorio.qingcheng.main.video;

import com.zenvorio.common.BaseEntity;

import com.google.gson.annotations.SerializedName;

public class PayResult extends BaseEntity<PayResult.PayData> {

    public static class PayData {

        @SerializedName("balance")
        public int balance;
        @SerializedName("episodeCost")
        public int episodeCost;
        @SerializedName("status")
        public int status;

        public PayData() {
        }

        public int getBalance() {
            return balance;
        }

        /**
         * Status 0 and the three listed codes count as success; any other code, the default 0
         * excepted, counts as failure.
         */
        public boolean isPaySuccess() {
            return status == 0 || status == 113003 || status == 113007 || status == 113004;
        }
    }
}
