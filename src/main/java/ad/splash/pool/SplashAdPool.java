/*
 * Keeps a pool of loaded splash-placement ads (the inherited spareAds list) and hands the best one
 * to a waiting loader. beginLoading builds and sends one request per eligible config item, and
 * notifyAdLoaded feeds each result through addToPool before trying a pending match. loadAd posts
 * two delayed checks on the shared weak handler. At splashTimeout a forced match runs; at
 * fallbackTimeout a softer match only flags waitingForMatch when the pool is empty. shownAd holds
 * the one ad handed out; while it is set, matchAd does nothing until reset destroys and clears it.
 */
package ad.splash.pool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ads.block.AdBlockConfig;
import app.config2.AdManager2;
import app.config2.VipFreeAdConfig;
import ad.sdk.AdSdk;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.config.PoolConfig;
import ad.sdk.config.SiteConfig;
import ad.sdk.core.content.AdContentItem;
import ad.constant.AdErrorCode;

import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.control.FailTimeController;
import app.ad.pool.manager.AbsAdPoolManager;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import ad.cache.pool.AdActionCheck;
import app.ad.log.AdReporter;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;

public class SplashAdPool extends AbsAdPoolManager<AdWrapper> implements AdPolicy {
    public static final String TAG = "CheckSplashInfo";

    /**
     * 到达比价时间时池中没有广告，等待后续广告到达时直接匹配
     */
    public boolean waitingForMatch = false;
    /**
     * 缓存池可缓存的最大广告数
     */
    public int maxCacheSize = 10;
    /**
     * 已匹配使用的广告
     */
    public AdWrapper shownAd;
    /**
     * Set only through setUncontrollableSplashLoadListener, read only by handleUncontrollableAd,
     * and cleared by reset.
     */
    public UncontrollableAdListener uncontrollableListener;
    /**
     * Both defaults are replaced in onAdConfigApplied: from biddingTime and timeout seconds for
     * the optimized adapter, or with fallbackTimeout fixed at 4000 otherwise.
     */
    public int splashTimeout = 5000; // 比价匹配时间（毫秒）
    public int fallbackTimeout = 4000; // 兜底匹配时间（毫秒）
    /**
     * When true, loadAd refuses to start unless a config is applied and its splash switch is on;
     * set through setColdStartSplash before loadAd.
     */
    private boolean coldStartSplash;
    /**
     * Ads counted toward the current tier, reset in beginLoading and checked by stopLoading. With
     * the optimized adapter only non-bidding ads count; with any other adapter every added ad
     * counts.
     */
    public int nonBiddingCount = 0;
    /**
     * Kept as fields so loadAd can remove the exact same instances before posting them again; a
     * new method reference each call could not be cancelled.
     */
    private final Runnable matchOnTimeoutRunnable = this::matchOnTimeout;
    private final Runnable matchOnFallbackRunnable = this::matchOnFallback;

