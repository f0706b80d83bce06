package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import app.json.annotation.JsonField;

/**
 * Request for a timed reward; exTime is kept as a string, not a number.
 */
public class TimedReward extends BaseRequestParams {

    @JsonField("subType")
    public int subType;
    @JsonField("taskId")
    public int taskId;
    @JsonField("levelId")
    public int levelId;
    @JsonField("exTime")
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
