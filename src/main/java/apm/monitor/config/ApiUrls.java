/*
 * Holds two static, mutable URL lists, one for fetching settings and one for posting performance
 * data, each given one entry at class load.
 */
package apm.monitor.config;

import java.util.ArrayList;
import java.util.List;

public class ApiUrls {
    public static final List<String> settingsUrls = new ArrayList<>();
    public static final List<String> collectUrls = new ArrayList<>();

    static {
       settingsUrls.add("https://apmplus.volces.com/settings/get");
        collectUrls.add("https://apmplus.volces.com/monitor/collect/c/performance/");
    }
}
