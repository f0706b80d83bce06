package app.ad.config;

import app.json.mapper.annotation.JsonField;

/**
 * JSON-mapped cap settings; missing keys stay 0.
 */
public class CapConfig {

    @JsonField("cacheLevel")
    public int cacheLevel;

    @JsonField("cap")
    public int cap;

    @JsonField("lowerCap")
    public int lowerCap;

}
