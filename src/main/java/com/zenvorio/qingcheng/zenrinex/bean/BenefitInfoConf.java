/*
 * Gson-mapped model of a benefit configuration. The nested BenefitInfo is the type argument to
 * BaseEntity, and Gson fills its four private fields from the JSON keys named in each
 * SerializedName annotation. The getters and setters give plain read and write access to those
 * fields.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import com.zenvorio.common.BaseEntity;

import java.util.List;

import app.benefit.model.BenefitGroup;
import com.google.gson.annotations.SerializedName;

public class BenefitInfoConf extends BaseEntity<BenefitInfoConf.BenefitInfo> {
    public static class BenefitInfo {
        @SerializedName(value = "id")
        private int id;
        @SerializedName(value = "desc")
        private String desc;
        @SerializedName(value = "name")
        private String name;
        /**
         * Gson builds each element as a BenefitGroup; if the key is missing, the list stays null
         * rather than empty.
         */
        @SerializedName(value = "blockList")
        private List<BenefitGroup> blockList;

        public List<BenefitGroup> getBlockList() {
            return blockList;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public void setBlockList(List<BenefitGroup> blockList) {
            this.blockList = blockList;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
