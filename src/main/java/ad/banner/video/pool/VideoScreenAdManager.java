/*
 * Runs an ad pool for a video screen. beginLoading builds one request for each eligible content
 * item at a site's current config level and dispatches them, on a background executor when called
 * on the main thread. notifyAdLoaded passes responses through block-list and insured-price checks
 * into a bidding pool or a shared pool. stopLoading ends each layer: it serves a waiting loader
 * from the pool, then loads the next level, trims overflow, or starts another load. The inherited
 * pools, limits, config and adapter are shared by every method, and pool events are reported with
 * numeric action codes: 1 added, 2 used, 4 invalidated, 5 trimmed, 7 below insured price, 9
 * blocked.
 */
package ad.banner.video.pool;

import android.content.Context;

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
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.config2.AdManager2;
import ad.sdk.config.AdConfig2;
import ad.constant.AdErrorCode;
import ad.sdk.core.content.AdContentItem;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestHolder;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ad.pool.manager.AbsAdPoolManager;
import app.ads.pool.chain.BaseAdPool;
import app.ads.pool.chain.LayeredAdAdapter;
import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.model.view.base.NativeAd2;
import ad.nativead.model.template.TemplateAdContract;
import ad.request.AdRequest2;
import app.ad.filter.chain.FilterManager;
import app.ad.log.AdReporter;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;

/**
 * Specialises the generic pool manager to TemplateAdContract ads; cachedAdCount is the only state
 * declared here, and the rest comes from the superclass.
 */
public class VideoScreenAdManager extends AbsAdPoolManager<TemplateAdContract> {
    /**
     * Passed as the tag to logBiddingPool and logSharedPool when the pool state is dumped.
     */
    public final String tag = "YYVideoScreenAdManager";

