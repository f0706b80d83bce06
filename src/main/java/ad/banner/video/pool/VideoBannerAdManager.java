/*
 * Keeps a cache of template ads split into a shared pool for fixed-price ads and a bidding pool,
 * and hands the best pooled ad to requests waiting for one. beginLoading turns the configured ad
 * sources for a site into request slots, one price level at a time, and dispatches them off the
 * main thread. Results come back through notifyAdLoaded, where filterResponses drops blocked,
 * under-priced and over-limit ads before pooling the rest. stopLoading runs at the end of each
 * layer and either jumps straight to the next level or serves the next waiting loader, then keeps
 * filling the pool or trims it down to upperLimit. Pool changes are reported as numbered pool
 * events, and bidding ads that lose get a loss report naming the winning price.
 */
package ad.banner.video.pool;

import android.content.Context;

import com.evveza.common.YYLog;
import com.evveza.common.executor.DefaultExecutorSupplier;
import com.evveza.common.executor.Priority;
import com.evveza.common.executor.PriorityRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads.block.AdBlockConfig;
import app.config2.AdManager2;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.sdk.config.AdConfig2;
import ad.constant.AdErrorCode;
import ad.sdk.core.content.AdContentItem;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.LayeredAdAdapter;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import ad.request.AdRequest2;
import app.ad.log.AdReporter;
import app.ad.filter.chain.FilterManager;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;

/**
 * sharedAds and biddingAds, used throughout, are the two pools declared in the superclass chain.
 * Ads leave them through prepareAd or the force-remove calls in refreshOptimalAd.
 */
public class VideoBannerAdManager extends AbsAdPoolManager<TemplateAdContract> {

    /**
     * Counts the non-bidding ads that addToPool put into the shared pool since the last
     * beginLoading that dispatched requests. Bidding ads never raise it, so stopLoading reads zero
     * as a layer that returned no fixed-price ad.
     */
    public int cachedAdCount;

    public final String TAG = "YYVideoBannerAdManager";

