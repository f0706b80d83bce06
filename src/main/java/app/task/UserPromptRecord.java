package app.task;

import app.json.annotation.JsonField;

/**
 * One record per user and date; times and promptTimes are separate counters and are not tied
 * together here.
 */
public class UserPromptRecord {
  @JsonField("userId")
  public String userId;
  /**
   * The date is kept as a string, so compare it with the same format it was written in.
   */
  @JsonField("date")
  public String date;
  @JsonField("times")
  public int times;
  @JsonField("promptTimes")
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
