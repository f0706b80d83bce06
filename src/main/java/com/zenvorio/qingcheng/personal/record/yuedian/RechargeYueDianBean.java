package com.zenvorio.qingcheng.personal.record.yuedian;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Response wrapper for one page of reading-point recharge records, same shape as the VIP page.
 */
public class RechargeYueDianBean extends BaseEntity<RechargeYueDianBean.YueDianRecordPage> {

    public static class YueDianRecordPage {

        @y8_2("count")
        public int count;

        @y8_2("list")
        public List<YueDianRecordItem> list;
    }

    /**
     * One recharge record; amount is shown as a plus-prefixed number of reading points.
     */
    public static class YueDianRecordItem {
        @y8_2("createTime")
        public String createTime;

        @y8_2("amount")
        public int amount;

        @y8_2("type")
        public int type;
    }
}
