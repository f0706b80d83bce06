/*
 * Gson model of progress for one task. The ZenriNexProgress payload holds a top-level times count
 * and a single TaskBean with id, times, amount, status and type. Both classes implement
 * Serializable and expose getters with no setters.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

//查询任务完成情况
public class ZenriNexProgressBean extends BaseEntity<ZenriNexProgressBean.ZenriNexProgress> {

    public static class ZenriNexProgress implements Serializable {
        @SerializedName(value = "times")
        private int times;
        /**
         * A single task, unlike ZenriNexBean.TaskList, which holds its tasks as a list.
         */
        @SerializedName(value = "task")
        private TaskBean task;

        public TaskBean getTask() {
            return task;
        }

        public int getTimes() {
            return times;
        }
    }

    public static class TaskBean implements Serializable {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "times")
        private int times;
        @SerializedName(value = "amount")
        private int amount;
        @SerializedName(value = "status")
        private int status;
        @SerializedName(value = "type")
        private int type;

        public int getAmount() {
            return amount;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTimes() {
            return times;
        }

        public int getType() {
            return type;
        }
    }
}
