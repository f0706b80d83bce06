package com.zenvorio.qingcheng.personal.purse.record;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * The response body is a plain list of withdrawal rows.
 */
public class WithDrawRecordBean extends BaseEntity<List<WithDrawRecordBean.WithDrawItem>> {
    /**
     * 交易记录
     */
    public static class WithDrawItem{
        @y8_2("name")
        public String name;
        @y8_2("amount")
        public int amount;
        @y8_2("statusDesc")
        public String statusDesc;
        @y8_2("status")
        public int status;
        @y8_2("date")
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
