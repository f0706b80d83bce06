/*
 * Request parameters that add a Gson-keyed task id and level id to the base class, each with a
 * plain getter and setter over its public field.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import com.google.gson.annotations.SerializedName;

public class TaskLevelReward extends BaseRequestParams {

    @SerializedName("taskId")
    public int taskId;
    @SerializedName("levelId")
    public int levelId;

    public int getLevelId() {
        return levelId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
}