    /**
     * Runs splashTimeout ms after loadAd. The optimized adapter forces a match, so an empty pool
     * makes the polled loader get an error. Other adapters only flag waitingForMatch so the next
     * arriving ad is matched.
     */
    private void matchOnTimeout() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        if (adapter instanceof OptimizedAdPool) {
            matchAd(true);
        } else {
            waitingForMatch = true;
        }
    }

    /**
     * Runs fallbackTimeout ms after loadAd and does nothing for non-optimized adapters.
     * matchAd(false) serves an ad if the pool has one, otherwise it just sets waitingForMatch.
     */
    private void matchOnFallback() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        if (adapter instanceof OptimizedAdPool) {
            matchAd(false);
        }
    }

    /**
     * Debug-only dump of the pool in its current list order; callers sort first when the order
     * matters.
     */
    private void logPoolAds() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            for (AdWrapper spare : spareAds) {
                YYLog.logI(TAG, "广告池内广告 cp: " + spare.commonParams().getCp() +
                        " 是否是竞价广告: " + spare.commonParams().isBidding() +
                        " 广告Bidding价格: " + spare.commonParams().getEcpm() +
                        " 广告保价: " + spare.commonParams().getInsuredEcpm() +
                        " 配置代码位: " + spare.commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + spare.commonParams().getRequestPlaceId() +
                        " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(spare.commonParams().loadTime())));
            }
        }
    }

    /**
     * Callers already hold the spareAds lock, so this does no locking of its own.
     */
    private void removeFromPool(AdWrapper response) {
        if (response == null) {
            return;
        }
        spareAds.remove(response);
    }

    /**
     * 清理缓存池
     * 移除超过最大缓存数量的广告
     */
    private void trimPool() {
        synchronized (spareAds) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "removeMaxAd 当前列表数量: " + getAdType() + " 最大缓存数量: " + maxCacheSize);
            }
            AdWrapper bidWinSpare = null;
            // The head is captured before any removal. Callers sort first, so it is the best ad
            // and is reported as the winner against each evicted bidding ad.
            if (getAdType() > 0) {
                bidWinSpare = spareAds.get(0);
            }

            Iterator<AdWrapper> it = spareAds.iterator();
            int index = 0;
            while (it.hasNext()) {
                AdWrapper spare = it.next();
                // index counts every position, kept or removed, so entries at positions
                // maxCacheSize and above go. Example: maxCacheSize 10 with 13 ads removes
                // positions 10, 11 and 12.
                if (index < maxCacheSize) {
                    index++;
                    continue;
                }
                AdWrapper winner;
                int priceFactor;
                // Only bidding ads get a loss notice, with reason 4 and the head ad's sort ecpm
                // and cp. If the pool was empty before trimming, the head is null, so it uses ecpm
                // 0 and an empty cp.
                if (spare.commonParams().isBidding()) {
                    int ecpm;
                    String cp;
                    if (bidWinSpare != null) {
                        ecpm = bidWinSpare.commonParams().getSortEcpm();
                        cp = bidWinSpare.commonParams().getCp();
                    } else {
                        cp = "";
                        ecpm = 0;
                    }
                    BiddingReportBean bid = BiddingManager.buildReportBean(spare.commonParams().getRealEcpm(), spare.commonParams().getCp(),
                            ecpm, cp, spare.commonParams().isBidding(), AdUtils.getTitle(spare), AdUtils.getAppName(spare), AdUtils.getPackageName(spare));
                    spare.biddingFail(bid.price, 4, bid.winAd, bid);
                    priceFactor = bid.priceFactor;
                    winner = bidWinSpare;
                } else {
                    winner = null;
                    priceFactor = 0;
                }
                // getAdType() is read before it.remove(), so the reported pool size still includes
                // the ad being evicted.
                reportPoolEvent(spare, 5, getAdType(), winner, priceFactor);
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    YYLog.logD(TAG, "移除广告 cp: " + spare.commonParams().getCp() +
                            " 是否是竞价广告: " + spare.commonParams().isBidding() +
                            " 广告Bidding价格: " + spare.commonParams().getEcpm() +
                            " 广告保价: " + spare.commonParams().getInsuredEcpm() +
                            " 配置代码位: " + spare.commonParams().getConfigPlaceId() +
                            " 实际请求代码位: " + spare.commonParams().getRequestPlaceId() +
                            " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                            .format(new Date(spare.commonParams().loadTime())));
                }
                // The iterator's own remove keeps the loop from failing with
                // ConcurrentModificationException.
                it.remove();
                index++;
            }
            logPoolAds();
        }
    }

    /**
     * If AdActionCheck marks the act as special, the ad is destroyed first. The report then still
     * reads its params, and it is sent only for the optimized adapter when the applied config
     * enables reportAdPool.
     */
    private void reportPoolEvent(AdWrapper response, int poolAct, int poolSize, AdWrapper biddingSuccessResponse, int priceFactor) {
        if (AdActionCheck.isSpecialAction(poolAct)) {
            destroyAd(response);
        }
        if (adapter instanceof OptimizedAdPool && currentConfig != null && currentConfig.config.reportAdPool) {
            AdReporter.reportBidPool(response, String.valueOf(poolAct), response.commonParams().getRealRequestId(), String.valueOf(maxCacheSize), String.valueOf(poolSize), String.valueOf(response.commonParams().getSlot().originId), String.valueOf(0), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Runs three rejection checks in order (block list, below-floor bid, above price ceiling)
     * before an ad reaches the pool. Each rejection records a failure with FailTimeController.
     */
    private void addToPool(AdWrapper response) {
        if (AdBlockConfig.isBlocked(response)) {
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            reportPoolEvent(response, 9, getAdType(), null, 0);
            return;
        }
        // 来自优化填充，并且竞价广告的价格小于保价: 竞价失败
        if (adapter instanceof OptimizedAdPool && response.commonParams().isBidding() && response.commonParams().getEcpm() < response.commonParams().getInsuredEcpm()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "广告价格小于保价，不放入池子中 cp: " + response.commonParams().getCp() +
                        " 广告Bidding价格: " + response.commonParams().getEcpm() +
                        " 广告保价: " + response.commonParams().getInsuredEcpm() +
                        " 广告排序价格: " + response.commonParams().getSortEcpm() +
                        " 阶数: " + response.commonParams().getSlot().adContentItem.config.ecpmLevel +
                        " 广告价格权重: " + response.commonParams().getAdPriceWeight() +
                        " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(response.commonParams().loadTime())));
            }
            // The ad's own cp and its insured ecpm are passed as the winning side, so the floor is
            // reported as the price that beat it. Example: bid 80 against a floor of 100 is
            // rejected with reason 0.
            String cp = response.commonParams().getCp();
            BiddingReportBean bid = BiddingManager.buildReportBean(response.commonParams().getRealEcpm(), cp,
                    response.commonParams().getInsuredEcpm(), cp, response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
            response.biddingFail(bid.price, 0, bid.winAd, bid);

            reportPoolEvent(response, 7, getAdType(), response, bid.priceFactor);
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            return;
        }

        // 判断是否是限定高价
        if (response.commonParams().getSlot().adContentItem.exceedsLimitPrice(response.commonParams().getEcpm())) {
            // An over-ceiling ad is destroyed here and gets no pool event, unlike the other two
            // rejection paths.
            YYLog.logD(TAG, "广告限高，不进池子，直接丢弃, 配置限高价格: " +
                    response.commonParams().getSlot().adContentItem.config.biddingUpper +
                    " 代码位: " + response.commonParams().getRequestPlaceId() +
                    " 广告竞价价格: " + response.commonParams().getEcpm());
            destroyAd(response);
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            return;
        }

        // Only accepted ads clear the slot's failure and under-price counters.
        FailTimeController.resetSlotFail(response.commonParams().getSlot().adContentItem, response.commonParams().getSlot().siteId);
        FailTimeController.resetNativeUnderPrice(response, response.commonParams().getSlot().siteId);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "添加广告到缓存中 cp: " + response.commonParams().getCp() +
                    " 是否是竞价广告: " + response.commonParams().isBidding() +
                    " 广告Bidding价格: " + response.commonParams().getEcpm() +
                    " 广告保价: " + response.commonParams().getInsuredEcpm() +
                    " 广告排序价格: " + response.commonParams().getSortEcpm() +
                    " 阶数: " + response.commonParams().getSlot().adContentItem.config.ecpmLevel +
                    " 广告价格权重: " + response.commonParams().getAdPriceWeight() +
                    " 配置代码位: " + response.commonParams().getConfigPlaceId() +
                    " 实际请求代码位: " + response.commonParams().getRequestPlaceId() +
                    " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(response.commonParams().loadTime())));
        }
        // The counter update and the add share the lock so stopLoading and matchAd see them
        // together.
        synchronized (spareAds) {
            if (adapter instanceof OptimizedAdPool) {
                if (!response.commonParams().isBidding()) {
                    nonBiddingCount++;
                }
            } else {
                nonBiddingCount++;
            }
            spareAds.add(response);
            // Reported size is taken after the add, so it includes the new ad.
            reportPoolEvent(response, 1, getAdType(), null, 0);
        }
    }

    /**
     * 处理待处理的广告匹配
     * 如果当前处于等待匹配状态并且广告池数量大于0，则直接执行匹配逻辑。
     */
    private void matchWhenWaiting() {
        // 如果广告池数量大于0，直接比较
        if (waitingForMatch && getAdType() > 0) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "到达比价时间，广告池数量大于0，在抢栈情况下，匹配广告: ");
            }
            // The pool is non-empty here, so immEnd=true only matters if cleanPool inside matchAd
            // empties it. In that case the loader gets the no-fit error instead of waiting again.
            matchAd(true);
        }
    }

    /**
     * 从缓存池中取出排序最靠前的广告，交给等待中的加载器
     */
    public void matchAd(boolean immEnd) {
        // An ad was already handed out for this load; later matches are ignored until reset.
        if (shownAd != null) {
            return;
        }
        // Nothing is waiting for an ad, so the pool is left untouched.
        if (isActiveLoadersEmpty()) {
            return;
        }
        // 清除过期广告
        cleanPool();

        // 如果广告池数量为0，则设置等待状态，当有新数据时匹配广告
        if (getAdType() <= 0) {
            Map.Entry<Integer, AdRequestHolder<AdWrapper>> loader;
            // With immEnd the loader is answered now with error 20005 and the no-fit message.
            // Without it, the flag lets notifyAdLoaded serve the next ad that arrives.
            if (immEnd) {
                loader = pollActiveLoader(true);
                // 已取出的加载器回调无合适广告错误
                if (loader != null && loader.getValue() != null) {
                    loader.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
                }
            } else {
                // 设置等待填充字段为true，让填充在后续到达时直接填充
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    YYLog.logD(TAG, "到达比价时间，广告池数量为0，执行抢栈逻辑: ");
                }
                waitingForMatch = true;
            }
            return;
        }
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> loader = pollActiveLoader(true);
        if (loader == null) {
            return;
        }
        // A preload loader is not served here; the pool and waitingForMatch are left as they were.
        if (loader.getValue().preLoadAd) {
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "移除之前广告池广告数量: " + getAdType());
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "移除之后广告池广告数量: " + getAdType());
        }

        // Cleared before serving so matchWhenWaiting does not match again for the same load.
        waitingForMatch = false;
        synchronized (spareAds) {
            logPoolAds();
            // After sorting, the head is served and nextMaxPrice comes from the new head. Example:
            // sort ecpm 120 then 90 gives nextMaxPrice 90; a lone ad of 120 keeps its own 120.
            sortByEcpmLatest(spareAds);
            AdWrapper spare = spareAds.get(0);
            removeFromPool(spare);
            int nextEcpm = spare.commonParams().getSortEcpm();
            if (!spareAds.isEmpty()) {
                nextEcpm = spareAds.get(0).commonParams().getSortEcpm();
            }
            String log = "匹配广告，记录使用广告的下一个广告价格是: " + nextEcpm;
            spare.commonParams().getExtra().nextMaxPrice = nextEcpm;
            // Settles the win for bidding ads. Second-price kinds are charged the runner-up's real
            // ecpm, or 0 when they were alone. The bivalence kind also stores that value as
            // secondEcpm and then replaces its real ecpm with its wind ecpm. Other bidding ads are
            // charged their own real ecpm.
            if (spare.commonParams().isBidding()) {
                if (spare.isBivalenceAd()) { // 二价广告,竞价成功，记录真实竞价
                    int price = 0;
                    if (spareAds.size() > 0) {
                        price = spareAds.get(0).commonParams().getRealEcpm();
                    }
                    spare.commonParams().getExtra().secondEcpm = price;
                    spare.biddingSuccess(price);

                    price = spare.commonParams().getWindEcpm();
                    spare.commonParams().setRealEcpm(price);
                } else if (spare.isBidSucSecondPrice()) {
                    int realEcpm = 0;
                    if (spareAds.size() > 0) {
                        realEcpm = spareAds.get(0).commonParams().getRealEcpm();
                    }
                    spare.biddingSuccess(realEcpm);
                } else {
                    spare.biddingSuccess(spare.commonParams().getRealEcpm());
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "使用广告 cp: " + spare.commonParams().getCp() +
                        " 是否是竞价广告: " + spare.commonParams().isBidding() +
                        " 广告Bidding价格: " + spare.commonParams().getEcpm() +
                        " 广告保价: " + spare.commonParams().getInsuredEcpm() +
                        " 广告排序价格: " + spare.commonParams().getSortEcpm() +
                        " 广告价格权重: " + spare.commonParams().getAdPriceWeight() +
                        " 配置代码位: " + spare.commonParams().getConfigPlaceId() +
                        " 实际请求代码位: " + spare.commonParams().getRequestPlaceId() +
                        " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                        .format(new Date(spare.commonParams().loadTime())));
            }
            // Set before the listener callback, so a matchAd re-entered from onAdLoad returns at
            // the first check.
            shownAd = spare;
            // Layout code by ad kind: SplashAd2 gets 101 when the slot way is 2 and 100 otherwise;
            // NativeAd2 using the native layout gets 103; anything else keeps 0.
            int style = 0;
            if (spare instanceof SplashAd2) {
                if (spare.commonParams().getSlot().way == 2) {
                    style = 101;
                } else {
                    style = 100;
                }
            } else if (spare instanceof NativeAd2 && spare.commonParams().getExtra().useNativeLayout) {
                style = 103;
            }
            // Pool size is read after the served ad was removed.
            reportPoolEvent(spare, 2, getAdType(), null, 0);
            if (spare instanceof TemplateAdContract) {
                ((TemplateAdContract) spare).setLayout(style);
                ((TemplateAdContract) spare).setChildrenIndex(0);
            }
            List<AdWrapper> list = new ArrayList<>();
            // siteId records which loader key received the ad.
            spare.commonParams().getExtra().siteId = loader.getKey();
            list.add(spare);
            // The loader always receives a single-element list.
            loader.getValue().listener.onAdLoad(list);

            // The rest is re-sorted with sortByEcpm and then trimmed to maxCacheSize, with evicted
            // bidding ads losing to the new head.
            sortByEcpm(spareAds);
            trimPool();
        }
    }

    /**
     * Returns false at once for an empty pool. Otherwise it runs cleanPool and recounts, since
     * cleaning can shrink the pool.
     */
    public boolean hasValidAd() {
        int adType = getAdType();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String text = "开屏广告池广告数量: " + adType;
        }
        if (adType <= 0) {
            return false;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            for (AdWrapper ad : spareAds) {
                String text = "是否有有效广告，广告商: " + ad.commonParams().getCp() + " 广告是否有效: " + ad.isValid();
            }
        }
        cleanPool();
        adType = getAdType();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String text = "开屏广告池有效广告数量: " + adType;
        }
        return adType > 0;
    }

    @Override
    public int getAdType() {
        return spareAds.size();
    }

    /**
     * 清理广告缓存池
     */
    public void cleanPool() {
        synchronized (spareAds) {
            sortByEcpmLatest(spareAds);
            AdWrapper best = selectBest(spareAds);
            prepareOptimal(spareAds, best);
        }
    }

    @Override
    public void loadAd(Context context) {
        // No load happens for ad-free users once the SDK is ready.
        if (AdSdk.isReady() && VipFreeAdConfig.getInstance().isFreeAd()) {
            return;
        }

        if (coldStartSplash && (currentConfig == null || !currentConfig.config.isSplashSwitchOn())) {
            return;
        }
        super.loadAd(context);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String text = "请求一层广告，使用广告配置: " + currentConfig.config.siteCfgId;
        }
        // Each new load starts with no pending match before the timers are re-armed.
        waitingForMatch = false;

        // 延时触发比价匹配和兜底匹配
        YYHandler.getInstance().weakHandler.removeCallbacks(matchOnTimeoutRunnable);
        // Removing first ensures only one pair of delayed matches is pending per load.
        YYHandler.getInstance().weakHandler.removeCallbacks(matchOnFallbackRunnable);
        YYHandler.getInstance().weakHandler.postDelayed(matchOnTimeoutRunnable, splashTimeout);
        // When both times are equal, only the forced match is posted. Example: optimized defaults
        // 5000 and 3000 run the soft match at 3 s and the forced one at 5 s.
        if (splashTimeout != fallbackTimeout) {
            YYHandler.getInstance().weakHandler.postDelayed(matchOnFallbackRunnable, fallbackTimeout);
        }
    }

    /**
     * Read by loadAd, so it must be set before loading starts.
     */
    public void setColdStartSplash(boolean coldStartSplash) {
        this.coldStartSplash = coldStartSplash;
    }

    /**
     * 设置不受控开屏广告的加载监听
     */
    public void setUncontrollableSplashLoadListener(UncontrollableAdListener uncontrollableSplashLoadListener) {
        this.uncontrollableListener = uncontrollableSplashLoadListener;
    }

    /**
     * 传入最后需要跳转的intent，如果当前广告是开屏广告，则该开屏广告会帮我们跳转到该intent。
     * 否则直接启动该intent并结束当前Activity。
     */
    public void jumpToAdOrLaunch(Activity activity, Intent intent) {
        // Read once into a local so the type check and the call see the same ad.
        AdWrapper shownAd = this.shownAd;
        // A served SplashAd2 performs the navigation itself; otherwise the intent is started and
        // the activity finished here.
        if (shownAd instanceof SplashAd2) {
            ((SplashAd2) shownAd).finishAndJump(intent, activity);
        } else {
            activity.startActivity(intent);
            activity.finish();
        }
    }

    @Override
    public int getAdCountLimit(int siteId) {
        // Reports the current pool size whatever siteId is passed.
        return spareAds.size();
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        // Only records the failure for the slot; matching is left to the timers and stopLoading.
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            YYLog.logD(TAG, "广告返回错误 cp: " + slot.adContentItem.config.cp +
                    " 错误码: " + code +
                    " 错误信息: " + message +
                    " 是否是开屏: " + (slot.requestAdType == 11) +
                    " 是否是插屏广告: " + (slot.requestAdType == 13) +
                    " placeId: " + slot.adContentItem.config.placeId +
                    " 阶数: " + slot.adContentItem.config.ecpmLevel +
                    " 阶数: " + slot.adContentItem.config.ecpmLevel +
                    " 是否是Bidding竞价:" + slot.adContentItem.isBidding()
            );
        }
        FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onConfigError(int code, String message) {
        super.onConfigError(code, message);
        // Only one loader, polled with false, receives the config error per call.
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry = pollActiveLoader(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onAdError2(code, message);
    }

    @Override
    public void notifyAdLoaded(List<AdWrapper> responses) {
        // Every response goes through addToPool's checks, then one pending-match attempt follows
        // for the whole batch.
        for (AdWrapper response : responses) {
            // 添加到列表中
            addToPool(response);
        }
        matchWhenWaiting();
    }

    @Override
    public void onAdConfigApplied(Context context, boolean init) {
        super.onAdConfigApplied(context, init);
        if (currentConfig == null) {
            return;
        }
        // 获取缓存池配置
        SiteConfig siteConfig = currentConfig.config;
        // Without a pool config, maxCacheSize keeps its previous value.
        PoolConfig poolConfig = siteConfig.poolConfig;
        if (poolConfig != null) {
            maxCacheSize = poolConfig.cap;
        }
        if (adapter instanceof OptimizedAdPool) {
            // Seconds are converted to milliseconds, and non-positive results fall back to
            // defaults. Example: biddingTime 3 gives 3000; timeout 0 gives 3000 via the fallback.
            splashTimeout = siteConfig.biddingTime * 1000;
            if (splashTimeout <= 0) {
                splashTimeout = 5000;
            }
            fallbackTimeout = siteConfig.timeout * 1000;
            if (fallbackTimeout <= 0) {
                fallbackTimeout = 3000;
            }
        } else {
            // splashTimeout is left unchanged for non-optimized adapters.
            fallbackTimeout = 4000;
        }
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        super.beginLoading(context, slot);
        // Reset before the early returns so stopLoading judges only this tier.
        nonBiddingCount = 0;
        List<AdContentItem> adInfos = getAdInfos(siteId);
        // getAdInfos runs before the slot and context null checks, so its result is read even when
        // those are null.
        if (adInfos.size() <= 0 || slot == null || context == null) {
            return;
        }
        // 需要额外请求时，再加入一次当前站点的广告配置
        if (adapter instanceof OptimizedAdPool && adInfos.get(0).hasNextLevel()) {
            // The optimized adapter with a further tier appends a second fetch of the same site's
            // items, so those items are requested twice.
            List<AdContentItem> insuredAdInfos = getAdInfos(siteId);
            if (insuredAdInfos != null) {
                adInfos.addAll(insuredAdInfos);
            }
        }
        int screenWidth = YYScreenUtil.getWidth(context);
        int screenHeight = YYScreenUtil.getHeight(context);

        List<AdRequest2> requestList = new ArrayList<>();
        for (AdContentItem adInfo : adInfos) {
            int requestType = adInfo.config.adType;
            // Type 0 is treated as 10, which later dispatches to requestSplashAd.
            if (requestType == 0) {
                requestType = 10;
            }
            // 跳过这些请求类型以及被策略过滤的代码位
            if (requestType != 11 && requestType != 12
                    && requestType != 14 && requestType != 15
                    && requestType != 16
                    && requestType != 69
                    && !allowAd(adInfo, siteId)
            ) {
                AdSlot2 adSlot2 = null;
                // Only one specific cp value under the optimized adapter gets an AdSlot2 from
                // wrapAd; every other item builds its params with null.
                if (adapter instanceof OptimizedAdPool && "toutiao".equals(adInfo.config.cp)) {
                    OptimizedAdPool optimizedAdPool = (OptimizedAdPool) adapter;
                    adSlot2 = optimizedAdPool.wrapAd(adInfo.config);
                }
                AdRequest2 copy = buildAdSlotParams(adInfo, slot, requestType, screenWidth, screenHeight, adSlot2).build();
                // The request key is registered before any request is sent.
                addRequestId(copy.requestKey);
                requestList.add(copy);

                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    YYLog.logE(TAG, "缓存池开始请求广告 cp: " + copy.adContentItem.config.cp +
                            " placeId: " + copy.adContentItem.config.placeId +
                            " 数量: " + copy.adContentItem.config.reqCount +
                            " 阶数: " + copy.adContentItem.config.ecpmLevel +
                            " 位置: " + copy.adContentItem.config.priority +
                            " 请求数量：" + copy.adContentItem.config.reqCount +
                            " 广告请求类型：" + AdTypeNames.getTypeLabel(copy.adContentItem.config.adType) +
                            " 广告展示样式：" + AdTypeNames.getStyleLabel(copy.adContentItem.config.style));
                }
            }
        }
        if (requestList.size() <= 0) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            // With nothing to send, stopLoading runs at once; it may call beginLoading again for
            // the next tier.
            stopLoading();
        } else {
            // Type 13 goes to requestInsertAd, 10 to requestSplashAd, and every other type to
            // requestNativeAd.
            for (AdRequest2 request : requestList) {
                int type = request.requestAdType;
                if (type == 13) {
                    requestInsertAd(request);
                } else if (type == 10) {
                    requestSplashAd(request);
                } else {
                    requestNativeAd(request);
                }
            }
        }
    }

    @Override
    public void handleUncontrollableAd(AdWrapper response) {
        // The first ad to arrive here or through matchAd wins; later ones are ignored.
        if (shownAd != null) {
            return;
        }
        this.shownAd = response;
        // Active loaders are cleared so none of them is served from the pool afterwards.
        clearActiveLoaders();
        UncontrollableAdListener uncontrollableListener = this.uncontrollableListener;
        if (uncontrollableListener != null) {
            // The ad is passed on as a SplashAd2, so a response of another type fails the cast
            // when a listener is set.
            uncontrollableListener.onUncontrollableAdLoad((SplashAd2) shownAd);
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        // The next tier is requested when the tier produced no counted ads, the adapter is not
        // ready, and either the adapter is optimized or nothing has been served. Otherwise the
        // pool is matched with immEnd, so an empty pool errors the loader.
        if (nonBiddingCount <= 0 && !isAdapterReady() && (adapter instanceof OptimizedAdPool || shownAd == null)) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logE(TAG, "当前请求阶中没有保价返回广告，直接请求下一阶: " + adapter.getClass().getSimpleName());
            }
            // The next round reuses the current loader's slot and the stored context.
            ad.core2.AdRequest2 currentRequest = currentLoader.slot;
            beginLoading(this.context, currentRequest);
        } else {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logE(TAG, "当前层请求结束，匹配广告: ");
            }
            matchAd(true);
        }
    }

    @Override
    public void reset() {
        // After the base reset, the served ad is destroyed and cleared, so the next matchAd can
        // serve again.
        super.reset();
        AdWrapper shownAd = this.shownAd;
        if (shownAd != null) {
            shownAd.destroy();
            this.shownAd = null;
        }
        uncontrollableListener = null;
    }

    @Override
    public void onAdInvalidated(AdWrapper nativeAd, AdWrapper optimalAd) {
        AdWrapper bidWin = null;
        int ecpm = 0;
        // A bidding ad that became invalid loses with reason 2 to optimalAd, or to an empty cp and
        // ecpm 0 when there is none. The ecpm variable is then reused to carry the price factor
        // into the report.
        if (nativeAd.commonParams().isBidding()) {
            String cp = "";
            if (optimalAd != null) {
                ecpm = optimalAd.commonParams().getSortEcpm();
                cp = optimalAd.commonParams().getCp();
                bidWin = optimalAd;
            }
            BiddingReportBean bidBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(),
                    ecpm, cp, nativeAd.commonParams().isBidding(), AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(bidBean.price, 2, bidBean.winAd, bidBean);
            ecpm = bidBean.priceFactor;
        }
        // Cached ads report act 11 and others act 4; the base handler runs after the report.
        reportPoolEvent(nativeAd, nativeAd.commonParams().getExtra().isCached ? 11 : 4, getAdType(), bidWin, ecpm);
        super.onAdInvalidated(nativeAd, optimalAd);
    }

    @Override
    public int getTimeoutMillis() {
        // Fixed at 5000 whatever splashTimeout the config set.
        return 5000;
    }

    @Override
    public boolean allowAd(AdContentItem info, int placeId) {
        // Filtering is delegated to PolicyCheck with this pool as context; beginLoading consults
        // it for each config item.
        return PolicyCheck.checkPolicy(this, info, placeId);
    }
}
