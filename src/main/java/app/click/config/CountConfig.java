/*
 * Gson-mapped string key and string-to-integer count map; both are non-null by default when their
 * keys are absent.
 */
package app.click.config;

import java.util.HashMap;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

public class CountConfig {
    @SerializedName("s")
    public String key = "";
    @SerializedName("c")
    public Map<String, Integer> countMap = new HashMap<>();
}
