/*
 * Gson-mapped per-user record of a date string, a times count and a prompt-times count. Its plain
 * getters and setters read and write the public fields directly.
 */
package app.task;

import com.google.gson.annotations.SerializedName;

public class UserPromptRecord {
  @SerializedName("userId")
  public String userId;
  @SerializedName("date")
  public String date;
  @SerializedName("times")
  public int times;
  /**
   * Kept separate from times, and both default to 0.
   */
  @SerializedName("promptTimes")
  public int promptTimes;

  public String getDate() {
    return date;
  }

  public int getTimes() {
    return times;
  }

  public int getPromptTimes() {
    return promptTimes;
  }

  public String getUserId() {
    return userId;
  }

  public void setDate(String date) {
    this.date = date;
  }

  public void setPromptTimes(int promptTimes) {
    this.promptTimes = promptTimes;
  }

  public void setTimes(int times) {
    this.times = times;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
