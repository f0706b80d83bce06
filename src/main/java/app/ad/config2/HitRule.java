/*
 * Gson-mapped rule of three values: a time limit, a hit percentage and a low price.
 */
package app.ad.config2;

import com.google.gson.annotations.SerializedName;

public class HitRule {
        @SerializedName("timeLimit") public int timeLimit;
        @SerializedName("hitPercent") public float hitPercent;
        @SerializedName("hitLowPrice") public int hitLowPrice;
    }
