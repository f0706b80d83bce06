/*
 * Gson-mapped wrapper for one "extra" string with a getter and setter.
 */
package app.task;

import com.google.gson.annotations.SerializedName;

public class ExtraInfo {

  @SerializedName("extra")
  public String extra;

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }
}
