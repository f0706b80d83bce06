/*
 * Gson model for the feedback history response: the BaseEntity payload type is FeedHistoryPage,
 * holding a count and the FeedHistoryItem rows that the history screen displays.
 */
package com.zenvorio.qingcheng.personal.feedback.history;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class FeedHistoryBean extends BaseEntity<FeedHistoryBean.FeedHistoryPage> {

    public static class FeedHistoryPage {

        @SerializedName("count")
        public int count;

        @SerializedName("list")
        public List<FeedHistoryItem> list;
    }

    public static class FeedHistoryItem {

        @SerializedName("handlerResult")
        public String handlerResult;

        @SerializedName("type")
        public int type;

        @SerializedName("createTime")
        public String createTime;

        @SerializedName("reply")
        public String reply;

        /**
         * FeedHistoryViewHolder shows status 2 as replied and every other value as awaiting reply.
         */
        @SerializedName("status")
        public int status;

        @SerializedName("problem")
        public String problem;

        @SerializedName("handlerUid")
        public String handlerUid;
    }
}
