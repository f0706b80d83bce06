/*
 * Gson-mapped model for the withdrawal record response. The base entity's payload is a plain list
 * of items, each carrying a name, an integer amount, a status code with display text, and a date
 * string.
 */
package com.zenvorio.qingcheng.personal.purse.record;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WithDrawRecordBean extends BaseEntity<List<WithDrawRecordBean.WithDrawItem>> {
    /**
     * 交易记录
     */
    public static class WithDrawItem{
        @SerializedName("name")
        public String name;
        @SerializedName("amount")
        public int amount;
        @SerializedName("statusDesc")
        public String statusDesc;
        /**
         * Status 3 and 4 pick the success and failure styles in the row view; any other value is
         * shown as under review.
         */
        @SerializedName("status")
        public int status;
        @SerializedName("date")
        public String date;


        public int getAmount() {
            return amount;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }
    }
}
