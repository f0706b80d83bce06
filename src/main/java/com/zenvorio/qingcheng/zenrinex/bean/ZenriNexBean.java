package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.model.HistoryBean;

import java.io.Serializable;
import java.util.List;

import ya.yj.ya.y0.y8_2;

/**
 * Holds one entry of type TaskList, which carries a count and the task items.
 */
public class ZenriNexBean extends BaseEntity<ZenriNexBean.TaskList>{
    public static class TaskList {
        @y8_2(value = "times")
        private int times;
        @y8_2(value = "tasks")
        private List<ItemBean> tasks;

        /**
         * This returns null if tasks were never assigned.
         */
        public List<ItemBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<ItemBean> tasks) {
            this.tasks = tasks;
        }

        /**
         * The getter is named getTimes2, which differs from ItemBean.getTimes. Renaming either one
         * changes every caller.
         */
        public int getTimes2() {
            return times;
        }

        public void setTimes2(int times) {
            this.times = times;
        }
    }
    /**
     * ItemBean is Serializable, so objects of it can be passed where Java serialization is
     * required.
     */
    public static class ItemBean implements Serializable{
        @y8_2(value = "id")
        private int id;
        @y8_2(value = "type")
        private int type;
        @y8_2(value = "times")
        private int times;
        @y8_2(value = "amount")
        private int amount;
        @y8_2(value = "status")
        private int status;
        @y8_2(value = "curTime")
        private int curTime;
        /**
         * This is null until it is assigned, so check it before iterating.
         */
        @y8_2(value = "movieList")
        private List<HistoryBean> movieList;

        public int getAmount() {
            return amount;
        }

        public int getCurTime() {
            return curTime;
        }

        public int getId() {
            return id;
        }

        public List<HistoryBean> getMovieList() {
            return movieList;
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

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurTime(int curTime) {
            this.curTime = curTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMovieList(List<HistoryBean> movieList) {
            this.movieList = movieList;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public void setType(int type) {
            this.type = type;
        }
    }


}
