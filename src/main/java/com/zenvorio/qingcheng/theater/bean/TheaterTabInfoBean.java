/*
 * Describes one theater tab, with its id, display name, choice value and sections, read through
 * Gson names. getStrId gives a text key that falls back to the name, and setDisplayName returns
 * the bean so calls can be chained.
 */
package com.zenvorio.qingcheng.theater.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TheaterTabInfoBean implements Serializable {
    @SerializedName("choice")
    private int choice;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("id")
    private int id;
    @SerializedName("list")
    private List<TheaterListTypeBean> list;

    public int getChoice() {
        return choice;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public List<TheaterListTypeBean> getList() {
        return list;
    }

    /**
     * Returns the id as text, so 12 gives "12". When the id is 0 it returns displayName instead,
     * which may be null.
     */
    public String getStrId() {
        if (id == 0) {
            return displayName;
        }
        return id + "";
    }

    public TheaterTabInfoBean setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    public void setList(List<TheaterListTypeBean> list) {
        this.list = list;
    }
}
