package com.zenvorio.qingcheng.zenrinex.bean;

import java.io.Serializable;

import ya.yj.ya.y0.y8_2;

/**
 * LevelListBean stands alone rather than wrapping a BaseEntity. It is Serializable and has a
 * getter and setter for every field.
 */
public class LevelListBean implements Serializable {
    @y8_2(value = "level")
    private int level;
    @y8_2(value = "img")
    private String img;
    @y8_2(value = "title")
    private String title;
    @y8_2(value = "desc")
    private String desc;
    @y8_2(value = "rewardStatus")
    private int rewardStatus;
    @y8_2(value = "btn")
    private String btn;
    @y8_2(value = "count")
    private int count;
    /**
     * This is a separate value from count. No relation between the two is enforced here, so
     * finishCount can exceed count.
     */
    @y8_2(value = "finishCount")
    private int finishCount;
    @y8_2(value = "key")
    private String key;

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
