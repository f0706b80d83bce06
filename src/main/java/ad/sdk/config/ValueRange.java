package ad.sdk.config;

import app.json.mapper.annotation.JsonField;

/**
 * @Description:数值区间
 */
public class ValueRange {

    /**
     * Kept as text; the format is set by the config source.
     */
    @JsonField("start")
    public String start;

    @JsonField("end")
    public String end;

    /**
     * Value that applies inside the start to end range.
     */
    @JsonField("val")
    public float value;

}
