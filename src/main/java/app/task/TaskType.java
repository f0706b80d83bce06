package app.task;

import app.json.annotation.JsonField;

/**
 * Carries only a numeric type parsed from "type".
 */
public class TaskType {

  @JsonField("type")
  public int type;
}
