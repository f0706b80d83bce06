package com.zenvorio.qingcheng.personal.feedback.history;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Server response for the feedback history; the JSON keys are bound by the annotations, so
 * renaming fields does not change the wire names.
 */
public class FeedHistoryBean extends BaseEntity<FeedHistoryBean.FeedHistoryPage> {

    public static class FeedHistoryPage {

        @y8_2("count")
        public int count;

        @y8_2("list")
        public List<FeedHistoryItem> list;
    }

    /**
     * Status 2 is shown as replied; every other value, including 0 when absent, is shown as
     * pending.
     */
    public static class FeedHistoryItem {

        @y8_2("handlerResult")
        public String handlerResult;

        @y8_2("type")
        public int type;

        @y8_2("createTime")
        public String createTime;

        @y8_2("reply")
        public String reply;

        @y8_2("status")
        public int status;

        @y8_2("problem")
        public String problem;

        @y8_2("handlerUid")
        public String handlerUid;
    }
}
