/*
 * Gson-mapped holder for a single integer "type" value.
 */
package app.task;

import com.google.gson.annotations.SerializedName;

public class TaskType {

  @SerializedName("type")
  public int type;
}
