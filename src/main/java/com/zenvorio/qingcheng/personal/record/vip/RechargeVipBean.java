/*
 * Gson model for a page of VIP recharge records, used as the data type of BaseEntity. Each
 * @SerializedName key must match the JSON field name exactly. A key that is absent from the JSON
 * leaves its field at the Java default, null or 0.
 */
package com.zenvorio.qingcheng.personal.record.vip;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RechargeVipBean extends BaseEntity<RechargeVipBean.VipRecordPage> {

    public static class VipRecordPage {

        @SerializedName("count")
        public int count;

        @SerializedName("list")
        public List<VipRecordItem> list;
    }

    /**
     * One record. RechargeVipViewHolder displays only subTypeDesc, createTime and durationDesc;
     * userId, subType, type and amount are parsed but not shown by that holder.
     */
    public static class VipRecordItem {
        @SerializedName("createTime")
        public String createTime;

        @SerializedName("userId")
        public String userId;

        @SerializedName("subType")
        public int subType;

        @SerializedName("subTypeDesc")
        public String subTypeDesc;

        @SerializedName("type")
        public int type;

        @SerializedName("amount")
        public int amount;

        @SerializedName("durationDesc")
        public String durationDesc;

    }
}
