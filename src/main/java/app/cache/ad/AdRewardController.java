/*
 * Singleton entry point for reward-video ad sites. Each query looks up the site's BaseAdManager in
 * AdLoaderRegistry and reads its current config: the daily cap, the wait time and the price. The
 * cap is checked against the view count stored in AdLocalStore. The show methods build a
 * RewardAdLoader and hand it an Activity, which is the only step that starts it. The pool-wide top
 * eCPM and the load status are read from the loader registered for site 667.
 */
package app.cache.ad;

import android.app.Activity;

import ad.core.callback.AdEventCallback;
import app.task.UserPromptRecord;
import ad.reward.loader.RewardAdLoader;
import ad.store.AdLocalStore;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;

public class AdRewardController {

    private static final String TAG = "AdRewardController";

    public static AdRewardController instance = new AdRewardController();

    private AdRewardController() {
    }

    public static AdRewardController getInstance() {
        return instance;
    }

    /**
     * A limit of 0 means uncapped, and getLimit also returns 0 when the site has no loader or no
     * valid config. For example, limit 3 with 2 recorded views returns true, and with 3 views it
     * returns false.
     */
    public boolean isWithinLimit(int site) {
        int limit = getLimit(site);
        UserPromptRecord model = AdLocalStore.getRewardViewTimes(site);
        // 数量超了，就不显示，否则显示
        return limit == 0 || model.getTimes() < limit;
    }

    /**
     * Note the argument order: RewardAdLoader takes extra before the read time, unlike this
     * method's parameters.
     */
    public RewardAdLoader createLoader(int site, int uBookId, int uChapterId, int uReadTime, String extra) {
        return new RewardAdLoader(site, uBookId, uChapterId, extra, uReadTime);
    }

    /** The site has a loader with a valid config. */
    public boolean isConfigured(int site) {
        return hasAd(site);
    }

    /** The site's daily limit is not used up. */
    public boolean isOpen(int site) {
        return isWithinLimit(site);
    }

    public boolean hasAd(int site) {
        BaseAdManager loader = AdLoaderRegistry.getInstance().getLoader(site);
        return loader != null && loader.hasAnyValidConfig();
    }

    public int getLimit(int site) {
        BaseAdManager loader = AdLoaderRegistry.getInstance().getLoader(site);
        int limit = 0;
        if (loader != null && loader.hasAnyValidConfig()) {
            limit =   loader.getCurrentConfig().config.times; // 免广告每天限制次数
        }
        return limit;
    }

    /**
     * Falls back to 20 only when there is no valid config; a configured waitTime of 0 or less is
     * returned as is, and computeDialogType treats that as no dialog.
     */
    public int getIntervalSeconds(int site) {
        BaseAdManager loader = AdLoaderRegistry.getInstance().getLoader(site);
        int seconds = 20;
        if (loader != null && loader.hasAnyValidConfig()) {
            seconds =  loader.getCurrentConfig().config.waitTime; // 免广告间隔时长
        }
        return seconds;
    }


    // 广告池的最高价格
    public int getTopEcpm() {
        BaseAdManager configManager = AdLoaderRegistry.getInstance().getLoader(667);
        if (configManager == null) {
            return -1;
        }
        if (configManager.getDefaultConfig() != null) {
            return configManager.getDefaultConfig().commonParams().getSortEcpm();
        }
        return -1;
    }

    // 广告位配置的价格
    public int getConfigPrice(int site) {
        BaseAdManager configManager = AdLoaderRegistry.getInstance().getLoader(site);
        int price = 0;
        if (configManager != null && configManager.hasAnyValidConfig()) {
            price =  configManager.getCurrentConfig().getPrice();
        }
        return price;
    }

    /**
     * Returns 0 when the 667 loader is not registered; otherwise the loader's ad type.
     */
    public int getLoadStatus() {
        BaseAdManager configManager = AdLoaderRegistry.getInstance().getLoader(667);
        if (configManager == null) {
            return 0;
        }
        return configManager.getAdType();
    }

    /**
     * The stored view time is read as an end time: if it holds now plus 60000 ms, this returns
     * true for the next minute. EndDialogController counts it as one of the two ad-free signals.
     */
    public boolean isExpired() {
        long viewTime = AdLocalStore.getRewardVideoViewTime();
        return System.currentTimeMillis() < viewTime;
    }

    /**
     * 展示激励视频
     * @param activity 当前界面
     * @param uBookId 书籍id
     * @param uChapterId 章节id
     * @param site 激励视频广告位id
     */
    public void showAd(Activity activity, int uBookId, int uChapterId, int site) {
        // No listener is set and the read time is 0 with an empty extra; attaching the activity is
        // what starts the loader.
        RewardAdLoader loader = createLoader(site, uBookId, uChapterId, 0, "");
        loader.attachActivity(activity);
    }

    public void showIfNeeded(Activity activity, int site) {
        // Returns early when the site has no ad, so the show call runs only when hasAd is
        // true.
        if (! AdRewardController.getInstance().hasAd(site)) { return;}
        if (! AdRewardController.getInstance().isWithinLimit(site)) {return;}

        AdRewardController.getInstance().showAd(activity, 0, 0, site);
    }

    /**
     * Unlike showIfNeeded, hasAd is not checked. A site with no config still passes, because its
     * limit comes back as 0.
     */
    public void showIfAllowed(Activity activity, int uBookId, int uChapterId, int site) {
        if (! AdRewardController.getInstance().isWithinLimit(site)) {return;}

        AdRewardController.getInstance().showAd(activity, uBookId, uChapterId, site);
    }

    public void showAdWithDefaults(Activity activity, int site, int uBookId, int uChapterId) {
        showAdWithListener(activity, site, uBookId, uChapterId, 0, "", null);
    }

    /**
     * The setters chain on the loader. Force-preload and the listener, which may be null as
     * showAdWithDefaults passes, are set before attachActivity starts it.
     */
    public void showAdWithListener(Activity activity, int site, int uBookId, int uChapterId, int uReadTime, String extra,
                                   AdEventCallback listener) {
        RewardAdLoader loader = createLoader(site, uBookId, uChapterId, uReadTime, extra);
        loader
                .setLoadListener(listener)
                .setForcePreLoad(true)
                .attachActivity(activity);
    }

    public void showAdWithLoadState(Activity activity, int site, int uBookId, int uChapterId, AdEventCallback callback) {
        showAdWithListener(activity, site, uBookId, uChapterId, 0, "", callback);
    }


}
