/*
 * Keeps a mixed cache of reward, interstitial, full-screen and native ads in two inherited lists,
 * a bidding list and a shared list, and hands the best-ranked ad to a waiting request. Loading
 * starts in loadAd, which follows requestStrategy: it calls the base loader, serves straight from
 * the cache, or arms a 3 or 5 second timeout. beginLoading builds one AdRequest2 per unfiltered
 * AdContentItem and sends each by type. Loaded ads return through notifyAdLoaded into addBiddingAd
 * or addSharedAd. When a layer ends, stopLoading dispatches the best ad, then either loads another
 * layer or trims the pool to upperLimit. dispatchBestAd runs from the timer, loadAd and
 * stopLoading, and it cancels the pending timer first so the timer cannot dispatch again later.
 */
package app.ad.check;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.constant.AdErrorCode;
import ad.sdk.core.content.AdContentItem;
import ad.request.AdRequest2;
import app.ad.manager.AdRequestHolder;
import app.ad.pool.manager.AbsAdPoolManager;
import app.ad.control.FailTimeController;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.manager.AdLoaderRegistry;
import app.ad.manager.BaseAdManager;
import ad.callback.AdWrapper;
import app.ad.prime.AdSlot2;
import app.ad.log.AdReporter;
import ad.cache.pool.AdActionCheck;
import app.ad.track.AdUtils;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.config2.AdManager2;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * 广告池
 * 有激励和插屏的混合广告池
 * 需要处理的逻辑
 * 1、请求广告
 * 2、获取最优广告尝试加载，如果成功，可以直接展示广告
 */
public class RewardAndInsertPool extends AbsAdPoolManager<AdWrapper> implements AdFilter {
    /**
     * Tag used for YYLog output and for the pool dumps from logBiddingPool and logSharedPool.
     */
    public static final String TAG = "YYRewardAndInsertInfo";

    /**
     * Delayed dispatch that loadAd arms in its default strategy; cancelRequestTimeout clears it,
     * and dispatchBestAd, loadAd and reset each call that method, so at most one timer is pending.
     */
    private ScheduledTask timeoutTask;

    /**
     * Count of non-bidding ads received since the last beginLoading, which resets it to zero;
     * stopLoading treats zero, with the adapter not ready, as a reason to start the next layer
     * instead of dispatching.
     */
    public int nonBiddingCount;


