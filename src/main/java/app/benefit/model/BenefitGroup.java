/*
 * Gson model of one group in the benefit config's block list. The loaders read only its actList
 * and take the first task from it.
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 任务分组
 */
public class BenefitGroup {

    /**
     * Tasks in server order; both loaders look only at index 0.
     */
    @SerializedName("actList")
    private List<BenefitTask> actList;
    @SerializedName("iconUrl")
    private String iconUrl; // 图标icon

    /**
     * Absent JSON values for id, sort and refId stay 0, because they are plain ints.
     */
    @SerializedName("id")
    private int id;
    /**
     * Ascending display order of the group.
     */
    @SerializedName("sort")
    private int sort; // 顺序排列
    @SerializedName("refId")
    private int refId;

    /**
     * Text shown as the group's title.
     */
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("style")
    private int style;

    public List<BenefitTask> getActList() {
        return actList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getId() {
        return id;
    }

    public int getRefId() {
        return refId;
    }

    public int getSort() {
        return sort;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Replaces the task list of the group as a whole.
     */
    public void setActList(List<BenefitTask> actList) {
        this.actList = actList;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStyle(int style) {
        this.style = style;
    }


}