    /**
     * The debug text is built but the real work is unconditional: the ad goes into the bidding
     * pool and pool event 1 is sent. filterResponses calls this only for bidding ads at or above
     * their guaranteed price and under the configured limit.
     */
    private void reportAdAddedOverInsured(TemplateAdContract nativeAd) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = nativeAd.commonParams();
            StringBuilder sb = new StringBuilder();
            sb.append("广告价格大于等于保价，放入池子中 cp: ")
                    .append(adInfo.getCp())
                    .append(" 配置代码位: ")
                    .append(adInfo.getConfigPlaceId())
                    .append(" 实际请求代码位: ")
                    .append(adInfo.getRequestPlaceId())
                    .append(" 广告类型type: ")
                    .append(adInfo.getAdStyle())
                    .append(" 池子大小：")
                    .append(getBiddingPoolSize())
                    .append(" 广告竞价价格: ")
                    .append(adInfo.getEcpm())
                    .append(" 广告价格权重: ")
                    .append(adInfo.getAdPriceWeight())
                    .append(" 广告排序价格: ")
                    .append(adInfo.getSortEcpm())
                    .append(" 广告保价: ")
                    .append(adInfo.getInsuredEcpm());
        }
        addToBiddingPool(nativeAd);
        reportPoolEvent(nativeAd, 1, "", getPoolSize(), "", null, 0);
    }

    /**
     * Nothing is sent for a null ad. The report is skipped only when a config is loaded with
     * reportAdPool off, so events are still sent before any config exists. upperLimit and
     * lowerLimit are read at call time and sent as strings.
     */
    private void reportPoolEvent(AdWrapper response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdWrapper biddingSuccessResponse, int priceFactor) {
        if (response != null && (currentConfig == null || currentConfig.config.reportAdPool)) {
            AdReporter.reportBidPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit), String.valueOf(poolSize), origSiteId, String.valueOf(lowerLimit), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Derives the price a two-price ad is charged. The list holds both pools, and in the
     * fillAdFromPool path the ad itself was already removed. The scan takes the first ad, in
     * sortByEcpmLatest order, priced no higher than this ad and above maxEcpm. Example: own price
     * 500, maxEcpm 0, prices 600, 450, 300 in that order: 600 is skipped and 450 is taken. If
     * nothing qualifies, maxEcpm itself is used.
     */
    private void applyBiddingPrice(TemplateAdContract nativeAd, int maxEcpm) {
        int adPrice = nativeAd.commonParams().getRealEcpm();
        logPoolStatus();
        List<TemplateAdContract> list = new ArrayList<>();
        list.addAll(sharedAds);
        list.addAll(biddingAds);
        sortByEcpmLatest(list);
        int bidPrice = maxEcpm;
        for (TemplateAdContract item : list) {
            int adInfoEcpm = item.commonParams().getRealEcpm();
            if (adInfoEcpm > adPrice || adInfoEcpm <= bidPrice) {
                continue;
            } else {
                bidPrice = adInfoEcpm;
                break;
            }
        }
        // The same derived price goes to biddingSuccess and to nextMaxPrice. realEcpm is then
        // overwritten with windEcpm, so later getRealEcpm reads on this ad no longer return its
        // original bid.
        nativeAd.biddingSuccess(bidPrice);
        nativeAd.commonParams().getExtra().nextMaxPrice = bidPrice;
        int upperPrice = nativeAd.commonParams().getWindEcpm();
        nativeAd.commonParams().setRealEcpm(upperPrice);
    }

    /**
     * Only bidding ads are told they won. Two-price ads pay the derived price, others their own
     * ecpm. Pool event 2 is sent for every ad, with siteId passed as the origin site.
     */
    private void biddingAdSuccess(TemplateAdContract nativeAd, int siteId, int maxEcpm) {
        if (nativeAd.commonParams().isBidding()) {
            if (nativeAd.isBivalenceAd()) {
                applyBiddingPrice(nativeAd, maxEcpm);
            } else {
                nativeAd.biddingSuccess(nativeAd.commonParams().getEcpm());
            }
        }
        reportPoolEvent(nativeAd, 2, "", getPoolSize(), String.valueOf(siteId), null, 0);
    }

    private AdRequest2 buildSlotItem(AdContentItem adContentItem, ad.core2.AdRequest2 slot, int adType) {
        // Every request from this pool uses fromPool 0 and the fixed size 690 by
        // 338. The request key is registered so that responses can be matched to this pool.
        AdRequest2 adSlot = buildAdSlotParams(adContentItem, slot, adType, 690, 338, null)
                .setFromPool(0)
                .build();
        addRequestId(adSlot.requestKey);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(adSlot.adContentItem.isBidding() ? "竞价广告 " : "报价广告 ")
                    .append(" 缓存池开始请求广告 cp: ")
                    .append(adSlot.adContentItem.config.cp)
                    .append(" placeId: ")
                    .append(adSlot.adContentItem.config.placeId)
                    .append(" 阶数: ")
                    .append(adSlot.adContentItem.config.ecpmLevel)
                    .append(" 广告请求类型：")
                    .append(AdTypeNames.getTypeLabel(adSlot.adContentItem.config.adType))
                    .append(" 广告展示样式：")
                    .append(AdTypeNames.getStyleLabel(adSlot.adContentItem.config.style))
                    .append(" 位置: ")
                    .append(adSlot.adContentItem.config.priority)
                    .append(" 请求数量：")
                    .append(adSlot.adContentItem.config.reqCount)
                    .append(" slot.requestAdType：")
                    .append(adSlot.requestAdType)
                    .append(" 需要广告的广告位：")
                    .append(adSlot.siteId)
                    .append(" 请求模式：")
                    .append(getAdapterType());
        }
        return adSlot;
    }

    /**
     * A null entry, or a loader that is preloaded or already fitted, is left alone.
     */
    private void loadFromPoolEntry(Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry, boolean attemptFitAd) {
        if (entry != null && !entry.getValue().preLoadAd && !entry.getValue().fitted) {
            int site = entry.getKey();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "需要使用广告的广告位: " + site;
            }
            // The matching flag is set only for this attempt. Because the catch swallows
            // exceptions, the reset below is always reached.
            setMatchingAd(true);
            try {
                if (fillAdFromPool(entry.getValue().listener, entry.getKey())) {
                    entry.getValue().setFitted(true);
                } else if (!attemptFitAd) {
                    entry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setMatchingAd(false);
            logPoolStatus();
        }
    }

    /**
     * Returns false only when both pools are empty. Otherwise exactly one ad is delivered and true
     * is returned.
     */
    private boolean fillAdFromPool(AdLoadListener<TemplateAdContract> listener, int useSiteId) {
        if (getSharedPoolSize() + getBiddingPoolSize() <= 0) {
            return false;
        } else {
            List<TemplateAdContract> poolAds = new ArrayList<>();
            poolAds.addAll(sharedAds);
            poolAds.addAll(biddingAds);
            // Sorting is skipped when only one ad is present, since the choice is then fixed.
            if (poolAds.size() > 1) {
                sortByEcpmLatest(poolAds);
            }
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "短剧可以使用的广告数量: " + poolAds.size();
                for (TemplateAdContract item : poolAds) {
                    AdInfo adInfo = item.commonParams();
                    AdConfig2 config = adInfo.getSlot().adContentItem.config;
                    StringBuilder sb = new StringBuilder();
                    sb.append("短剧可以使用的广告: ")
                            .append(adInfo.getCp())
                            .append(" 类型: ")
                            .append(adInfo.getAdStyle())
                            .append(" 配置代码位: ")
                            .append(adInfo.getConfigPlaceId())
                            .append(" 实际请求代码位: ")
                            .append(adInfo.getRequestPlaceId())
                            .append(" 阶数: ")
                            .append(config.ecpmLevel)
                            .append(" 广告竞价价格: ")
                            .append(adInfo.getEcpm())
                            .append(" 广告价格权重: ")
                            .append(adInfo.getAdPriceWeight())
                            .append(" 广告排序价格: ")
                            .append(adInfo.getSortEcpm())
                            .append(" 广告保价: ")
                            .append(adInfo.getInsuredEcpm())
                            .append(" 类型: ")
                            .append(adInfo.getMaterialType())
                            .append(" 广告尺寸: ")
                            .append(item.isVerticalAd() ? "竖版" : "横版")
                            .append(" 广告请求类型：")
                            .append(AdTypeNames.getTypeLabel(config.adType))
                            .append(" 广告展示样式：")
                            .append(AdTypeNames.getStyleLabel(config.style))
                            .append(" 时间: ")
                            .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime())));
                }
            }
            // The first ad after sortByEcpmLatest is the one served.
            TemplateAdContract bestAd = poolAds.get(0);
            // Template ads (the banner loader's) render through the template banner layout, as in the read-page pool.
            bestAd.setLayout(bestAd instanceof app.ad.template.TemplateAdContract ? 305 : 230);
            // The ad leaves both pools before pricing. This keeps its own price out of the
            // competitors in applyBiddingPrice and stops it from being served twice.
            prepareAd(bestAd);
            // Site 90 and floor 0 are fixed here. Event 2 therefore carries 90 as its origin site,
            // and a two-price ad with no cheaper competitor above 0 is charged 0.
            biddingAdSuccess(bestAd, 90, 0);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = bestAd.commonParams();
                AdConfig2 config = adInfo.getSlot().adContentItem.config;
                StringBuilder sb = new StringBuilder();
                sb.append("短剧使用广告 广告商: ").append(adInfo.getCp()).append(" appKey: ").append(config.appKey)
                        .append(" 配置代码位: ").append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId()).append(" 广告竞价价格: ").append(adInfo.getEcpm())
                        .append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo.getSortEcpm())
                        .append(" 广告保价: ").append(adInfo.getInsuredEcpm());
            }

            List<TemplateAdContract> sucList = new ArrayList<>();
            // The requesting site is written into the ad's extra data before delivery, and the
            // listener receives a one-element list.
            bestAd.commonParams().getExtra().siteId = useSiteId;
            sucList.add(bestAd);
            listener.onAdLoad(sucList);
        }
        return true;
    }

    /**
     * Counts only the two pools seen here. The lower-limit checks use getTotalPoolSize from the
     * superclass instead.
     */
    private int getPoolSize() {
        return getSharedPoolSize() + getBiddingPoolSize();
    }

    /**
     * Builds one request per usable config item, keeping the input order.
     */
    private List<AdRequest2> buildSlotList(List<AdContentItem> requestContentList, ad.core2.AdRequest2 handleSlot) {
        List<AdRequest2> slotList = new ArrayList<>();
        AdContentItem item;
        for (int i = 0; i < requestContentList.size(); i++) {
            item = requestContentList.get(i);
            // Items under frequency control for this site get no request.
            if (FilterManager.getInstance().shouldFilter(item, handleSlot.siteId)) {
                String message = "广告进行频控，广告商: " + item.config.cp + " 代码位: " + item.config.placeId;
                continue;
            }
            int adType = item.config.adType;
            // A type of 0 is treated as 63 both for the exclusion check below and for the request.
            if (adType == 0) {
                adType = 63;
            }
            // Configs of these types are never requested through this pool.
            if (adType == 11
                    || adType == 12
                    || adType == 13
                    || adType == 14
                    || adType == 16
                    || adType == 69) {
                continue;
            }
            AdRequest2 slotItem = buildSlotItem(item, handleSlot, adType);
            slotList.add(slotItem);
        }
        return slotList;
    }

    /**
     * Requires a non-empty list, because list.get(0) is read. beginLoading only calls this after
     * checking the size.
     */
    private List<AdRequest2> requestSlotList(List<AdContentItem> list, ad.core2.AdRequest2 slot) {
        // The adapter's report flag is synced before any request is built.
        updateLoadingState();
        List<AdRequest2> slotList;
        boolean lastRound = false;
        int site = slot.siteId;
        slotList = buildSlotList(list, slot);
        if (!list.get(0).hasNextLevel()) {
            lastRound = true;
        }
        // Adds at most one further level. A next level that is non-empty but fully filtered is
        // skipped and getAdInfos is asked again. The loop ends only when a level yields slots or
        // an empty list comes back.
        while (!lastRound) {
            List<AdContentItem> nextList = getAdInfos(site);
            if (nextList.size() > 0) {
                List<AdRequest2> nextSlotList = buildSlotList(nextList, slot);
                if (nextSlotList.size() > 0) {
                    slotList.addAll(nextSlotList);
                } else {
                    continue;
                }
            }
            lastRound = true;
        }
        return slotList;
    }

    /**
     * requestAdType 10 goes to the splash loader and 15 to the banner loader. Any other value is
     * requested as a native ad.
     */
    private void dispatchSlots(List<AdRequest2> adSlots) {
        for (AdRequest2 slot : adSlots) {
            if (slot.requestAdType == 10) {
                requestSplashAd(slot);
            } else if (slot.requestAdType == 15) {
                requestBannerAd(slot);
            } else {
                requestNativeAd(slot);
            }
        }
    }

    /**
     * Does nothing outside debug mode. Otherwise it logs both pools under TAG.
     */
    private void logPoolStatus() {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("缓存池 广告数量: ").append(getPoolSize())
                .append(" 竞价池子数量: ").append(getBiddingPoolSize())
                .append(" 共用数量: ").append(getSharedPoolSize());
        logBiddingPool(TAG);
        logSharedPool(TAG);
    }

    /**
     * A null ad is ignored. The ad is removed from both pools, so the caller need not know which
     * pool holds it.
     */
    private void prepareAd(TemplateAdContract nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeFromBiddingPool(nativeAd);
        removeFromSharedPool(nativeAd);
    }

    /**
     * Runs only when the two pools together exceed upperLimit.
     */
    private void trimPool() {
        if (getPoolSize() <= upperLimit) {
            return;
        }
        // lowerSize is lowerLimit, capped at the total pool size.
        int lowerSize = lowerLimit;
        if (getTotalPoolSize() < lowerLimit) {
            lowerSize = getTotalPoolSize();
        }
        List<TemplateAdContract> allList = new ArrayList<>();
        allList.addAll(sharedAds);
        allList.addAll(biddingAds);
        sortByEcpm(allList);
        List<TemplateAdContract> retainList = new ArrayList<>();
        // The top lowerLimit ads in sortByEcpm order are never candidates for removal.
        for (int i = lowerLimit; i < allList.size(); i++) {
            retainList.add(allList.get(i));
        }
        sortByEcpm(retainList);
        List<TemplateAdContract> removeList = new ArrayList<>();
        // Example: upperLimit 5, lowerLimit 2, eight ads, total 8. retainList holds sorted
        // positions 2 to 7, removal starts at its index 3, and sorted positions 5, 6 and 7 go,
        // leaving 5.
        for (int i = upperLimit - lowerSize; i < retainList.size(); i++) {
            removeList.add(retainList.get(i));
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("移除多余广告之前，广告池广告数量: ")
                    .append(getPoolSize())
                    .append(" 下限: ")
                    .append(lowerLimit)
                    .append(" 上限: ")
                    .append(upperLimit)
                    .append(" 公共广告池: ")
                    .append(getSharedPoolSize())
                    .append(" 竞价广告池: ")
                    .append(getBiddingPoolSize());
        }
        // The reported winner is the top ad overall, unless retainList's top ad has a higher
        // sortEcpm. When both lists are empty there is no winner.
        AdWrapper keepAd = allList.size() > 0 ? allList.get(0) : null;
        AdWrapper keepBidding = retainList.size() > 0 ? retainList.get(0) : null;
        if (keepBidding == null || (keepAd != null && keepAd.commonParams().getSortEcpm() > keepBidding.commonParams().getSortEcpm())) {
            keepBidding = keepAd;
        }
        for (TemplateAdContract removeAd : removeList) {
            int winPrice = 0;
            int priceFactor = 0;
            AdWrapper winAd = null;
            // Only bidding ads get a loss report, with reason 4. Fixed-price ads are removed with
            // no winner and a price factor of 0.
            if (removeAd.commonParams().isBidding()) {
                if (keepBidding != null) {
                    winPrice = keepBidding.commonParams().getSortEcpm();
                    winAd = keepBidding;
                }
                BiddingReportBean reportBean = BiddingManager.buildReportBean(removeAd.commonParams().getRealEcpm(), removeAd.commonParams().getCp(), winPrice, winAd == null ? "" : winAd.commonParams().getCp(), removeAd.commonParams().isBidding(), AdUtils.getTitle(removeAd), AdUtils.getAppName(removeAd), AdUtils.getPackageName(removeAd));
                removeAd.biddingFail(reportBean.price, 4, reportBean.winAd, reportBean);
                priceFactor = reportBean.priceFactor;
            }
            // Removal happens before the report, so event 5 carries the pool size after this ad
            // left, plus the removed ad's request id.
            prepareAd(removeAd);
            reportPoolEvent(removeAd, 5, removeAd.commonParams().getRealRequestId(), getPoolSize(), "", winAd, priceFactor);
        }
        logPoolStatus();
        AdManager2.getInstance().getPlatformConfig().isDebug();
    }

    /**
     * Both pools are merged with the bidding pool first and sorted. The ad selectBest returns is
     * then force-removed from both pools. Runs in stopLoading, reset and prepareLoad.
     */
    private void refreshOptimalAd() {
        List<TemplateAdContract> all = new ArrayList<>();
        all.addAll(biddingAds);
        all.addAll(sharedAds);
        sortByEcpmLatest(all);
        TemplateAdContract optimal = selectBest(all);
        forceRemoveFromBiddingPool(optimal);
        forceRemoveFromSharedPool(optimal);
    }

    /**
     * Without an adapter this does nothing. Otherwise the scheduler reports only when a config is
     * loaded with reportAdPool on.
     */
    private void updateLoadingState() {
        if (adapter == null) {
            return;
        }
        adapter.poolScheduler.setReportEnabled(currentConfig != null && currentConfig.config.reportAdPool);
    }

    /**
     * Forwards the content item's outcome to UserValueManager, where true marks a failure.
     */
    private void reportContentResult(AdContentItem adContentItem, boolean fail) {
        UserValueManager.updateValueLevel(adContentItem, fail);
    }

    /**
     * Returns the current number of pooled ads, not a type code.
     */
    @Override
    public int getAdType() {
        return biddingAds.size() + sharedAds.size();
    }

    /**
     * siteId is ignored, and the result equals the current number of pooled ads.
     */
    @Override
    public int getAdCountLimit(int siteId) {
        return biddingAds.size() + sharedAds.size();
    }

    /**
     * The debug text is only built. Every error is recorded as a failure in both the value-level
     * and fail-time controllers, with its code and site.
     */
    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("广告返回错误 cp: ")
                    .append(slot.adContentItem.config.cp)
                    .append(" 错误码: ")
                    .append(code)
                    .append(" 错误信息: ")
                    .append(message)
                    .append(" placeId: ")
                    .append(slot.adContentItem.config.placeId)
                    .append(" 阶数: ")
                    .append(slot.adContentItem.config.ecpmLevel)
                    .append(" 是否是Bidding竞价:" )
                    .append(slot.adContentItem.isBidding());
        }
        reportContentResult(slot.adContentItem, true);
        FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.siteId);

    }

    /**
     * Filtering and pooling happen first. The loop then covers every response in the list,
     * including ones filterResponses rejected, because that method never removes entries.
     */
    @Override
    public void notifyAdLoaded(List<TemplateAdContract> responses) {
        filterResponses(responses);
        for (TemplateAdContract item : responses) {
            AdContentItem content = item.commonParams().getSlot().adContentItem;
            reportContentResult(content, false);
            FailTimeController.resetSlotFail(content, item.commonParams().getSlot().siteId);
        }
    }

    @Override
    public void onAdConfigApplied(Context context, boolean init) {
        super.onAdConfigApplied(context, init);
    }

    /**
     * A null slot asks for configs of site 0 and then falls to the else branch.
     */
    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        List<AdContentItem> list = getAdInfos(slot != null ? slot.siteId : 0);
        if (list.size() > 0 && slot != null) {
            final List<AdRequest2> slotList = requestSlotList(list, slot);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("请求一层广告，使用广告配置: ").append(currentConfig.config.siteCfgId)
                        .append(" 请求模式: ")
                        .append(getAdapterType());
            }
            // When every config was filtered out, the load times out. super.beginLoading is not
            // called and cachedAdCount is left as it was.
            if (slotList.size() <= 0) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                onLoadTimeout();
                return;
            }
            super.beginLoading(context, slot);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("loadAd 并发请求广告数量: ").append(slotList.size());
            }
            // The count is reset just before dispatch, so stopLoading measures only this request.
            cachedAdCount = 0;
            // Called on the main thread, requests go to the background executor at HIGH priority.
            // Otherwise they run in the calling thread.
            if (AdUtils.isMainThread()) {
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().submit(new PriorityRunnable(Priority.HIGH) {
                    @Override
                    public void run() {
                        dispatchSlots(slotList);
                    }
                });
            } else {
                dispatchSlots(slotList);
            }
        } else {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String message = "一轮请求结束 adapter: " + adapter;
            }
            // The timeout fires only for a layered adapter with loaders still active and no
            // configs left. The pool is trimmed in every case of this branch.
            if (list.size() <= 0 && adapter instanceof LayeredAdAdapter && !isActiveLoadersEmpty()) {
                onLoadTimeout();
            }
            trimPool();
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("当前层请求结束 保价广告返回数量: ")
                    .append(cachedAdCount)
                    .append(" adapter: ")
                    .append(adapter)
                    .append(" 共用广告数量: ")
                    .append(getTotalPoolSize());
        }

        if (adapter != null) {
            // The adapter is told a layer finished and whether the total pool has reached
            // lowerLimit.
            adapter.onLayerStart();
            adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
        }

        refreshOptimalAd();
        // No fixed-price ad came back in this layer and the adapter is not ready. The round is
        // ended and the next level is requested for the current loader's slot, without serving
        // anyone.
        if (cachedAdCount <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("当前请求阶中没有保价返回广告，直接请求下一阶: ")
                        .append( " 共用广告数量: ")
                        .append(getTotalPoolSize())
                        .append(" 是否达到广告池下限: ")
                        .append(getTotalPoolSize() < lowerLimit ? false : true)
                        .append(" 配置下限: ")
                        .append(lowerLimit);
            }
            endRound();
            beginLoading(this.context, currentLoader.slot);
            return;
        }

        // Serves the next waiting loader from the pool. attemptFitAd is false, so an empty pool
        // sends that loader error 20005.
        loadFromPoolEntry(pollActiveLoader(true), false);
        if (adapter != null) {
            // Sent again because serving an ad may have dropped the pool below lowerLimit.
            adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        if (isActiveLoadersEmpty()) {
            // With no loaders waiting, loading continues while the adapter is not ready and the
            // pool is under lowerLimit. Otherwise the pool is trimmed. endRound follows in both
            // cases.
            if (!isAdapterReady() && getTotalPoolSize() < lowerLimit) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("本轮请求未结束，继续填广告池，是否达到广告池下限: ")
                            .append(getTotalPoolSize() < lowerLimit ? false : true)
                            .append(" 共用广告数量: ")
                            .append(getTotalPoolSize())
                            .append(" 配置下限: ")
                            .append(lowerLimit);
                }
                beginLoading(this.context, currentLoader.slot);
            } else {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String message = "本轮请求结束: " + " 共用广告数量: " + getTotalPoolSize();
                }
                trimPool();
            }
            endRound();
        } else {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                StringBuilder sb = new StringBuilder();
                sb.append("还有需要获取广告的代码位: ")
                        .append(pollActiveLoader(false).getKey())
                        .append(" 共用广告数量: ")
                        .append(getTotalPoolSize())
                        .append(" 是否达到下限: ")
                        .append(getTotalPoolSize() < lowerLimit ? false : true);
            }
            // Other loaders are still waiting, so this round ends and loadAd starts a new one for
            // them.
            endRound();
            loadAd(this.context);
        }
    }

    @Override
    public void reset() {
        super.reset();
        configLoading = false;
        clearActiveLoaders();
        refreshOptimalAd();
        clearConfigs();
    }

    @Override
    public void onSlotAdded(ad.core2.AdRequest2 slot) {
        super.onSlotAdded(slot);
    }

    @Override
    public void prepareLoad() {
        super.prepareLoad();
        refreshOptimalAd();
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> pair = pollActiveLoader(false);
        StringBuilder sb = new StringBuilder();
        sb.append("优先匹配广告，再请求广告，需要使用的广告位: ")
                .append(pair != null ? ("是否已经预加载: " + pair.getValue().preLoadAd + " 是否已经匹配广告: " + pair.getValue().fitted) : "空");
        loadFromPoolEntry(pair, true);
    }

    /**
     * Blocked native ads are reported as pool event 9 and skipped. Bidding ads
     * priced under their guaranteed price are failed with reason 0 and reported as event 7.
     * Bidding ads over the configured maximum price are destroyed without a report. Only the
     * remaining ads reach the adapter and a pool.
     */
    public void filterResponses(List<TemplateAdContract> nativeAds) {
        for (TemplateAdContract adWrapper : nativeAds) {
            // Only NativeAd2 instances are checked against the block list. Event 9 carries the
            // ad's request id.
            if (adWrapper instanceof NativeAd2 && AdBlockConfig.isBlocked(adWrapper)) {
                reportPoolEvent(adWrapper, 9, adWrapper.commonParams().getRealRequestId(), getPoolSize(), "", null, 0);
                continue;
            }
            AdInfo adInfo = adWrapper.commonParams();
            if (adInfo.isBidding()) {
                // Applies only to bidding ads. Fixed-price ads skip every price check and go
                // straight to the adapter and the shared pool.
                if (adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("广告价格小于保价，不放入池子中 cp: ")
                                .append(adInfo.getCp())
                                .append(" 配置代码位: ")
                                .append(adInfo.getConfigPlaceId())
                                .append(" 实际请求代码位: ")
                                .append(adInfo.getRequestPlaceId())
                                .append(" 广告类型type: ")
                                .append(adInfo.getAdStyle())
                                .append(" 广告竞价价格: ")
                                .append(adInfo.getEcpm())
                                .append(" 广告价格权重: ")
                                .append(adInfo.getAdPriceWeight())
                                .append(" 广告排序价格: ")
                                .append(adInfo.getSortEcpm())
                                .append(" 广告保价: ")
                                .append(adInfo.getInsuredEcpm());
                    }
                    // Counted as a slot failure with code 0 before the loss is reported.
                    FailTimeController.handleAdFail(adWrapper.commonParams().getSlot().adContentItem, 0, "", adWrapper.commonParams().getSlot().siteId);
                    String originalCp = adWrapper.commonParams().getCp();
                    // The guaranteed price acts as the winning bid, with the ad's own cp as the
                    // winner. The ad then loses with reason 0, and event 7 names the ad itself as
                    // the winner.
                    BiddingReportBean reportBean = BiddingManager.buildReportBean(adWrapper.commonParams().getEcpm(), originalCp, adWrapper.commonParams().getInsuredEcpm(), originalCp, adWrapper.commonParams().isBidding(), AdUtils.getTitle(adWrapper), AdUtils.getAppName(adWrapper), AdUtils.getPackageName(adWrapper));
                    adWrapper.biddingFail(reportBean.price, 0, reportBean.winAd, reportBean);
                    reportPoolEvent(adWrapper, 7, adWrapper.commonParams().getRealRequestId(), getPoolSize(), "", adWrapper, reportBean.priceFactor);
                    continue;
                } else {
                    // The limit check sits in the content item. biddingUpper is only what the log
                    // shows. A rejected ad counts as a slot failure and is destroyed without any
                    // pool event.
                    if (adInfo.getSlot().adContentItem.exceedsLimitPrice(adInfo.getEcpm())) {
                        StringBuilder sb = new StringBuilder();
                        sb.append("广告限高，不进池子，直接丢弃, ")
                                .append("配置限高价格: ")
                                .append(adInfo.getSlot().adContentItem.config.biddingUpper)
                                .append(" 代码位: ")
                                .append(adInfo.getSlot().adContentItem.config.placeId)
                                .append(" 广告竞价价格: ")
                                .append(adInfo.getEcpm());
                        YYLog.logD(TAG, sb.toString());
                        FailTimeController.handleAdFail(adWrapper.commonParams().getSlot().adContentItem, 0, "", adWrapper.commonParams().getSlot().siteId);
                        destroyAd(adWrapper);
                        continue;
                    } else {
                        // A bidding ad that passed both price checks clears the under-price count
                        // for its site.
                        FailTimeController.resetNativeUnderPrice(adWrapper, adInfo.getSlot().siteId);
                    }
                }
            }
            // The adapter sees each accepted ad before it enters a pool.
            if (adapter != null) {
                adapter.onResponse(adWrapper);
            }
            // Bidding ads go to the bidding pool. All others go to the shared pool and raise
            // cachedAdCount.
            if (adWrapper.commonParams().isBidding()) {
                reportAdAddedOverInsured(adWrapper);
            } else {
                addToPool(adWrapper);
            }
        }
    }

    /**
     * Adds to the shared pool, raises cachedAdCount and sends event 1 with the size after
     * insertion.
     */
    private void addToPool(TemplateAdContract nativeAd) {
        addToSharedPool(nativeAd);
        cachedAdCount += 1;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = nativeAd.commonParams();
            StringBuilder sb = new StringBuilder();
            sb.append("addAd 添加缓存广告到公共广告池 cp: ")
                    .append(adInfo.getCp())
                    .append(" 配置代码位: ")
                    .append(adInfo.getConfigPlaceId())
                    .append(" 实际请求代码位: ")
                    .append(adInfo.getRequestPlaceId())
                    .append(" 广告类型type: ")
                    .append(adInfo.getAdStyle())
                    .append(" 广告竞价价格: ")
                    .append(adInfo.getEcpm())
                    .append(" 广告价格权重: ")
                    .append(adInfo.getAdPriceWeight())
                    .append(" 广告排序价格: ")
                    .append(adInfo.getSortEcpm())
                    .append(" 广告保价: ")
                    .append(adInfo.getInsuredEcpm());
        }

        reportPoolEvent(nativeAd, 1, "", getPoolSize(), "", null, 0);
    }

    @Override
    public void onAdInvalidated(TemplateAdContract nativeAd, TemplateAdContract optimalAd) {
        super.onAdInvalidated(nativeAd, optimalAd);
        int priceFactor = 0;
        AdWrapper winAd = null;
        if (nativeAd.commonParams().isBidding()) {
            winAd = optimalAd;
            int winPrice = 0;
            String winCp = "";
            if (winAd != null) {
                winPrice = winAd.commonParams().getSortEcpm();
                winCp = winAd.commonParams().getCp();
            }
            BiddingReportBean reportBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(), winPrice, winCp, nativeAd.commonParams().isBidding(), AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(reportBean.price, 2, reportBean.winAd, reportBean);
            priceFactor = reportBean.priceFactor;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append("广告过期 placeId: ")
                    .append(" 配置代码位: ")
                    .append(nativeAd.commonParams().getConfigPlaceId())
                    .append(" 实际请求代码位: ")
                    .append(nativeAd.commonParams().getRequestPlaceId());
        }
        reportPoolEvent(nativeAd, 4, nativeAd.commonParams().getRealRequestId(), getPoolSize(), "", winAd, priceFactor);
    }

}
