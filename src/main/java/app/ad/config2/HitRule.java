package app.ad.config2;

import lib.json.bind.annotation.JsonField;

/**
 * Plain holder filled from JSON; any key missing from the input leaves its field at zero.
 */
public class HitRule {
        @JsonField("timeLimit") public int timeLimit;
        @JsonField("hitPercent") public float hitPercent;
        @JsonField("hitLowPrice") public int hitLowPrice;
    }
