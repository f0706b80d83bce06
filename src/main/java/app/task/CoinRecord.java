package app.task;

import app.json.annotation.JsonField;

/**
 * A pair of counters parsed from "times" and "coins".
 */
public class CoinRecord {

  @JsonField("times")
  public int times;
  @JsonField("coins")
  public int coins;
}
