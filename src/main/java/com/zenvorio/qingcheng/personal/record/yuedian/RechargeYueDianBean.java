/*
 * Gson model for a page of yuedian recharge records, used as the data type of BaseEntity. Each
 * record has a creation time, an integer amount and a type code.
 */
package com.zenvorio.qingcheng.personal.record.yuedian;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RechargeYueDianBean extends BaseEntity<RechargeYueDianBean.YueDianRecordPage> {

    public static class YueDianRecordPage {

        @SerializedName("count")
        public int count;

        @SerializedName("list")
        public List<YueDianRecordItem> list;
    }

    public static class YueDianRecordItem {
        @SerializedName("createTime")
        public String createTime;

        /**
         * RechargeYueDianViewHolder shows this value as a plus sign, the number and a unit label.
         */
        @SerializedName("amount")
        public int amount;

        @SerializedName("type")
        public int type;
    }
}
