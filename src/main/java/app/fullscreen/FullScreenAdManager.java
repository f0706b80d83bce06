package app.fullscreen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ad.nativead.model.template.TemplateAdContract;
import app.ad.config2.AdStrategyConfig;

/**
 * Holds the full-screen (touch) strategy of the reading config and counts today's full-screen
 * clicks, in total and per cp, against its limits.
 */
public class FullScreenAdManager {

    private static final FullScreenAdManager instance = new FullScreenAdManager();

    public static FullScreenAdManager getInstance() {
        return instance;
    }

    private AdStrategyConfig config;
    private String day = "";
    private int todayClicks;
    private final Map<String, Integer> cpClicks = new HashMap<>();
    private long lastClickTime;

    public void applyConfig(AdStrategyConfig config) {
        this.config = config;
    }

    /** Starts the day's counts afresh when the date has changed since the last click. */
    public void initClickInfo() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        if (!today.equals(day)) {
            day = today;
            todayClicks = 0;
            cpClicks.clear();
        }
    }

    public void onFullScreenClick(TemplateAdContract ad, int adState) {
        initClickInfo();
        todayClicks++;
        String cp = ad.commonParams().getCp();
        Integer count = cpClicks.get(cp);
        cpClicks.put(cp, count == null ? 1 : count + 1);
        lastClickTime = System.currentTimeMillis();
    }

    /** Today's full-screen limit; 0 means full screen is off. */
    public int getDailyLimit() {
        return config == null ? 0 : config.limitCount;
    }

    /** The strategy config id, reported with each ad. */
    public int getFullScreenTotal() {
        return config == null ? 0 : config.configId;
    }

    public int getMinShowInterval() {
        return config == null ? 0 : config.fullScreenInterval;
    }

    public int getCacheTimeSeconds() {
        return config == null ? 0 : config.aheadCacheTime;
    }

    /** True once the cache time has passed since the last full-screen click (or there was none). */
    public boolean isCacheTimeReached() {
        return lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= getCacheTimeSeconds() * 1000L;
    }

    /** The level of the next full screen: one above today's clicks. */
    public int getAdLevel() {
        initClickInfo();
        return todayClicks + 1;
    }

    public int getTodayClicks() {
        initClickInfo();
        return todayClicks;
    }

    public int getCpClicks(String cp) {
        initClickInfo();
        Integer count = cpClicks.get(cp);
        return count == null ? 0 : count;
    }

    public AdStrategyConfig.CpConfig getCpConfig(String cp) {
        if (config == null || config.cpConfigs == null || cp == null) {
            return null;
        }
        for (AdStrategyConfig.CpConfig cpConfig : config.cpConfigs) {
            if (cp.equals(cpConfig.cpId)) {
                return cpConfig;
            }
        }
        return null;
    }

    /** Whether the day's total limit still leaves room for a full screen. */
    public boolean hasDailyQuota() {
        return getDailyLimit() > 0 && getTodayClicks() < getDailyLimit();
    }

    /** A cp may show full screen when it is configured and neither its nor the day's limit is used up. */
    public boolean canShowCpFullScreen(String cp) {
        AdStrategyConfig.CpConfig cpConfig = getCpConfig(cp);
        return cpConfig != null && hasDailyQuota() && getCpClicks(cp) < cpConfig.cpLimitCount;
    }

    /** Same check for a cp named by the pools and priority handlers. */
    public boolean canShowForCp(String cp) {
        return canShowCpFullScreen(cp);
    }

    /** A cp configured with a value level is preferred over the others. */
    public boolean isPriorityCp(String cp) {
        AdStrategyConfig.CpConfig cpConfig = getCpConfig(cp);
        return cpConfig != null && cpConfig.valueLevel > 0;
    }
}
