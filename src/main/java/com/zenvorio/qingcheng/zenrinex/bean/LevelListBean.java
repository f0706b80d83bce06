/*
 * Serializable Gson model of one level entry with nine fields: level, image, title, description,
 * reward status, button text, count, finish count and key. Each field has a getter and a setter.
 * It is a standalone model and not a BaseEntity subclass.
 */
package com.zenvorio.qingcheng.zenrinex.bean;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class LevelListBean implements Serializable {
    @SerializedName(value = "level")
    private int level;
    @SerializedName(value = "img")
    private String img;
    @SerializedName(value = "title")
    private String title;
    @SerializedName(value = "desc")
    private String desc;
    /**
     * The status is a raw int code, and this class attaches no meaning to its values.
     */
    @SerializedName(value = "rewardStatus")
    private int rewardStatus;
    @SerializedName(value = "btn")
    private String btn;
    /**
     * count and finishCount are independent ints; nothing here checks that finishCount stays at or
     * below count.
     */
    @SerializedName(value = "count")
    private int count;
    @SerializedName(value = "finishCount")
    private int finishCount;
    @SerializedName(value = "key")
    private String key;

    /**
     * Getters return fields as stored, so unset strings come back null and unset ints come back 0.
     */
    public String getBtn() {
        return btn;
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public String getImg() {
        return img;
    }

    public String getKey() {
        return key;
    }

    public int getLevel() {
        return level;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public String getTitle() {
        return title;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
