/*
 * Describes one section of a theater tab, with its id, type, name, referenced ids and the modules
 * shown in it. copy builds a new bean carrying id, type, displayName and refers, plus the same
 * list reference, so both beans share one module list. referIdList is not carried over and stays
 * null in the copy.
 */
package com.zenvorio.qingcheng.theater.bean;

import java.io.Serializable;
import java.util.List;

import app.feed.model.TheaterModule;
import com.google.gson.annotations.SerializedName;

public class TheaterListTypeBean implements Serializable {
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("id")
    private int id;
    @SerializedName("referIdList")
    private List<Integer> referIdList;
    @SerializedName("refers")
    private String refers;
    @SerializedName("type")
    private int type;

    public List<TheaterModule> list;

    public TheaterListTypeBean copy(){
        TheaterListTypeBean bean = new TheaterListTypeBean();
        bean.id = this.id;
        bean.type = this.type;
        bean.displayName = this.displayName;
        bean.refers = this.refers;
        bean.list = this.list;
        return bean;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public List<TheaterModule> getList() {
        return list;
    }

    public List<Integer> getReferIdList() {
        return referIdList;
    }

    public String getRefers() {
        return refers;
    }

    /**
     * Boxes the int field into an Integer, so the result is never null.
     */
    public Integer getType() {
        return type;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setList(List<TheaterModule> list) {
        this.list = list;
    }

    public void setRefers(String refers) {
        this.refers = refers;
    }

    public void setType(int type) {
        this.type = type;
    }
}
