package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.io.Serializable;

import ya.yj.ya.y0.y8_2;

//查询任务完成情况
public class ZenriNexProgressBean extends BaseEntity<ZenriNexProgressBean.ZenriNexProgress> {

    /**
     * This pairs an overall times count with a single TaskBean; both types are Serializable.
     */
    public static class ZenriNexProgress implements Serializable {
        @y8_2(value = "times")
        private int times;
        @y8_2(value = "task")
        private TaskBean task;

        public TaskBean getTask() {
            return task;
        }

        public int getTimes() {
            return times;
        }
    }

    /**
     * TaskBean has getters only, so its values cannot be changed through this class after they are
     * filled in.
     */
    public static class TaskBean implements Serializable {
        @y8_2(value = "id")
        private int id;
        @y8_2(value = "times")
        private int times;
        @y8_2(value = "amount")
        private int amount;
        @y8_2(value = "status")
        private int status;
        @y8_2(value = "type")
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
