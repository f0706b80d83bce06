package ad.sdk.config;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:百分比区间
 */
public class PercentRange {

    /**
     * Inclusive or exclusive bounds are left to the code that reads the range.
     */
    @JsonField("start")
    public int start;

    @JsonField("end")
    public int end;

    /**
     * Integer percent for this range.
     */
    @JsonField("percent")
    public int percent;

}
