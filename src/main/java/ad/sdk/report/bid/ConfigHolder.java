package ad.sdk.report.bid;

import java.util.List;

import app.config.model.item.SiteRule;

/**
 * The reader config's multi-ad rules (multiCfg) and mode (cmifs) for the screen ad pool.
 */
public class ConfigHolder {
    /**
     * Volatile because the config load writes these and the ad pool reads them on other threads.
     * The rules are null until set and may be set to null.
     */
    private static volatile List<SiteRule> siteRules;
    private static volatile int mode;

    public static void updateConfigs(List<SiteRule> rules) {
        siteRules = rules;
    }

    public static List<SiteRule> getSiteRules() {
        return siteRules;
    }

    public static void setMode(int value) {
        mode = value;
    }

    /**
     * Mode is 0 until setMode is called.
     */
    public static boolean isModeOne() {
        return mode == 1;
    }
}
