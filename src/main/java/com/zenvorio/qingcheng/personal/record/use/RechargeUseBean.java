/*
 * Gson-mapped consumption record response. Its payload is a wrapper holding a count and the item
 * list. Each item describes one title with its id, name, image address, update time, latest info
 * text and total points spent.
 */
package com.zenvorio.qingcheng.personal.record.use;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class RechargeUseBean extends BaseEntity<RechargeUseBean.RechargeUseList> {
    public static class RechargeUseList {
        @SerializedName("count")
        public int count;
        /**
         * The JSON key is "List" with an upper-case L; Gson matches names exactly, so a response
         * keyed "list" would leave items null.
         */
        @SerializedName("List")
        public List<RechargeUseItem> items;
    }
    /**
     * 交易记录
     */
    public static class RechargeUseItem{
        /**
         * id
         */
        @SerializedName("movieId")
        public int movieId;
        /**
         *   电影名称
         */
        @SerializedName("name")
        public String name;
        /**
         *   图片
         */
        @SerializedName("imgUrl")
        public String imgUrl;

        /**
         *    更新时间
         */
        @SerializedName("updateTime")
        public String updateTime;

        /**
         * 总消费阅点
         */
        @SerializedName("totalCost")
        public int totalCost;
        /**
         * 更新文案
         */
        @SerializedName("latestInfo")
        public String latestInfo;
    }
}
