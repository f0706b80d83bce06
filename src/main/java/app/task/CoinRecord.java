/*
 * Gson-mapped pair of a times count and a coins count.
 */
package app.task;

import com.google.gson.annotations.SerializedName;

public class CoinRecord {

  @SerializedName("times")
  public int times;
  @SerializedName("coins")
  public int coins;
}
