package com.zenvorio.qingcheng.personal.record.use;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * The body wraps the rows with a total count, unlike the withdrawal response, which is a bare
 * list.
 */
public class RechargeUseBean extends BaseEntity<RechargeUseBean.RechargeUseList> {
    public static class RechargeUseList {
        @y8_2("count")
        public int count;
        /**
         * The key is "List" with a capital L and must match the response exactly.
         */
        @y8_2("List")
        public List<RechargeUseItem> items;
    }
    /**
     * 交易记录
     */
    public static class RechargeUseItem{
        /**
         * id
         */
        @y8_2("movieId")
        public int movieId;
        /**
         *   电影名称
         */
        @y8_2("name")
        public String name;
        /**
         *   图片
         */
        @y8_2("imgUrl")
        public String imgUrl;

        /**
         *    更新时间
         */
        @y8_2("updateTime")
        public String updateTime;

        /**
         * 总消费阅点
         */
        @y8_2("totalCost")
        public int totalCost;
        /**
         * 更新文案
         */
        @y8_2("latestInfo")
        public String latestInfo;
    }
}