    /**
     * Called from handleLoadedAds only for bidding ads whose eCPM reached their insured eCPM.
     */
    private void onBiddingAdReady(TemplateAdContract ad) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = ad.commonParams();
            String cp = adInfo.getCp();
            String configPlaceId = adInfo.getConfigPlaceId();
            String realPlaceId = adInfo.getRequestPlaceId();
            int adStyle = adInfo.getAdStyle();
            int ecpm = adInfo.getEcpm();
            int adPriceWeight = adInfo.getAdPriceWeight();
            int sortEcpm = adInfo.getSortEcpm();
            int insuredEcpm = adInfo.getInsuredEcpm();
            String adSpec = "广告价格大于等于保价，放入池子中 cp: " + cp + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + realPlaceId + " 广告类型type: " + adStyle + " 池子大小：" + getBiddingPoolSize() + " 广告竞价价格: " + ecpm + " 广告价格权重: " + adPriceWeight + " 广告排序价格: " + sortEcpm + " 广告保价: " + insuredEcpm;
        }
        addToBiddingPool(ad);
        // The report runs after the add, so the count passed as bestEcpoolCount already includes
        // this ad.
        reportPoolEvent(ad, 1, "", getTotalAdCount(), "", null, 0);
    }

    /**
     * Skips null ads, and also skips everything when a config is loaded and its reportAdPool flag
     * is off; with no config loaded, reporting goes ahead. The action code, current upperLimit,
     * lowerLimit and pool count are passed to the reporter as strings.
     */
    private void reportPoolEvent(AdWrapper ad, int poolAct, String poolLoser, int bestEcpoolCount, String from, AdWrapper optimalAd, int loserPriceFactor) {
        if (ad != null) {
            if (currentConfig != null) {
                if (!currentConfig.config.reportAdPool) {
                    return;
                }
            }
            if (poolAct == 1) {
                int requestAdType = ad.commonParams().getSlot().requestAdType;
            }
            AdReporter.reportBidPool(ad, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit), String.valueOf(bestEcpoolCount), from, String.valueOf(lowerLimit), optimalAd, loserPriceFactor);
        }
    }

    /**
     * Computes the settlement price for a winning ad from the other pooled ads; tryLoadCachedAd
     * removes the winner from both pools before this runs, so it cannot match its own price. If no
     * pooled price is at or below the winner's and above loserPriceFactor, the floor stays at
     * loserPriceFactor. Example: winner 500, floor 0, list order [600, 500, 450] gives 600
     * skipped, then 500 accepted, so the settlement price is 500.
     */
    private void settleBidding(TemplateAdContract optimalAd, int loserPriceFactor) {
        int mListPrice = optimalAd.commonParams().getRealEcpm();
        int mBidFloor = loserPriceFactor;
        logPoolState();
        List<TemplateAdContract> lists = new ArrayList<>();
        lists.addAll(sharedAds);
        lists.addAll(biddingAds);
        sortByEcpmLatest(lists);
        // The first pooled price not above the winner's price becomes the settlement price
        for (TemplateAdContract item : lists) {
            int tmp = item.commonParams().getRealEcpm();
            if (tmp <= mListPrice && tmp > mBidFloor) {
                mBidFloor = tmp;
                break;
            }
        }
        // The same settlement price goes to biddingSuccess and is stored as secondEcpm in the ad's
        // extra data.
        optimalAd.biddingSuccess(mBidFloor);
        optimalAd.commonParams().getExtra().secondEcpm = mBidFloor;
        // loserPriceFactor is reused as a temporary here; the ad's real eCPM is replaced by its
        // win eCPM after settlement.
        loserPriceFactor = optimalAd.commonParams().getWindEcpm();
        optimalAd.commonParams().setRealEcpm(loserPriceFactor);
    }

    /**
     * Bivalence bidding ads are settled against the pool. Other bidding ads report their own eCPM
     * as the winning price. Non-bidding ads get no bidding callback. Action 2 is reported in every
     * case, with the winning site id passed as the source.
     */
    private void reportBiddingSuccess(TemplateAdContract ad, int biddingSuccessAId, int loserPriceFactor) {
        if (ad.commonParams().isBidding()) {
            if (ad.isBivalenceAd()) {
                settleBidding(ad, loserPriceFactor);
            } else {
                ad.biddingSuccess(ad.commonParams().getEcpm());
            }
        }
        reportPoolEvent(ad, 2, "", getTotalAdCount(), String.valueOf(biddingSuccessAId), null, 0);
    }

    /**
     * Every request is built with a fixed 690x338 size and request mode 0, and its request key is
     * registered before the request is returned.
     */
    private AdRequest2 buildAdRequest(AdContentItem adInfo, ad.core2.AdRequest2 slot, int type) {
        int width = 690, height = 338;
        AdRequest2 adSlot = this.buildAdSlotParams(adInfo, slot, type, width, height, null)
                .setRequestMode(0)
                .build();
        addRequestId(adSlot.requestKey);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String adBiddingType = (adSlot.adContentItem.isBidding() ? "竞价广告 " : "报价广告 ");
            String adType2 = adBiddingType + " 缓存池开始请求广告 cp: " + adSlot.adContentItem.config.cp + " placeId: " + adSlot.adContentItem.config.placeId + " 阶数: " + adSlot.adContentItem.config.ecpmLevel + " 广告请求类型：" + AdTypeNames.getTypeLabel(adSlot.adContentItem.config.adType) + " 广告展示样式：" + AdTypeNames.getStyleLabel(adSlot.adContentItem.config.style) + " 位置: " + adSlot.adContentItem.config.priority + " 请求数量：" + adSlot.adContentItem.config.reqCount + " slot.requestAdType：" + adSlot.requestAdType + " 需要广告的广告位：" + adSlot.siteId + " 请求模式：" + getAdapterType();
        }
        return adSlot;
    }

    /**
     * Acts only on an entry that is neither a preload nor already fitted, so one loader is served
     * at most once.
     */
    private void fillFromPool(Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> fitAdSlotEntry, boolean isAdJustCache) {
        if (fitAdSlotEntry != null && !fitAdSlotEntry.getValue().preLoadAd && !fitAdSlotEntry.getValue().fitted) {
            int siteId = fitAdSlotEntry.getKey();
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String fitAdSlotId = "需要使用广告的广告位: " + siteId;
            }
            // The matching flag is set on both sides of the attempt, and the catch keeps an
            // exception in the listener from skipping the reset to false.
            setMatchingAd(true);
            try {
                if (tryLoadCachedAd(fitAdSlotEntry.getValue().listener, fitAdSlotEntry.getKey())) {
                    fitAdSlotEntry.getValue().setFitted(true);
                } else if (!isAdJustCache) {
                    // Only the stopLoading path passes false and sends error 20005 on a miss;
                    // prepareLoad passes true, so a miss there stays silent and the loader can
                    // still be served after loading.
                    fitAdSlotEntry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            setMatchingAd(false);
            logPoolState();
        }
    }

    /**
     * Returns false when both pools are empty. Otherwise it takes the first ad of the combined
     * pools in sortByEcpmLatest order, marks it used, and hands it to the listener as a
     * one-element list, returning true.
     */
    private boolean tryLoadCachedAd(AdLoadListener<TemplateAdContract> listener, int siteId) {
        if (getSharedPoolSize() + getBiddingPoolSize() <= 0) return false;

        List<TemplateAdContract> ads = new ArrayList<>();
        ads.addAll(sharedAds);
        ads.addAll(biddingAds);
        // A single ad needs no sorting.
        if (ads.size() > 1) {
            sortByEcpmLatest(ads);
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String adSizeText = "短剧可以使用的广告数量: " + ads.size();
            for (TemplateAdContract ad : ads) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
                String cp = adInfo.getCp();
                String requestPlaceId = adInfo.getRequestPlaceId();
                String configPlaceId = adInfo.getConfigPlaceId();
                int addIp = adInfo.getEcpm();
                int adPriceWeight = adInfo.getAdPriceWeight();
                int sortEcpm = adInfo.getSortEcpm();
                int ecpm = adInfo.getInsuredEcpm();
                int adStyle = adInfo.getAdStyle();
                boolean isVerticalAd = ad.isVerticalAd();
                int adType = adConfig.adType;
                String showAdStyle = adConfig.style;
                String nowTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
                String adSpec = "短剧可以使用的广告: " + cp + " 类型: " + adStyle + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + requestPlaceId + " 阶数: " + adConfig.ecpmLevel + " 广告竞价价格: " + addIp + " 广告价格权重: " + adPriceWeight + " 广告排序价格: " + sortEcpm + " 广告保价: " + ecpm + " 类型: " + adInfo.getMaterialType() + " 广告尺寸: " + (isVerticalAd ? "竖版" : "横版") + " 广告请求类型：" + AdTypeNames.getTypeLabel(adType) + " 广告展示样式：" + AdTypeNames.getStyleLabel(showAdStyle) + " 时间: " + nowTime;
            }
        }

        TemplateAdContract result = ads.get(0);
        // Layout 1002 is used only for a LiveCouponAd whose isLiveAd is true; every other ad gets
        // 1000.
        result.setLayout(result instanceof LiveCouponAd && ((LiveCouponAd) result).isLiveAd() ? 1002 : 1000);
        // Removing before reporting means settlement compares only against the remaining ads, and
        // the reported count excludes the used ad.
        removeFromPools(result);
        // The siteId field is passed as the winning site id, not the siteId parameter.
        reportBiddingSuccess(result, this.siteId, 0);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = result.commonParams();
            String cp = adInfo.getCp();
            String requestPlaceId = adInfo.getRequestPlaceId();
            String configPlaceId = adInfo.getConfigPlaceId();
            AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
            int ecpm = adInfo.getEcpm();
            int adPriceWeight = adInfo.getAdPriceWeight();
            int sortEcpm = adInfo.getSortEcpm();
            int insuredEcpm = adInfo.getInsuredEcpm();
            String adSpec = "短剧使用广告 " + "广告商: " + cp + " appKey: " + adConfig.appKey + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + requestPlaceId + " 广告竞价价格: " + ecpm + " 广告价格权重: " + adPriceWeight + " 广告排序价格: " + sortEcpm + " 广告保价: " + insuredEcpm;
        }

        List<TemplateAdContract> adList = new ArrayList<>();
        // Here the siteId parameter (the requesting site) is written into the ad's extra data
        // before delivery.
        result.commonParams().getExtra().siteId = siteId;
        adList.add(result);
        listener.onAdLoad(adList);
        return true;
    }

    private int getTotalAdCount() {
        return getSharedPoolSize() + getBiddingPoolSize();
    }

    /**
     * Skips content items that FilterManager filters for this site. An adType of 0 is treated as
     * 63, and a request is built for each remaining item whose type is not in the excluded set.
     * Example: adType 0 becomes 63 and is requested; adType 12 is dropped.
     */
    private List<AdRequest2> buildRequestItems(List<AdContentItem> requestContentList, ad.core2.AdRequest2 slot) {

        List<AdRequest2> avaliableAdSlots = new ArrayList<>();
        for (AdContentItem adInfo : requestContentList) {
            boolean shouldFilter = FilterManager.getInstance().shouldFilter(adInfo, slot.siteId);
            if (shouldFilter) {
                String info = "广告进行频控，广告商: " + adInfo.config.cp + " 代码位: " + adInfo.config.placeId;
                continue;
            }
            int type = adInfo.config.adType;
            if (type == 0) {
                type = 63;
            }
            // These ad types are not requested by this pool
            if (type != 11 &&
                    type != 12 &&
                    type != 13 &&
                    type != 14 &&
                    type != 16 &&
                    type != 69) {
                avaliableAdSlots.add(buildAdRequest(adInfo, slot, type));
            }
        }
        return avaliableAdSlots;
    }

    /**
     * The adapter's report flag is synced before any request is built. The caller must pass a
     * non-empty list, because the first item decides whether deeper levels are also pulled.
     */
    private List<AdRequest2> collectRequestItems(List<AdContentItem> requestContentList, ad.core2.AdRequest2 slot) {
        syncAdapterState();
        int siteId = slot.siteId;
        List<AdRequest2> requestItems = buildRequestItems(requestContentList, slot);
        if (requestContentList.get(0).hasNextLevel()) {
            boolean loopFinished = false;
            // Keeps asking getAdInfos for the next level and stops at the first level that yields
            // at least one request, or when getAdInfos returns an empty list.
            while (!loopFinished) {
                List<AdContentItem> adInfos = getAdInfos(siteId);
                if (adInfos.size() > 0) {  // 返回不为0才继续
                    List<AdRequest2> avilableItems = buildRequestItems(adInfos, slot);
                    if (avilableItems.size() > 0) {
                        requestItems.addAll(avilableItems);
                        loopFinished = true;
                    }
                } else {
                    loopFinished = true;
                }
            }
        }
        return requestItems;
    }

    /**
     * Requests go out one after another: requestAdType 10 as splash, 15 as feed, and every other
     * type as native.
     */
    private void dispatchAdSlots(List<AdRequest2> adSlots) {
        for (AdRequest2 item : adSlots) {
            if (item.requestAdType == 10) {
                requestSplashAd(item);
            } else if (item.requestAdType == 15) {
                requestFeedAd(item);
            } else {
                requestNativeAd(item);
            }
        }
    }

    /**
     * Does nothing outside debug mode.
     */
    private void logPoolState() {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) return;
        String exchangePoolStats = "缓存池 广告数量: " + getTotalAdCount() + " 竞价池子数量: " + getBiddingPoolSize() + " 共用数量: " + getSharedPoolSize();
        logBiddingPool(tag);
        logSharedPool(tag);
    }

    /**
     * Removes the ad from both pools. A null ad is ignored.
     */
    private void removeFromPools(TemplateAdContract ad) {
        if (ad == null) return;
        removeFromSharedPool(ad);
        removeFromBiddingPool(ad);
    }

    /**
     * Does nothing while the pool count is within upperLimit. Otherwise it sorts the combined
     * pools, keeps the first lowerLimit ads, and removes the ads past index upperLimit -
     * lowerBound of the remainder. Example: 7 ads, upper 5, lower 2 and a total pool size of at
     * least 2: the remainder is ads 2..6, the ads from its index 3 onward are removed (ads 5 and 6
     * in sort order), and 5 ads are left.
     */
    private void trimPoolOverflow() {
        if (getTotalAdCount() <= upperLimit) return;
        int lowerBound = lowerLimit;
        // lowerBound falls to the total pool size when that is below lowerLimit, which moves the
        // cut further back in the remainder.
        if (getTotalPoolSize() < lowerLimit) {
            lowerBound = getTotalPoolSize();
        }
        List<TemplateAdContract> adList = new ArrayList<>();
        adList.addAll(sharedAds);
        adList.addAll(biddingAds);
        sortByEcpm(adList);

        List<TemplateAdContract> localList = new ArrayList<>();
        for (int i = lowerLimit; i < adList.size(); i++) {
            localList.add(adList.get(i));
        }
        sortByEcpm(localList);

        List<TemplateAdContract> tmpList = new ArrayList<>();
        for (int i = upperLimit - lowerBound; i < localList.size(); i++) {
            tmpList.add(localList.get(i));
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String disgardLog = "移除多余广告之前，广告池广告数量: " + getTotalAdCount() + " 下限: " + lowerLimit + " 上限: " + upperLimit + " 公共广告池: " + getSharedPoolSize() + " 竞价广告池: " + getBiddingPoolSize();
        }

        TemplateAdContract bestShareAd = adList.size() > 0 ? adList.get(0) : null;
        TemplateAdContract bestTmpAd = localList.size() > 0 ? localList.get(0) : null;
        TemplateAdContract bestAvAd = null;
        if (bestTmpAd != null && (bestShareAd == null || bestShareAd.commonParams().getSortEcpm() <= bestTmpAd.commonParams().getSortEcpm())) {
            bestAvAd = bestTmpAd;
        } else {
            bestAvAd = bestShareAd;
        }
        for (TemplateAdContract item : tmpList) {
            if (item.commonParams().isBidding() && bestAvAd != null) {
                int lastBestEcpm = bestAvAd.commonParams().getSortEcpm();
                String lastBestCp = bestAvAd.commonParams().getCp();
            }
            // Each trimmed ad is reported with action 5 and its real request id, after removal, so
            // the count reflects the shrinking pool.
            removeFromPools(item);
            reportPoolEvent(item, 5, item.commonParams().getRealRequestId(), getTotalAdCount(), "", null, 0);
        }
        logPoolState();
        AdManager2.getInstance().getPlatformConfig().isDebug();
    }

    /**
     * Sorts the combined pools, lets selectBest pick one ad, and force-removes that ad from both
     * pools. It runs in stopLoading, reset and prepareLoad.
     */
    private void updateBestAd() {
        List<TemplateAdContract> adList = new ArrayList<>();
        adList.addAll(biddingAds);
        adList.addAll(sharedAds);
        sortByEcpmLatest(adList);
        TemplateAdContract bestAd = selectBest(adList);
        forceRemoveFromBiddingPool(bestAd);
        forceRemoveFromSharedPool(bestAd);
    }

    /**
     * Pool reporting in the adapter's scheduler is enabled only when a config is loaded and its
     * reportAdPool flag is set.
     */
    private void syncAdapterState() {
        BaseAdPool mixPoolAdapater = this.adapter;
        if (mixPoolAdapater == null) {
            return;
        }
        mixPoolAdapater.poolScheduler.setReportEnabled(currentConfig != null && currentConfig.config.reportAdPool);
    }

    /**
     * Feeds each load result into the user value level, with true from notifyLoadError and false
     * from notifyAdLoaded.
     */
    private void reportContentResult(AdContentItem content, boolean isFail) {
        UserValueManager.updateValueLevel(content, isFail);
    }

    /**
     * The best ad is kept as the comparison ad only when the invalidated ad was a bidding ad;
     * otherwise null is reported with action 4.
     */
    @Override
    public void onAdInvalidated(TemplateAdContract expiredAd, TemplateAdContract bestAd) {
        super.onAdInvalidated(expiredAd, bestAd);
        int bestEcpm = 0;
        String cp = "";
        if (expiredAd.commonParams().isBidding()) {
            if (bestAd != null) {
                bestEcpm = bestAd.commonParams().getSortEcpm();
                cp = bestAd.commonParams().getCp();
            }
        } else {
            bestAd = null;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String expiredPlaceID = "广告过期 placeId: " + " 配置代码位: " + expiredAd.commonParams().getConfigPlaceId() + " 实际请求代码位: " + expiredAd.commonParams().getRequestPlaceId();
        }
        reportPoolEvent(expiredAd, 4, expiredAd.commonParams().getRealRequestId(), getTotalAdCount(), "", bestAd, 0);
    }

    /**
     * Returns the current count of pooled ads across both pools.
     */
    @Override
    public int getAdType() {
        return biddingAds.size() + sharedAds.size();
    }

    /**
     * Ignores siteId and returns the same combined pool count as getAdType.
     */
    @Override
    public int getAdCountLimit(int siteId) {
        return biddingAds.size() + sharedAds.size();
    }

    /**
     * Records the failure for the user value level and passes the error and site id to
     * FailTimeController.
     */
    @Override
    public void notifyLoadError(int errId, String errMsg, AdRequest2 errRequest) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            int errCode = errId;
            String errorMsg = errMsg;
            boolean biddingAd = errRequest.adContentItem.isBidding();
            String errorInfo = "广告返回错误 cp: " + errRequest.adContentItem.config.cp + " 错误码: " + errCode + " 错误信息: " + errorMsg + " placeId: " + errRequest.adContentItem.config.placeId + " 阶数: " + errRequest.adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + biddingAd;
        }
        reportContentResult(errRequest.adContentItem, true);
        FailTimeController.handleAdFail(errRequest.adContentItem, errId, errMsg, errRequest.siteId);
    }

    /**
     * After the superclass handles the error, the active loader entry taken by
     * pollActiveLoader(true), if any, receives error -1 with an empty message.
     */
    @Override
    public void onConfigError(int errId, String errMsg) {
        super.onConfigError(errId, errMsg);
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> fitAdSlotEntry = pollActiveLoader(true);
        if (fitAdSlotEntry != null) {
            fitAdSlotEntry.getValue().listener.onAdError2(-1, "");
        }
    }

    /**
     * Ads are pooled first. Then every item in the list, including those rejected as blocked or
     * under-priced, is recorded as a success and has its slot failure count reset.
     */
    @Override
    public void notifyAdLoaded(List<TemplateAdContract> items) {
        handleLoadedAds(items);
        for (TemplateAdContract item : items) {
            AdContentItem requestContent = item.commonParams().getSlot().adContentItem;
            reportContentResult(requestContent, false);
            FailTimeController.resetSlotFail(requestContent, item.commonParams().getSlot().siteId);
        }
    }

    @Override
    public void onAdConfigApplied(Context context, boolean shouldRequest) {
        super.onAdConfigApplied(context, shouldRequest);
    }

    /**
     * A null slot is treated as site 0 when fetching content items.
     */
    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        int siteid = 0;
        if (slot != null) {
            siteid = slot.siteId;
        }
        List<AdContentItem> requestContentList = getAdInfos(siteid);
        // No content or no slot ends the round here. A layered adapter that still has waiting
        // loaders and no content gets onLoadTimeout, and the pool is always trimmed before
        // returning.
        if (requestContentList.size() <= 0 || slot == null) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String noConfigReason = "一轮请求结束 adapter: " + adapter;
            }
            if (requestContentList.size() <= 0 &&
                    adapter instanceof LayeredAdAdapter && !isActiveLoadersEmpty()) {
                onLoadTimeout();
            }
            trimPoolOverflow();
            return;
        }
        // 构建请求解析
        List<AdRequest2> adSlots = collectRequestItems(requestContentList, slot);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String loadLog = "请求一层广告，使用广告配置: " + currentConfig.config.siteCfgId + " 请求模式: " + getAdapterType();
        }
        // When filtering leaves no requests, the layer times out without calling the superclass
        // beginLoading.
        if (adSlots.size() <= 0) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            onLoadTimeout();
            return;
        }
        super.beginLoading(context, slot);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String simultaneityLog = "loadAd 并发请求广告数量: " + adSlots.size();
        }
        final List<AdRequest2> avaliableAdSlots = adSlots;
        // Zeroed before dispatch so that stopLoading sees only shared-pool ads cached during this
        // layer.
        cachedAdCount = 0;
        // On the main thread the requests go to the background executor at high priority;
        // otherwise they are dispatched on the calling thread.
        if (AdUtils.isMainThread()) {
            DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                    .submit(new PriorityRunnable(Priority.HIGH) {
                        @Override
                        public void run() {
                            dispatchAdSlots(avaliableAdSlots);
                        }
                    });
        } else {
            dispatchAdSlots(adSlots);
        }
    }

    /**
     * Ends one layer of loading and decides what comes next, based on this layer's cached ads, the
     * adapter's readiness and the lowerLimit.
     */
    @Override
    public void stopLoading() {
        super.stopLoading();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String tmpStr = "";
            tmpStr = "当前层请求结束 保价广告返回数量: " + cachedAdCount + " adapter: " + adapter + " 共用广告数量: " + getTotalPoolSize();
        }
        // The adapter is told a new layer is starting and whether the pool has reached lowerLimit.
        if (adapter != null) {
            adapter.onLayerStart();
            adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        updateBestAd();
        // If no shared-pool ad arrived in this layer and the adapter is not ready, no loader is
        // served; the round ends and the next level is requested for the current loader's slot.
        if (cachedAdCount <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String tmpStr = "当前请求阶中没有保价返回广告，直接请求下一阶:  共用广告数量: " + getTotalPoolSize() + " 是否达到广告池下限: " + (!(getTotalPoolSize() < lowerLimit)) + " 配置下限: " + lowerLimit;
            }
            endRound();
            beginLoading(context, currentLoader.slot);
            return;
        }
        // Serves one waiting loader from the pool, sending error 20005 if nothing is pooled, then
        // refreshes the adapter's lower-limit flag because serving removed an ad.
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> matchingAdSlot = pollActiveLoader(true);
        fillFromPool(matchingAdSlot, false);
        if (adapter != null) {
            adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        // With no loaders left, a ready adapter or a pool at lowerLimit trims overflow; otherwise
        // another load starts to fill the pool. Either way the round ends.
        if (isActiveLoadersEmpty()) {
            if (isAdapterReady() || getTotalPoolSize() >= lowerLimit) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String tmpStr = "本轮请求结束:  共用广告数量: " + getTotalPoolSize();
                }
                trimPoolOverflow();
            } else {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String tmpStr = "本轮请求未结束，继续填广告池，是否达到广告池下限: " + (!(getTotalPoolSize() < lowerLimit)) + " 共用广告数量: " + getTotalPoolSize() + " 配置下限: " + lowerLimit;
                }
                beginLoading(context, currentLoader.slot);
            }
            endRound();
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> nextMatchingAdSlot = pollActiveLoader(false);
            String tmpStr = "还有需要获取广告的代码位: " + nextMatchingAdSlot.getKey() + " 共用广告数量: " + getTotalPoolSize() + " 是否达到下限: " + (!(getTotalPoolSize() < lowerLimit));
        }
        // Loaders are still waiting, so the round ends and a new load cycle begins.
        endRound();
        loadAd(context);
    }

    /**
     * After the superclass reset, it clears the config-loading flag and the active loaders, runs
     * updateBestAd, then clears configs last.
     */
    @Override
    public void reset() {
        super.reset();
        configLoading = false;
        clearActiveLoaders();
        updateBestAd();
        clearConfigs();
    }

    @Override
    public void onSlotAdded(ad.core2.AdRequest2 adSlot) {
        super.onSlotAdded(adSlot);
    }

    /**
     * Raised by cacheAd for each non-bidding ad added to the shared pool and zeroed in
     * beginLoading before dispatch; stopLoading reads it to decide whether to jump to the next
     * level.
     */
    public int cachedAdCount;

    /**
     * Peeks at the active loader without taking it and tries to serve it from the pool before any
     * request, with no error if the pool has nothing.
     */
    @Override
    public void prepareLoad() {
        super.prepareLoad();
        updateBestAd();
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> matchingEntry = pollActiveLoader(false);
        String matchingStatus = "优先匹配广告，再请求广告，需要使用的广告位: ";
        if (matchingEntry == null) {
            matchingStatus += "空";
        } else {
            matchingStatus += ("是否已经预加载: " + matchingEntry.getValue().preLoadAd + " 是否已经匹配广告: " + matchingEntry.getValue().fitted);
        }
        fillFromPool(matchingEntry, true);
    }

    /*
     * 处理返回广告
     * */
    public void handleLoadedAds(List<TemplateAdContract> ads) {
        // Each ad ends up in exactly one of four branches: blocked, under-priced, bidding pool or
        // shared pool.
        for (TemplateAdContract item : ads) {
            // A blocked native ad is skipped, and later items in the list are still processed.
            // Pool action 9 means the ad was filtered by the block list.
            if ((item instanceof NativeAd2) && AdBlockConfig.isBlocked(item)) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    NativeAd2 nativeAd2 = (NativeAd2) item;
                    AdInfo adInfo = item.commonParams();
                    String requestPlaceId = adInfo.getRequestPlaceId();
                    String configPlaceId = adInfo.getConfigPlaceId();
                    String appName = nativeAd2.getAppInfo() != null ? nativeAd2.getAppInfo().appName : "";
                    String adSpec = "广告因屏蔽词被过滤掉，不放入池子中 cp: " + item.commonParams().getCp() + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + requestPlaceId + " 广告类型type: " + adInfo.getAdStyle() + " 广告竞价价格: " + adInfo.getEcpm() + " 广告价格权重: " + adInfo.getAdPriceWeight() + " 广告排序价格: " + adInfo.getSortEcpm() + " 广告保价: " + adInfo.getInsuredEcpm() + " 广告标题: " + nativeAd2.getTitle() + " 广告描述: " + nativeAd2.getDesc() + " 应用名称: " + appName;
                }
                reportPoolEvent(item, 9, item.commonParams().getRealRequestId(), getTotalAdCount(), "", null, 0);
                continue;
            }

            AdInfo adInfo = item.commonParams();
            // The check applies to bidding ads only, and an eCPM equal to the insured eCPM passes.
            // Example: eCPM 80 against insured 100 is rejected; eCPM 100 is pooled.
            if (adInfo.isBidding() && adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String cp = adInfo.getCp();
                    String configPlaceId = adInfo.getConfigPlaceId();
                    String realPlaceId = adInfo.getRequestPlaceId();
                    int adStyle = adInfo.getAdStyle();
                    int ecpm = adInfo.getEcpm();
                    int adPriceWeight = adInfo.getAdPriceWeight();
                    int sortEcpm = adInfo.getSortEcpm();
                    int insuredEcpm = adInfo.getInsuredEcpm();
                    String adSpec = "广告价格小于保价，不放入池子中 cp: " + cp + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + realPlaceId + " 广告类型type: " + adStyle + " 广告竞价价格: " + ecpm + " 广告价格权重: " + adPriceWeight + " 广告排序价格: " + sortEcpm + " 广告保价: " + insuredEcpm;
                }
                FailTimeController.recordNativeUnderPrice(item, adInfo.getSlot().siteId);
                String cp = item.commonParams().getCp();
                // The ad's own cp is passed as both cp arguments. The resulting bean supplies the
                // price, win ad and price factor used by biddingFail and the action-7 report.
                BiddingReportBean reportBean = BiddingManager.buildReportBean(
                        item.commonParams().getEcpm(),
                        cp,
                        item.commonParams().getInsuredEcpm(),
                        cp,
                        item.commonParams().isBidding(),
                        AdUtils.getTitle(item),
                        AdUtils.getAppName(item),
                        AdUtils.getPackageName(item));
                item.biddingFail(reportBean.price, 0, reportBean.winAd, reportBean);
                reportPoolEvent(item, 7, item.commonParams().getRealRequestId(), getTotalAdCount(), "", item, reportBean.priceFactor);
                continue;
            } else if (adInfo.isBidding()) {
                // A bidding ad that met its insured price clears its under-price record for the
                // slot's site.
                FailTimeController.resetNativeUnderPrice(item, adInfo.getSlot().siteId);
            }

            // The adapter sees each accepted ad before it is pooled.
            if (adapter != null) {
                adapter.onResponse(item);
            }
            if (item.commonParams().isBidding()) {
                onBiddingAdReady(item);
            } else {
                cacheAd(item);
            }
        }
    }

    /**
     * Non-bidding ads go to the shared pool. Each one raises cachedAdCount and is reported with
     * action 1, using the count after the add.
     */
    private void cacheAd(TemplateAdContract ad) {
        addToSharedPool(ad);
        cachedAdCount++;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = ad.commonParams();
            String cp = adInfo.getCp();
            String configPlaceId = adInfo.getConfigPlaceId();
            String realPlaceId = adInfo.getRequestPlaceId();
            int adStyle = adInfo.getAdStyle();
            int adPrice = adInfo.getEcpm();
            int adWeight = adInfo.getAdPriceWeight();
            int adSort = adInfo.getSortEcpm();
            int adIp = adInfo.getInsuredEcpm();
            String msg = "addAd 添加缓存广告到公共广告池 cp: " + cp + " 配置代码位: " + configPlaceId + " 实际请求代码位: " + realPlaceId + " 广告类型type: " + adStyle + " 广告竞价价格: " + adPrice + " 广告价格权重: " + adWeight + " 广告排序价格: " + adSort + " 广告保价: " + adIp;
        }
        reportPoolEvent(ad, 1, "", getTotalAdCount(), "", null, 0);
    }
}
