/*
 * Request parameters that add task and level ids, a coinsField string and an integer verifyValue
 * to the base class. Each field has a plain getter and setter over its public field.
 */
package app.task.reward;

import app.ad.request.base.BaseRequestParams;

import com.google.gson.annotations.SerializedName;

public class VerifyReward extends BaseRequestParams {

    @SerializedName("taskId")
    public int taskId;
    @SerializedName("levelId")
    public int levelId;
    @SerializedName("coinsField")
    public String coinsField;
    /**
     * An int, so it defaults to 0 when never set and is serialized as a JSON number.
     */
    @SerializedName("verifyValue")
    public int verifyValue;

    public String getCoinsField() {
        return coinsField;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getVerifyValue() {
        return verifyValue;
    }

    public void setCoinsField(String coinsField) {
        this.coinsField = coinsField;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setVerifyValue(int verifyValue) {
        this.verifyValue = verifyValue;
    }
}
