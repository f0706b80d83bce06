/*
 * Request parameters that add a sub-type, task id and level id as integers and exTime as a string
 * to the base class. Plain getters and setters work over the public fields.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import com.google.gson.annotations.SerializedName;

public class TimedReward extends BaseRequestParams {

    @SerializedName("subType")
    public int subType;
    @SerializedName("taskId")
    public int taskId;
    @SerializedName("levelId")
    public int levelId;
    /**
     * A String, so it is serialized exactly as given, with no number formatting.
     */
    @SerializedName("exTime")
    public String exTime;

    public String getExTime() {
        return exTime;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getSubType() {
        return subType;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
