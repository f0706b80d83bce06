package app.fullscreen;

import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import ad.callback.AdWrapper;
import app.ad.config2.AdStrategyConfig;

/**
 * Full-screen touch ads: the touch strategy of the read config (touchCfg) against the day's
 * full-screen clicks, overall and per cp, and the time of the last one. The counts are kept per
 * day in the KV store.
 */
public class FullScreenAdManager {
    private static final String KV_ID = "yyad_kv_id";
    private static final String KEY_DATE = "fullScreenClickDate";
    private static final String KEY_COUNT = "fullScreenClickCount";
    private static final String KEY_TIME = "fullScreenClickTime";
    private static final String KEY_CP = "fullScreenCpClicks";

    private static final FullScreenAdManager instance = new FullScreenAdManager();

    private AdStrategyConfig config;
    /**
     * Empty until initClickInfo, so the first checkDay always resets.
     */
    private String date = "";
    private int clickCount;
    private long lastClickTime;
    private Map<String, Integer> cpClicks = new HashMap<>();

    public static FullScreenAdManager getInstance() {
        return instance;
    }

    public void applyConfig(AdStrategyConfig config) {
        this.config = config;
    }

    /** Reads the day's clicks; a new day starts from zero. */
    public void initClickInfo() {
        date = YYKv.getStringValueWithID(KV_ID, KEY_DATE, "");
        clickCount = YYKv.getIntValueWithID(KV_ID, KEY_COUNT, 0);
        lastClickTime = YYKv.getLongValueWithID(KV_ID, KEY_TIME, 0L);
        // A missing entry reads as "{}", giving an empty map. A null parse result is also replaced
        // with an empty map.
        Map<String, Integer> saved = new Gson().fromJson(YYKv.getStringValueWithID(KV_ID, KEY_CP, "{}"),
                new TypeToken<HashMap<String, Integer>>() {
                }.getType());
        cpClicks = saved != null ? saved : new HashMap<>();
        // Runs after loading, so yesterday's stored counts start from zero. The reset is saved
        // only with the next click.
        checkDay();
    }

    private void checkDay() {
        String today = YYUtils.getSimpleDate();
        // Days are compared as date strings, so any change of the date starts a new count.
        if (!today.equals(date)) {
            date = today;
            clickCount = 0;
            cpClicks.clear();
        }
    }

    /** A full-screen click on the ad: counted for the day and for its cp. */
    public void onFullScreenClick(AdWrapper ad, int adState) {
        // Reset before counting, so the first click of a new day counts as 1.
        checkDay();
        clickCount++;
        lastClickTime = System.currentTimeMillis();
        String cp = ad.commonParams().getCp();
        Integer count = cpClicks.get(cp);
        cpClicks.put(cp, count == null ? 1 : count + 1);
        YYKv.putStringValueWithID(KV_ID, KEY_DATE, date);
        YYKv.putIntValueWithID(KV_ID, KEY_COUNT, clickCount);
        YYKv.putLongValueWithID(KV_ID, KEY_TIME, lastClickTime);
        // The per-cp map is stored as JSON, the same form that initClickInfo reads back.
        YYKv.putStringValueWithID(KV_ID, KEY_CP, new Gson().toJson(cpClicks));
    }

    /** Full-screen clicks left today (0 without a config). */
    public int getDailyLimit() {
        if (config == null) {
            return 0;
        }
        checkDay();
        // Clamped at 0: for example, a limit of 5 with 7 clicks gives 0, not -2.
        return Math.max(0, config.limitCount - clickCount);
    }

    /** The touch config's id, reported with the read sites' ads. */
    public int getFullScreenTotal() {
        return config == null ? 0 : config.configId;
    }

    /** The level of the next full-screen ad: its place in the day's clicks. */
    public int getAdLevel() {
        checkDay();
        // With no clicks today the level is 1.
        return clickCount + 1;
    }

    /** Seconds ahead of the next full-screen time at which ads are cached for it. */
    public int getCacheTimeSeconds() {
        return config == null ? 0 : config.aheadCacheTime;
    }

    /** The next full-screen time (interval after the last click) is within the cache time. */
    public boolean isCacheTimeReached() {
        if (config == null) {
            return false;
        }
        // Never clicked, so the cache time counts as reached at once.
        if (lastClickTime <= 0) {
            return true;
        }
        long next = lastClickTime + config.fullScreenInterval * 1000L;
        // For example, an interval of 60 s and an ahead time of 10 s give true from 50 s after the
        // last click.
        return System.currentTimeMillis() >= next - config.aheadCacheTime * 1000L;
    }

    public int getMinShowInterval() {
        return config == null ? 0 : config.fullScreenInterval;
    }

    /** The cps whose full-screen ads are run first. */
    public boolean isPriorityCp(String cp) {
        // Priority also requires that the cp may show now.
        return ("guangdiantong".equals(cp) || "toutiao".equals(cp) || "baidu".equals(cp)) && canShowForCp(cp);
    }

    /** The cp is in the touch config and has clicks left today, as has the day overall. */
    public boolean canShowForCp(String cp) {
        // The day's overall limit is checked before the cp's own limit.
        if (config == null || config.cpConfigs == null || getDailyLimit() <= 0) {
            return false;
        }
        for (AdStrategyConfig.CpConfig cpConfig : config.cpConfigs) {
            // The first entry with this cp id decides. A cp that is not listed may not show.
            if (cpConfig.cpId != null && cpConfig.cpId.equals(cp)) {
                Integer count = cpClicks.get(cp);
                return (count == null ? 0 : count) < cpConfig.cpLimitCount;
            }
        }
        return false;
    }

    public boolean canShowCpFullScreen(String cp) {
        return canShowForCp(cp);
    }
}
