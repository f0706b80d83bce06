package app.task;

import app.json.annotation.JsonField;

/**
 * Holds one free-form string under "extra".
 */
public class ExtraInfo {

  @JsonField("extra")
  public String extra;

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }
}