    /**
     * 派发最优广告
     */
    private synchronized void dispatchBestAd() {
        // Cancelling comes first so a timer armed earlier cannot fire a second dispatch;
        // refreshPool then force-removes selectBest's result from both lists before any head is
        // read.
        cancelRequestTimeout();
        refreshPool();
        // Takes one waiting request off the queue; a preload request only gets onAdStart, and no
        // cached ad is consumed for it.
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry = pollActiveLoader(true);
        if (entry == null) {// 没有等待的请求，就不处理了
            return;
        }
        if (entry.getValue().preLoadAd) {// 预请求只回调开始
            entry.getValue().listener.onAdStart();
            return;
        }
        // An empty pool reports error 20005 to the polled request, since it has already been
        // removed from the queue.
        if (getAdType() <= 0) {// 池子中没有广告
            if (entry.getValue() != null) {
                entry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return;
        }
        // Each list is sorted under its own lock so that index 0 holds its highest sort eCPM,
        // which the head comparisons below rely on.
        synchronized (biddingAds) {
            sortByEcpm(biddingAds);
        }
        synchronized (sharedAds) {
            sortByEcpm(sharedAds);
        }
        logBiddingPool(TAG);
        logSharedPool(TAG);

        // 决定使用哪个池子中的广告
        AdWrapper nativeAd = null;
        // The bidding head is taken first and is replaced by the shared head only when the shared
        // price is strictly higher: bidding 500 against shared 500 keeps the bidding ad, while
        // shared 600 wins.
        if (biddingAds.size() > 0) {
            nativeAd = biddingAds.get(0);
        }
        // 判断公用池子中是否有更高的，如果有更高的，就使用公用池子中的
        if (sharedAds.size() > 0) {
            AdWrapper otherAd = sharedAds.get(0);
            if (nativeAd == null) {
                nativeAd = otherAd;
            } else if (otherAd.commonParams().getSortEcpm() > nativeAd.commonParams().getSortEcpm()) {
                nativeAd = otherAd;
            }
        }
        if (nativeAd != null) {
            // 无法支持指定价格的广告展示
            if (!supportsPrice(entry.getValue().slot.siteId, nativeAd.commonParams().getSortEcpm())) {
                entry.getValue().listener.onAdError2(20016, "un support min price");
                return;
            }
            // Stores the polled request's key on the ad, then removes the ad from both lists, so
            // the heads read next are the best ads still cached.
            nativeAd.commonParams().getExtra().useSiteId = entry.getKey();
            prepareAd(nativeAd);

            // nextEcpm starts at the chosen ad's own price and becomes the higher remaining head
            // when that is non-zero; chosen 800 with remaining heads 600 and 650 gives 650, and an
            // emptied pool keeps 800.
            int nextEcpm = nativeAd.commonParams().getSortEcpm();
            int poolTopEcpm = 0;
            if (!biddingAds.isEmpty()) {
                poolTopEcpm = biddingAds.get(0).commonParams().getSortEcpm();
            }
            if (!sharedAds.isEmpty()) {
                if (sharedAds.get(0).commonParams().getSortEcpm() > poolTopEcpm) {
                    poolTopEcpm = sharedAds.get(0).commonParams().getSortEcpm();
                }
            }
            if (poolTopEcpm != 0) {
                nextEcpm = poolTopEcpm;
            }
            String logStr = "匹配广告，记录使用广告的下一个广告价格是: " + nextEcpm;
            nativeAd.commonParams().getExtra().nextEcpm = nextEcpm;

            // Only bidding ads report a win, and the price they pass depends on which pricing mode
            // the ad reports.
            if (nativeAd.commonParams().isBidding()) {
                if (nativeAd.isBivalenceAd()) {
                    // The next ad is found with the same rule as the first pick: the shared head
                    // replaces the bidding head only when its sort eCPM is strictly higher.
                    AdWrapper nextAd = null;
                    if (biddingAds.size() > 0) {
                        nextAd = biddingAds.get(0);
                    }
                    if (sharedAds.size() > 0) {
                        AdWrapper otherAd = sharedAds.get(0);
                        // The shared head is chosen as the next ad when it outranks the bidding
                        // head.
                        if (nextAd == null || otherAd.commonParams().getSortEcpm() > nextAd.commonParams().getSortEcpm()) {
                            nextAd = otherAd;
                        }
                    }
                    // 使用下一个广告（可能是共用池子广告）的真实价格
                    int realEcpm = nextAd != null ? nextAd.commonParams().getRealEcpm() : 0;
                    nativeAd.commonParams().getExtra().secondEcpm = realEcpm;
                    // 双价格向下传价格
                    nativeAd.biddingSuccess(realEcpm);
                    // The wind eCPM is read only after biddingSuccess has received the next ad's
                    // real price, and it then overwrites the ad's real eCPM.
                    nextEcpm = nativeAd.commonParams().getWindEcpm();
                    nativeAd.commonParams().setRealEcpm(nextEcpm);// 双价格就是使用的wind价格
                } else if (nativeAd.isBidSucSecondPrice()) {
                    AdWrapper nextAd = null;
                    if (biddingAds.size() > 0) {
                        nextAd = biddingAds.get(0);
                    }
                    if (sharedAds.size() > 0) {
                        AdWrapper otherAd = sharedAds.get(0);
                        if (nextAd == null || otherAd.commonParams().getSortEcpm() > nextAd.commonParams().getSortEcpm()) {
                            nextAd = otherAd;
                        }
                    }

                    // 使用下一个广告（可能是共用池子广告）的真实价格
                    nativeAd.biddingSuccess(nextAd != null ? nextAd.commonParams().getRealEcpm() : 0);
                } else {
                    nativeAd.biddingSuccess(nativeAd.commonParams().getRealEcpm());
                }
            }
            // Pool action 2 is reported with the pool size after removal and with the ad's
            // originId as the site argument.
            reportAdEvent(nativeAd, 2, "", getAdType(), String.valueOf(nativeAd.commonParams().getSlot().originId), null, 0);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                logStr = "获取最优广告 cp: " + nativeAd.commonParams().getCp() + " 是否是激励视频: " + (nativeAd.commonParams().getSlot().requestAdType == 11) + " 是否是插屏广告: " + (nativeAd.commonParams().getSlot().requestAdType == 13) + " 配置代码位: " + nativeAd.commonParams().getConfigPlaceId() + " 实际请求代码位: " + nativeAd.commonParams().getRequestPlaceId() + " 阶数: " + nativeAd.commonParams().getSlot().adContentItem.config.ecpmLevel + " 阶数: " + nativeAd.commonParams().getSlot().adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + nativeAd.commonParams().isBidding() + " 广告实际价格:" + nativeAd.commonParams().getEcpm() + " 广告排序价格: " + nativeAd.commonParams().getSortEcpm() + " 广告价格权重: " + nativeAd.commonParams().getAdPriceWeight() + " 广告保价:" + nativeAd.commonParams().getInsuredEcpm();
            }
        }
        // The single chosen ad is recorded through setShowAds and passed to the polled request's
        // listener.
        List<AdWrapper> nativeAds = new ArrayList<>();
        nativeAds.add(nativeAd);
        setShowAds(nativeAds);
        entry.getValue().listener.onAdLoad(nativeAds);
    }

