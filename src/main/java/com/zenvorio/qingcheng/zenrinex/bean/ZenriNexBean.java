/*
 * Gson model of a task list. TaskList holds a times count and a list of ItemBean tasks, and each
 * ItemBean holds id, type, times, amount, status, current time and a list of HistoryBean entries.
 * TaskList is the BaseEntity payload, while ItemBean is Serializable, so single tasks can go
 * through Java serialization. Every field has a getter and a setter.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;
import com.zenvorio.data.database.model.HistoryBean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ZenriNexBean extends BaseEntity<ZenriNexBean.TaskList>{
    public static class TaskList {
        @SerializedName(value = "times")
        private int times;
        @SerializedName(value = "tasks")
        private List<ItemBean> tasks;

        public List<ItemBean> getTasks() {
            return tasks;
        }

        public void setTasks(List<ItemBean> tasks) {
            this.tasks = tasks;
        }

        /**
         * The accessor pair for times is named getTimes2 and setTimes2. Callers must use these
         * names to reach the list-level times value, which is separate from each ItemBean's own
         * times.
         */
        public int getTimes2() {
            return times;
        }

        public void setTimes2(int times) {
            this.times = times;
        }
    }
    public static class ItemBean implements Serializable{
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "type")
        private int type;
        @SerializedName(value = "times")
        private int times;
        @SerializedName(value = "amount")
        private int amount;
        @SerializedName(value = "status")
        private int status;
        /**
         * An int read from curTime; its unit is not defined here.
         */
        @SerializedName(value = "curTime")
        private int curTime;
        /**
         * Holds HistoryBean elements from the database model package and stays null when the key
         * is absent.
         */
        @SerializedName(value = "movieList")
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
