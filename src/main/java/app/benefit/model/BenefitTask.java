/*
 * Gson model of one benefit task. taskType decides which loader accepts it: 1 for the newcomer
 * popup, 2 for the welfare list. The welfare path reads the first styleList entry and the
 * taskExtra progress JSON.
 */
package app.benefit.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BenefitTask {

    @SerializedName("id")
    private int id;

    @SerializedName("key")
    private String key;
    @SerializedName("name")
    private String name;//对应的任务名字
    @SerializedName("rewardStatus")
    private int rewardStatus;
    @SerializedName("sort")
    private int sort; //排序的priority
    /**
     * filterBenefitList uses only the first item.
     */
    @SerializedName("styleList")
    private List<StyleItem> styleList;//style样式内容项,多个排列

    /**
     * JSON in ImgLevelList form; each entry of its list supplies key, rewardStatus, finishCount
     * and count to the config row at the same index.
     */
    @SerializedName("taskExtra")
    private String taskExtra; //对应任务样式扩展

    @SerializedName("taskId")
    private int taskId;
    /**
     * An absent taskType deserializes to 0, which both loaders reject.
     */
    @SerializedName("taskType")
    private int taskType;//1:新人弹窗 2:福利列表

    public int getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public int getSort() {
        return sort;
    }

    public List<StyleItem> getStyleList() {
        return styleList;
    }

    public String getTaskExtra() {
        return taskExtra;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStyleList(List<StyleItem> styleList) {
        this.styleList = styleList;
    }

    public void setTaskExtra(String taskExtra) {
        this.taskExtra = taskExtra;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