    /** The ad's price must reach the price configured for the site it is used for. */
    private boolean supportsPrice(int siteId, int ecpm) {
        BaseAdManager<?> loader = AdLoaderRegistry.getInstance().getLoader(siteId);
        // A missing loader or config imposes no floor; otherwise a configured price of 300 accepts
        // an ad at 300 and rejects one at 299.
        return loader == null || loader.getCurrentConfig() == null || loader.getCurrentConfig().getPrice() <= ecpm;
    }

    /**
     * True when either list holds an ad, since getAdType returns the combined count.
     */
    private boolean hasCachedAds() {
        return getAdType() > 0;
    }

    /**
     * Runs requestAds on the background task; an exception is printed and reported through
     * AdSdk.reportError rather than thrown out of the task.
     */
    private void loadAdsSafely(List list, ad.core2.AdRequest2 requestSlot) {
        try {
            requestAds(list, requestSlot);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }
    }

    /**
     * 请求超时
     */
    private void onRequestTimeout(long timeOutMillis) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "请求超时，超时时间: " + timeOutMillis;
        }
        // When the timer fires, whatever is cached goes to a waiting request, even while the layer
        // is still loading.
        dispatchBestAd();
    }

    private void requestAds(List<AdContentItem> itemList, ad.core2.AdRequest2 slot) {
        List<AdRequest2> requestList = new ArrayList<>();

        for (AdContentItem item : itemList) {
            // A config adType of 0 counts as 11, and only types 11, 13, 12 and 61 are requested;
            // other items are skipped without building a request.
            int type = item.config.adType == 0 ? 11 : item.config.adType;
            if (!(type == 11 || type == 13 || type == 12 || type == 61)) {
                continue;
            }
            AdSlot2 adSlot2 = null;
            // Only when the adapter is an OptimizedAdPool and the item's cp equals that value is a
            // wrapped AdSlot2 built; every other item passes null.
            if (this.adapter instanceof OptimizedAdPool && "toutiao".equals(item.config.cp)) {
                adSlot2 = ((OptimizedAdPool) this.adapter).wrapAd(item.config);
            }
            // The fixed 690 and 338 go to every request, and each request is marked with scene 0
            // and fromPool 1.
            AdRequest2.Builder requestBuilder = buildAdSlotParams(item, slot, type, 690, 338, adSlot2);

            AdRequest2 request = requestBuilder
                    .setScene(0)
                    .setFromPool(1)
                    .build();

            // Every request key is registered in this first loop, and the second loop sends the
            // requests, so all keys are known before any request goes out.
            addRequestId(request.requestKey);
            requestList.add(request);

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String logStr = (item.isBidding() ? "loadBidding ad " : "loading ad ") + " 缓存池开始请求广告 cp: " + item.config.cp + " placeId: " + item.config.placeId + " 数量: " + item.config.reqCount + " 阶数: " + item.config.ecpmLevel + " 是否是激励视频: " + (request.requestAdType == 11) + " 是否是插屏广告: " + (request.requestAdType == 13) + " 位置: " + item.config.priority + " 请求数量：" + item.config.reqCount + " 需要使用广告的广告位：" + slot.siteId;
            }
        }

        // Requests are sent by type: 13 as insert, 12 as full screen, 61 as native, and all
        // others, which here means 11, as reward.
        for (AdRequest2 request : requestList) {
            if (request.requestAdType == 13) {
                requestInsertAd(request);
            } else if (request.requestAdType == 12) {
                requestFullScreenAd(request);
            } else if (request.requestAdType == 61) {
                requestNativeAd(request);
            } else {
                requestRewardAd(request);
            }
        }
    }

    private void prepareAd(AdWrapper nativeAd) {
        if (nativeAd == null) {
            return;
        }
        // Removal is tried on both lists because the ad's source list is not recorded on it.
        removeFromBiddingPool(nativeAd);
        removeFromSharedPool(nativeAd);
    }

    /**
     * Only when the pool holds more than upperLimit ads, it keeps the top lowerLimit shared ads
     * and ranks the rest together. For example, with upper 5, lower 2, 4 shared and 3 bidding ads,
     * the candidates are shared[2..3] plus 3 bidding ads, 5 in all; those from index 3 on, which
     * is 2 ads, are removed, leaving 5.
     */
    private synchronized void trimExcessAds() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "缓存池 广告数量: " + getAdType();
        }

        if (getAdType() <= upperLimit) {
            return;
        }
        // safeCount is lowerLimit capped at the shared size, so a shared list shorter than
        // lowerLimit moves the removal start index up.
        int safeCount = lowerLimit;
        if (getSharedPoolSize() < lowerLimit) {
            safeCount = getSharedPoolSize();
        }
        synchronized (sharedAds) {
            sortByEcpm(sharedAds);
        }
        List<AdWrapper> list = new ArrayList<>();
        for (int i = lowerLimit; i < sharedAds.size(); i++) {
            list.add(sharedAds.get(i));
        }
        list.addAll(biddingAds);
        sortByEcpm(list);
        logBiddingPool(TAG);
        logSharedPool(TAG);

        List<AdWrapper> removeList = new ArrayList<>();
        for (int i = (upperLimit - safeCount); i < list.size(); i++) {
            removeList.add(list.get(i));
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "移除多余广告之前，广告池广告数量: " + getAdType() + " 下限: " + lowerLimit + " 上限: " + upperLimit + " 公共广告池: " + getSharedPoolSize() + " 竞价广告池: " + getBiddingPoolSize();
        }

        // The first ranked candidate, which may be a bidding ad, is the winning competitor named
        // in each removed bidding ad's loss report.
        AdWrapper bestShared = null;
        if (list.size() > 0) {
            bestShared = list.get(0);
        }
        for (AdWrapper nativeAd : removeList) {
            int ecpmPrice = 0;
            AdWrapper bestAd = null;

            // A removed bidding ad reports a loss with reason code 4 against the best candidate's
            // sort eCPM and cp, and that report supplies the priceFactor sent with pool action 5.
            if (nativeAd.commonParams().isBidding()) {
                int realEcpm = 0;
                String reqId = "";
                if (bestShared != null) {
                    bestAd = bestShared;
                    realEcpm = bestShared.commonParams().getSortEcpm();
                    reqId = bestShared.commonParams().getCp();
                }
                BiddingReportBean reportBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(), realEcpm, reqId, nativeAd.commonParams().isBidding(),
                        AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
                nativeAd.biddingFail(reportBean.price, 4, reportBean.winAd, reportBean);
                ecpmPrice = reportBean.priceFactor;
            }
            reportAdEvent(nativeAd, 5, nativeAd.commonParams().getRealRequestId(), getAdType(), "", bestAd, ecpmPrice);

            // The ad leaves both lists only after its reports are sent, so the reports still see
            // it.
            prepareAd(nativeAd);
        }
        logBiddingPool(TAG);
        logSharedPool(TAG);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "移除多余广告之后 池子数量: " + getAdType();
        }
    }

    /**
     * Removes only the first shared ad whose cp equals the value addSharedAd checks, so a new ad
     * with that cp replaces an older one instead of adding to it.
     */
    private void removeTestAds() {
        synchronized (sharedAds) {
            Iterator<AdWrapper> iterator = sharedAds.iterator();
            while (iterator.hasNext()) {
                if ("yyxxq".equals(iterator.next().commonParams().getCp())) {
                    AdManager2.getInstance().getPlatformConfig().isDebug();
                    iterator.remove();
                    break;
                }
            }
        }
    }

    private void reportAdEvent(AdWrapper response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdWrapper biddingSuccessResponse, int priceFactor) {
        // Actions that AdActionCheck marks as special destroy the ad before reporting.
        if (AdActionCheck.isSpecialAction(poolAct)) {
            destroyAd(response);
        }
        if (response != null) {
            // A report is sent only when there is no current config or when its reportAdPool flag
            // is set; limits and size are sent as strings.
            if (this.currentConfig == null || this.currentConfig.config.reportAdPool) {
                AdReporter.reportPoolAction(response, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit), String.valueOf(poolSize), origSiteId, String.valueOf(lowerLimit), biddingSuccessResponse, priceFactor);
            }
        }
    }

    private synchronized void addBiddingAd(AdWrapper response) {
        // A bidding ad priced below its insured eCPM is refused: for example, 90 against an
        // insured 100 is refused and 100 is accepted. A refused ad counts as a slot failure,
        // reports a loss with reason 0 and pool action 7, and is not added.
        if (response.commonParams().getEcpm() < response.commonParams().getInsuredEcpm()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String logStr = "广告价格小于保价，不放入池子中 cp: " + response.commonParams().getCp() + " 是否是激励视频: " + (response.commonParams().getSlot().requestAdType == 11) + " 是否是插屏广告: " + (response.commonParams().getSlot().requestAdType == 13) + " 广告实际价格:" + response.commonParams().getEcpm() + " 广告排序价格: " + response.commonParams().getSortEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " 广告保价:" + response.commonParams().getInsuredEcpm();
            }
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            String reqId = response.commonParams().getCp();
            BiddingReportBean reportBean = BiddingManager.buildReportBean(response.commonParams().getRealEcpm(), reqId, response.commonParams().getInsuredEcpm(), reqId, response.commonParams().isBidding(),
                    AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
            response.biddingFail(reportBean.price, 0, reportBean.winAd, reportBean);
            reportAdEvent(response, 7, response.commonParams().getRealRequestId(), getAdType(), "", response, reportBean.priceFactor);
            return;
        }
        // An ad above the item's limit price also counts as a failure and is destroyed without any
        // loss report.
        boolean overPriceCap = response.commonParams().getSlot().adContentItem.exceedsLimitPrice(response.commonParams().getEcpm());
        if (overPriceCap) {
            YYLog.logD(TAG, "广告限高，不进池子，直接丢弃, 配置限高价格: " + response.commonParams().getSlot().adContentItem.config.biddingUpper + " 代码位: " + response.commonParams().getSlot().adContentItem.config.placeId + " 广告竞价价格: " + response.commonParams().getEcpm());
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            destroyAd(response);// 释放广告
            return;
        }
        // Only an accepted ad resets the slot's fail count and its under-price state before
        // entering the bidding list.
        FailTimeController.resetSlotFail(response.commonParams().getSlot().adContentItem, response.commonParams().getSlot().siteId);
        FailTimeController.resetNativeUnderPrice(response, response.commonParams().getSlot().siteId);


        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "addAd 添加广告到竞价列表 cp: " + response.commonParams().getCp() + " 是否是激励视频: " + (response.commonParams().getSlot().requestAdType == 11) + " 是否是插屏广告: " + (response.commonParams().getSlot().requestAdType == 13) + " 配置代码位: " + response.commonParams().getConfigPlaceId() + " 实际请求代码位: " + response.commonParams().getRequestPlaceId() + " 阶数: " + response.commonParams().getSlot().adContentItem.config.ecpmLevel + " 广告实际价格:" + response.commonParams().getEcpm() + " 广告排序价格: " + response.commonParams().getSortEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " 广告保价:" + response.commonParams().getInsuredEcpm();
        }

        addToBiddingPool(response);

        reportAdEvent(response, 1, "", getAdType(), "", null, 0);
    }

    private synchronized void addSharedAd(AdWrapper response) {
        // An ad with this cp first clears an older one from the shared list; shared ads skip every
        // price check.
        if ("yyxxq".equals(response.commonParams().getCp())) {
            removeTestAds();
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "addAd 添加广告到共用列表 cp: " + response.commonParams().getCp() + " 是否是激励视频: " + (response.commonParams().getSlot().requestAdType == 11) + " 是否是插屏广告: " + (response.commonParams().getSlot().requestAdType == 13) + " 配置代码位: " + response.commonParams().getConfigPlaceId() + " 实际请求代码位: " + response.commonParams().getRequestPlaceId() + " 阶数: " + response.commonParams().getSlot().adContentItem.config.ecpmLevel + " 广告实际价格:" + response.commonParams().getEcpm() + " 广告排序价格: " + response.commonParams().getSortEcpm() + " 广告价格权重: " + response.commonParams().getAdPriceWeight() + " 广告保价:" + response.commonParams().getInsuredEcpm();
        }

        addToSharedPool(response);
        reportAdEvent(response, 1, "", getAdType(), "", null, 0);
    }

    /**
     * With no pending task this does nothing, and the field is cleared so a later call cannot
     * cancel the same task twice.
     */
    public void cancelRequestTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Returns the highest sort eCPM across both lists after refreshPool. It returns 0 when the
     * pool is empty or when copying or sorting throws.
     */
    public int getTopEcpm() {
        refreshPool();
        List<AdWrapper> tempList = new ArrayList<>();
        try {
            tempList.addAll(biddingAds);
            tempList.addAll(sharedAds);
            sortByEcpm(tempList);
            if (tempList.size() > 0) {
                AdWrapper ad = tempList.get(0);
                if (ad != null)
                    return ad.commonParams().getSortEcpm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getAdType() {
        return getTotalPoolSize();
    }

    @Override
    public void loadAd(Context context) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "请求一层广告，使用广告配置: " + currentConfig.config.siteCfgId;
        }
        // The previous timer is dropped before any new request, so a stale timer cannot dispatch
        // against this one.
        cancelRequestTimeout();
        // Mode 1 always requests. Mode 2 requests when no other request waits or when the pool is empty, and
        // otherwise serves from the cache. Mode 4 never requests and only serves from the cache
        // while requests wait. Any other mode requests with a timeout.
        if (this.requestStrategy == 1) {
            super.loadAd(context);
        } else if (this.requestStrategy == 2) {
            refreshPool();
            if (isActiveLoadersEmpty() || !hasCachedAds()) {
                super.loadAd(context);
            } else {
                dispatchBestAd();
            }
        } else if (this.requestStrategy == 4) {
            refreshPool();
            if (!isActiveLoadersEmpty() && hasCachedAds()) {
                dispatchBestAd();
            }
        } else {
            super.loadAd(context);
            // A timeout is armed only for non-preload requests outside site 91. The pool's siteId
            // 81, 85 or 86 waits 5000 ms and others 3000 ms, after which onRequestTimeout runs on
            // the background dispatcher.
            if (this.currentLoader != null && !this.currentLoader.preLoadAd) {
                if (this.currentLoader.slot.siteId != 91) {// 为请求设置超时
                    long timeout = 3000L;
                    if (siteId == 81 || siteId == 85 || siteId == 86) {// 这些广告位的超时时间为5秒
                        timeout = 5000L;
                    }
                    long finalTimeout = timeout;
                    timeoutTask = TaskScheduler.postDelayed(Dispatcher.BACKGROUND, () -> onRequestTimeout(finalTimeout), timeout);
                }
            }
        }
    }

    /**
     * Copies and sorts both lists, then force-removes whatever selectBest returns from each list;
     * callers run it before counting or picking ads.
     */
    public void refreshPool() {
        List<AdWrapper> tempList = new ArrayList<>();
        tempList.addAll(biddingAds);
        tempList.addAll(sharedAds);
        sortByEcpm(tempList);
        AdWrapper bestData = selectBest(tempList);
        forceRemoveFromBiddingPool(bestData);
        forceRemoveFromSharedPool(bestData);
    }

    @Override
    @Nullable
    public AdWrapper getDefaultConfig() {
        if (!hasCachedAds()) {
            return null;
        }
        refreshPool();

        AdWrapper nativeAd = null;
        if (sharedAds.size() > 0) {
            synchronized (sharedAds) {
                sortByEcpm(sharedAds);
            }
            nativeAd = sharedAds.get(0);
        }
        if (biddingAds.size() > 0) {
            synchronized (biddingAds) {
                sortByEcpm(biddingAds);
            }
            if (nativeAd == null) {
                nativeAd = biddingAds.get(0);
            } else if (nativeAd.commonParams().getSortEcpm() < biddingAds.get(0).commonParams().getSortEcpm()) {
                nativeAd = biddingAds.get(0);
            }
        }
        return nativeAd;
    }

    @Override
    public int getAdCountLimit(int siteId) {
        return getTotalPoolSize();
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "广告返回错误 cp: " + slot.adContentItem.config.cp + " 错误码: " + code + " 错误信息: " + message + " 是否是激励视频: " + (slot.requestAdType == 11) + " 是否是插屏广告: " + (slot.requestAdType == 13) + " placeId: " + slot.adContentItem.config.placeId + " 阶数: " + slot.adContentItem.config.ecpmLevel + " 阶数: " + slot.adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + slot.adContentItem.isBidding();
        }
        FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onConfigError(int code, String message) {
        // When no layer is loading, the error ends one waiting request with 20005; a preload
        // request gets onAdStart first and then the same error.
        super.onConfigError(code, message);
        if (!loadingAd) {
            Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry = pollActiveLoader(true);
            if (entry == null) {
                return;
            }
            if (entry.getValue().preLoadAd) {
                entry.getValue().listener.onAdStart();
            }
            entry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
        }
    }

    @Override
    public void notifyAdLoaded(List<AdWrapper> responses) {
        // Bidding ads pass through addBiddingAd's price checks. Non-bidding ads go straight to the
        // shared list, increase nonBiddingCount and reset their slot's fail count.
        for (AdWrapper nativeAd : responses) {
            if (nativeAd.commonParams().isBidding()) {
                addBiddingAd(nativeAd);
            } else {
                nonBiddingCount++;
                addSharedAd(nativeAd);
                FailTimeController.resetSlotFail(nativeAd.commonParams().getSlot().adContentItem, nativeAd.commonParams().getSlot().siteId);
            }
        }
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // A null slot is looked up as site 0 and then requests nothing. When the first item has a
        // next level, a second getAdInfos result for the same site is appended before filtering.
        int siteId = 0;
        if (slot != null) {
            siteId = slot.siteId;
        }
        List<AdContentItem> list = getAdInfos(siteId);
        // The count is reset on every call, including calls that request nothing, so stopLoading
        // sees only this layer's non-bidding results.
        nonBiddingCount = 0;
        if (list.size() > 0 && slot != null) {
            if (list.get(0).hasNextLevel()) {
                List<AdContentItem> adList2 = getAdInfos(siteId);
                if (adList2 != null) {
                    list.addAll(adList2);
                }
            }
            super.beginLoading(context, slot);
            List<AdContentItem> itemList = new ArrayList<>();
            for (AdContentItem adContentItem : list) {
                if (shouldFilter(adContentItem, siteId)) {
                    continue;
                }
                itemList.add(adContentItem);
            }

            // A layer with nothing left after filtering ends through the timeout path instead of
            // requesting.
            if (itemList.size() <= 0) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                onLoadTimeout();
                return;
            }
            // On the main thread the requests are posted to the background dispatcher through
            // loadAdsSafely; on any other thread they run inline, with no exception guard.
            if (AdUtils.isMainThread()) {
                TaskScheduler.execute(Dispatcher.BACKGROUND, () -> loadAdsSafely(itemList, slot));
            } else {
                requestAds(itemList, slot);
            }
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();

        YYLog.logD(TAG, "一层请求结束");
        // After a layer ends with no non-bidding result and the adapter not ready, the next layer
        // starts at once and nothing is dispatched.
        if (nonBiddingCount <= 0 && !isAdapterReady()) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            beginLoading(context, currentLoader.slot);
        } else {
            // Dispatching first means the refill check below counts the shared list after the
            // dispatched ad has been removed.
            dispatchBestAd();
            if (isActiveLoadersEmpty()) {
                // Once no request waits, the pool is refilled while the shared pool is below lowerLimit and
                // more layers remain; otherwise it is trimmed down to upperLimit.
                if (getSharedPoolSize() < lowerLimit && !isAdapterReady()) {
                    AdManager2.getInstance().getPlatformConfig().isDebug();
                    beginLoading(context, currentLoader.slot);
                } else {
                    trimExcessAds();
                }
            } else {
                // While requests wait, loadAd runs again after dispatching and follows the current
                // requestStrategy.
                loadAd(context);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The pending timer is also cancelled, so it cannot dispatch into a reset pool.
        cancelRequestTimeout();
    }

    @Override
    public void onAdInvalidated(AdWrapper nativeAd, AdWrapper optimalAd) {
        // An expired bidding ad reports a loss with reason 2 against the optimal ad's sort eCPM
        // and cp. The pool action is 11 if the ad was exposed and 4 otherwise, and the base
        // implementation runs last.
        int ecpmPrice = 0;
        AdWrapper bestAdData = null;
        if (nativeAd.commonParams().isBidding()) {
            String reqId = "";
            int realEcpm = 0;

            if (optimalAd != null) {
                realEcpm = optimalAd.commonParams().getSortEcpm();
                reqId = optimalAd.commonParams().getCp();
            }
            BiddingReportBean reportBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(), realEcpm, reqId, nativeAd.commonParams().isBidding(),
                    AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(reportBean.price, 2, reportBean.winAd, reportBean);
            ecpmPrice = reportBean.priceFactor;
            bestAdData = optimalAd;
        }
        reportAdEvent(nativeAd, nativeAd.commonParams().getExtra().exposed ? 11 : 4, nativeAd.commonParams().getRealRequestId(), getAdType(), "", bestAdData, ecpmPrice);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "广告过期 placeId:  配置代码位: " + nativeAd.commonParams().getConfigPlaceId() + " 实际请求代码位: " + nativeAd.commonParams().getRequestPlaceId();
        }
        super.onAdInvalidated(nativeAd, optimalAd);
    }

    @Override
    public int getTimeoutMillis() {
        // This fixed 3000 ms value does not depend on the 5000 ms timeout that loadAd arms for
        // sites 81, 85 and 86.
        return 3000;
    }

    @Override
    public boolean shouldFilter(AdContentItem item, int siteId) {
        // Delegates to FilterHelper with this pool; beginLoading skips every item for which it
        // returns true.
        return FilterHelper.shouldFilter(this, item, siteId);
    }
}
