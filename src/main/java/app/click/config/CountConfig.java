package app.click.config;

import java.util.HashMap;
import java.util.Map;

import app.json.annotation.JsonField;

/**
 * Holds per-key integer counts under the JSON keys "s" and "c".
 */
public class CountConfig {
    @JsonField("s")
    public String key = "";
    @JsonField("c")
    public Map<String, Integer> countMap = new HashMap<>();
}
