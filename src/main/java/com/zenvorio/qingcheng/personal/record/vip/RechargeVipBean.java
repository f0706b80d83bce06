package com.zenvorio.qingcheng.personal.record.vip;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Response wrapper for one page of VIP recharge records; the payload is a VipRecordPage. Field
 * names in the annotations must match the server's JSON keys.
 */
public class RechargeVipBean extends BaseEntity<RechargeVipBean.VipRecordPage> {

    public static class VipRecordPage {

        @y8_2("count")
        public int count;

        @y8_2("list")
        public List<VipRecordItem> list;
    }

    /**
     * One VIP record; only subTypeDesc, createTime and durationDesc are shown by the holder.
     */
    public static class VipRecordItem {
        @y8_2("createTime")
        public String createTime;

        @y8_2("userId")
        public String userId;

        @y8_2("subType")
        public int subType;

        @y8_2("subTypeDesc")
        public String subTypeDesc;

        @y8_2("type")
        public int type;

        @y8_2("amount")
        public int amount;

        @y8_2("durationDesc")
        public String durationDesc;

    }
}
