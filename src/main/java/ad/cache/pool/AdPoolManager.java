/*
 * Keeps two ad pools inherited from AbsAdPoolManager, biddingAds and sharedAds, fills them by
 * building and sending pool requests, and hands at most one ad at a time to waiting loaders. A
 * round starts in beginLoading, which filters the site's AdContentItem list and sends requests
 * through requestAds. Responses arrive in notifyAdLoaded and go to addBiddingAd or addSharedAd by
 * their isBidding flag. stopLoading then chooses between reloading, serving a loader through
 * fillPool and fitPoolAd, trimming the pools, or loading for the next waiting loader. beginLoading
 * zeroes pendingLoadCount and stopLoading reads it, while the timeout timer set in loadAd is
 * shared by cancelTimer, fillPool and reset.
 */
package ad.cache.pool;

import android.content.Context;

import androidx.annotation.Nullable;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.check.AdFilter;
import app.ad.check.FilterHelper;
import ad.sdk.config.AdConfig2;
import ad.constant.AdErrorCode;
import ad.sdk.core.content.AdContentItem;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.control.FailTimeController;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.request.AdRequest2;
import ad.callback.AdWrapper;
import app.ad.prime.AdSlot2;
import app.ad.fullinsert.FullInsertAdManager;
import app.ad.log.AdReporter;
import app.ad.track.AdUtils;
import app.coroutine.task.schedule.ScheduledTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Besides managing the pools, this class acts as its own AdFilter: beginLoading passes each
 * candidate item through shouldFilter, which hands this instance to FilterHelper.
 */
public class AdPoolManager extends AbsAdPoolManager<AdWrapper> implements AdFilter {
    public static final String TAG5 = "YYPoolManager";
    /**
     * Pending request-timeout task, scheduled by loadAd only for non-preload loaders with a
     * nonzero reqTimeLimit; null whenever no timeout is pending.
     */
    private ScheduledTask timer;
    /**
     * 本轮请求中加载到的非竞价广告数量
     */
    public int pendingLoadCount = 0;

    /**
     * Calling this with no timer does nothing, and the field is nulled afterwards so a later call
     * cannot cancel the same task a second time.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    /**
     * Cancels the timeout first so onRequestTimeout cannot serve this round again, refreshes the
     * pools with updateBestAd, then serves one loader polled with true; a null poll makes
     * fitPoolAd return at once.
     */
    private synchronized void fillPool() {
        cancelTimer();
        updateBestAd();
        fitPoolAd(pollActiveLoader(true));
    }

    /**
     * Runs on the background dispatcher once reqTimeLimit milliseconds pass without the timer
     * being cancelled, and serves the waiting loader with whatever the pools hold at that moment.
     */
    private void onRequestTimeout(long timeout) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "到达请求超时，超时时间设置为: "+timeout;
        }

        fillPool();
    }

    /**
     * 获取共用池和竞价池中最高的排序ecpm
     *
     */
    private int computeTopSortEcpm() {
        // Both pools are copied into a fresh list so the sort leaves the pools' own order
        // untouched. fitPoolAd calls this after removing the chosen ad, so the value reflects only
        // the remaining ads. With both pools empty the result is 0.
        List<AdWrapper> ads = new ArrayList<>();
        ads.addAll(sharedAds);
        ads.addAll(biddingAds);
        sortByEcpmLatest(ads);

        int topSortEcpm = 0;
        if (!ads.isEmpty()) {
            AdWrapper topAd = ads.get(0);
            topSortEcpm = topAd.commonParams().getSortEcpm();
        }

        return topSortEcpm;
    }

    /**
     * Same merge-and-sort as computeTopSortEcpm, but it runs updateBestAd first and copies bidding
     * before shared. Any exception during the copy or sort is printed, and the method then returns
     * whatever sortEcpm held, which is 0 if the failure came before the first ad was read.
     */
    public int getBestSortEcpm() {
        updateBestAd();
        List<AdWrapper> ads = new ArrayList<>();
        int sortEcpm = 0;
        try {
            ads.addAll(biddingAds);
            ads.addAll(sharedAds);
            sortByEcpmLatest(ads);

            AdWrapper best = ads.size() > 0 ? ads.get(0) : null;
            if (best != null) {
                sortEcpm = best.commonParams().getSortEcpm();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sortEcpm;
    }

    @Override
    public int getAdType() {
        // Returns the combined pool size, not a type code; hasCachedAd, fitPoolAd, trimExcessAds
        // and the pool reports all use it as the current ad count.
        return getTotalPoolSize();
    }

    private boolean hasCachedAd() {
        return getAdType() > 0;
    }

    @Override
    public void loadAd(Context context) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "请求一层广告，使用广告配置: "+this.currentConfig.config.siteCfgId +" adLoadPolicy: "+requestStrategy;
        }
        // 策略 2：池子里有广告时直接用池子里的广告
        if (requestStrategy == 2) {
            // The pools are refreshed before the emptiness check so the check sees their current
            // content.
            updateBestAd();
            // Strategy 2 falls back to a normal load when no loader is waiting or both pools are
            // empty; otherwise the waiting loader is served from the pools with no new request.
            if (isActiveLoadersEmpty() || !hasCachedAd()) {
                super.loadAd(context);
            } else {
                fillPool();
            }
        } else {
            // Other strategies always request. A timeout is armed only for a non-preload current
            // loader, and a reqTimeLimit of 0 means no timeout; for example, 1500 schedules
            // onRequestTimeout(1500) on the background dispatcher after 1500 ms.
            super.loadAd(context);
            if (null != currentLoader && !currentLoader.preLoadAd) {
                long limit = currentLoader.slot.reqTimeLimit;
                if (0 != limit) {
                    timer = TaskScheduler.schedule(Dispatcher.BACKGROUND, () -> onRequestTimeout(limit), limit);
                }
            }
        }
    }

    /**
     * Peeks at the best ad without removing it: each pool is sorted under its own lock and their
     * first elements are compared. The shared ad wins ties because the bidding ad replaces it only
     * with a strictly higher sortEcpm, so shared 300 against bidding 300 returns the shared ad,
     * and bidding 301 returns the bidding one. Returns null when both pools are empty.
     */
    @Nullable
    @Override
    public AdWrapper getDefaultConfig() {
        if (!hasCachedAd()) {
            return null;
        }

        updateBestAd();

        AdWrapper ad = null;
        if (sharedAds.size() > 0) {
            synchronized (sharedAds) {
                sortByEcpmLatest(sharedAds);
            }
            ad = sharedAds.get(0);
        }
        if (biddingAds.size() > 0) {
            synchronized (biddingAds) {
                sortByEcpmLatest(biddingAds);
            }
            if (ad == null) {
                ad = biddingAds.get(0);
            } else {
                if (ad.commonParams().getSortEcpm() < biddingAds.get(0).commonParams().getSortEcpm()) {
                    ad = biddingAds.get(0);
                }
            }
        }
        return ad;
    }

    /**
     * Sorts a merged copy of both pools, asks selectBest for one ad and passes it to both
     * forceRemove calls, so it is taken out of whichever pool holds it without the caller tracking
     * which one.
     */
    public void updateBestAd() {
        List<AdWrapper> bestAdWrapperList = new ArrayList<>();
        bestAdWrapperList.addAll(biddingAds);
        bestAdWrapperList.addAll(sharedAds);
        sortByEcpmLatest(bestAdWrapperList);
        AdWrapper bestAdWrapper = selectBest(bestAdWrapperList);
        forceRemoveFromBiddingPool(bestAdWrapper);
        forceRemoveFromSharedPool(bestAdWrapper);
    }

    @Override
    public int getTimeoutMillis() {
        // A fixed 3000 ms, independent of the per-slot reqTimeLimit that loadAd uses for its own
        // timer.
        return 3000;
    }

    @Override
    public boolean shouldFilter(AdContentItem adInfo, int siteId) {
        return FilterHelper.shouldFilter(this, adInfo, siteId);
    }

    @Override
    public int getAdCountLimit(int siteId) {
        // siteId is ignored; the limit returned is simply the current total pool size.
        return getTotalPoolSize();
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "广告返回错误 cp: "+slot.adContentItem.config.cp+" 错误码: "+code+" 错误信息: "+message+" 广告类型: "+slot.requestAdType+ " placeId: " + slot.adContentItem.config.placeId + " 阶数: " + slot.adContentItem.config.ecpmLevel + " 阶数: " + slot.adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + slot.adContentItem.isBidding();
        }
        // Each load error is recorded against the content item and siteId so FailTimeController
        // can count failures per slot.
        FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onConfigError(int code, String message) {
        // Super handles the config error first; only when no valid config remains is one waiting
        // loader taken and failed with 20005, and a preloading holder receives onAdStart before
        // that error. At most one holder is failed per call.
        super.onConfigError(code, message);
        if (!hasValidConfig()) {
            Map.Entry<Integer, AdRequestHolder<AdWrapper>> holder = pollActiveLoader(true);
            if (holder == null) {
                return;
            }

            if (holder.getValue().preLoadAd) {
                holder.getValue().listener.onAdStart();
            }
            holder.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
        }
    }

    @Override
    public void notifyAdLoaded(List<AdWrapper> responses) {
        // Only non-bidding responses raise pendingLoadCount and reset the slot failure count here;
        // for example 2 bidding and 3 non-bidding responses raise it by 3. Bidding responses get
        // their reset inside addBiddingAd, and only if they are accepted.
        for (AdWrapper ad : responses) {
            if (ad.commonParams().isBidding()) {
                addBiddingAd(ad);
            } else {
                pendingLoadCount++;
                addSharedAd(ad);
                FailTimeController.resetSlotFail(ad.commonParams().getSlot().adContentItem, ad.commonParams().getSlot().siteId);
            }
        }
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // A null slot gives siteId 0, and the branch below then does nothing because it also
        // requires a non-null slot.
        int siteId = slot != null ? slot.siteId : 0;
        List<AdContentItem> adInfoList = getAdInfos(siteId);
        // The counter is zeroed on every call, including calls that send no requests, so
        // stopLoading counts only this round's non-bidding loads.
        pendingLoadCount = 0;
        if (adInfoList.size() > 0 && slot != null) {
            // When the first item has a next level, getAdInfos is called again for the same siteId
            // and its items are appended to the round.
            if (adInfoList.get(0).hasNextLevel()) {
                List<AdContentItem> extraAdInfos = getAdInfos(siteId);
                if (extraAdInfos != null) {
                    adInfoList.addAll(extraAdInfos);
                }
            }
            // Super is called before filtering because filtering reads the siteId field that this
            // call sets.
            super.beginLoading(context, slot);
            List<AdContentItem> adInfosList = new ArrayList<>();
            for (AdContentItem item : adInfoList) {
                // Filtering runs after super.beginLoading and uses the siteId field, not the local
                // siteId, so it depends on state set by that call.
                if (shouldFilter(item, this.siteId)) {
                    continue;
                }
                adInfosList.add(item);
            }
            // If every item is filtered out, the round ends through onLoadTimeout and no request
            // is sent.
            if (adInfosList.size() <= 0) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                onLoadTimeout();
                return;
            }
            // On the main thread the requests move to the background dispatcher, wrapped in
            // loadAdsSafely so exceptions are reported; on other threads requestAds runs directly
            // without that try/catch.
            if (AdUtils.isMainThread()) {
                TaskScheduler.execute(Dispatcher.BACKGROUND, () -> loadAdsSafely(adInfosList, slot));
            } else {
                requestAds(adInfosList, slot);
            }
        }
    }

    /**
     * Exceptions from building or dispatching requests are printed and passed to AdSdk.reportError
     * instead of reaching the background dispatcher.
     */
    private void loadAdsSafely(List<AdContentItem> adInfoList,  ad.core2.AdRequest2 siteInfo) {
        try {
            requestAds(adInfoList, siteInfo);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }
    }

    /**
     * Works in two passes: every request is built and its request key registered first, then all
     * are dispatched, so every key is registered before the first request goes out.
     */
    private void requestAds(List<AdContentItem> adInfoList, ad.core2.AdRequest2 slot) {
        List<AdRequest2> tasks = new ArrayList<>();
        for (AdContentItem adInfo : adInfoList) {
            AdConfig2 adConfig = adInfo.config;
            int type = adConfig.adType;
            // An unset type of 0 is treated as 13. Only types 13, 11, 12 and 61 are requested;
            // items of any other type are skipped without an error.
            if (type == 0) {
                type = 13;
            }
            if (type == 13 || type == 11 || type == 12 || type == 61) {
                AdSlot2 wrappedSlot = null;
                // A wrapped slot is built only when the adapter is an OptimizedAdPool and the
                // item's cp matches the one value checked here; every other request gets null.
                if (this.adapter instanceof OptimizedAdPool) {
                    if ("toutiao".equals(adConfig.cp)) {
                        wrappedSlot = ((OptimizedAdPool) this.adapter).wrapAd(adInfo.config);
                    }
                }
                // Pool requests always use a fixed 690x338 size, fromPool 0 and scene 1. The
                // request id is registered before the request is sent.
                AdRequest2 req = this.buildAdSlotParams(adInfo, slot, type, 690, 338, wrappedSlot).setFromPool(0).setScene(1).build();

                this.addRequestId(req.requestKey);
                tasks.add(req);
                if (AdManager2.getInstance().getPlatformConfig().isDebug()){
                    String log = (adInfo.isBidding() ? "loadBidding ad " : "loading ad ") + " 缓存池开始请求广告 cp: " + adInfo.config.cp +
                            " placeId: " + adInfo.config.placeId + " 数量: " + adInfo.config.reqCount
                            +" 阶数: "+adInfo.config.ecpmLevel + " 请求类型: "+req.requestAdType+" 位置: " + adInfo.config.priority +
                            " 请求数量：" + adInfo.config.reqCount +" 关联任务代码位：" + req.relatedSiteId + " 需要使用广告的广告位："+slot.siteId;
                }

            }
        }
        // Dispatch reads requestAdType from the built request: 12 goes to full screen, 61 to
        // native, 11 to reward, and anything else to insert.
        for (AdRequest2 task : tasks) {
            if (task.requestAdType == 12) {
                requestFullScreenAd(task);
            } else if (task.requestAdType == 61) {
                requestNativeAd(task);
            } else if (task.requestAdType == 11) {
                requestRewardAd(task);
            } else {
                requestInsertAd(task);
            }
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        YYLog.logD(TAG5, "一层请求结束: " + "isFinally: " + isAdapterReady());
        // If this round added no non-bidding ad and the adapter is not ready, a new round starts
        // at once on the current slot and no loader is served. A round that returned only bidding
        // ads still leaves the counter at 0 and takes this path.
        if (pendingLoadCount <= 0 && !isAdapterReady()) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            beginLoading(context, currentLoader.slot);
            return;
        }

        // Otherwise one waiting loader is served first, then the pool is either refilled or
        // trimmed.
        fillPool();
        if (isActiveLoadersEmpty()) {
            // With no loader left waiting, a shared pool below lowerLimit and an adapter that is
            // not ready trigger another round; for example, lowerLimit 3 and shared size 1
            // reloads, and any other case trims the pools down to upperLimit.
            if (getSharedPoolSize() < lowerLimit && !isAdapterReady()) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                beginLoading(context, currentLoader.slot);
            } else {
                trimExcessAds();
            }
        } else {
            // If loaders are still waiting, the next load starts through loadAd, which applies the
            // request strategy again.
            loadAd(context);
        }
    }

    @Override
    public void reset() {
        super.reset();
        // The timer is cancelled too, so a timeout scheduled before the reset cannot serve a
        // loader afterwards.
        cancelTimer();
    }

    @Override
    public void prepareLoad() {
        super.prepareLoad();
        // Polls with false rather than true; only a holder whose key is 87 is served from the
        // pools at once, and any other key is left alone.
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> holder = pollActiveLoader(false);
        if (holder == null) {
            return;
        }
        if (holder.getKey() == 87) {
            fitPoolAd(holder);
        }
    }

    /**
     * Serves one waiting loader with at most one ad. A preloading holder only gets onAdStart. The
     * fitted flag stops the same holder from being served twice. An empty pool reports 20005 to a
     * holder already taken from the queue.
     */
    private void fitPoolAd(Map.Entry<Integer, AdRequestHolder<AdWrapper>> entry) {
        String entryLog = "fitAd entry: " + entry + " getAdCounts: " + getAdType();
        // A null entry means no loader was waiting.
        if (entry == null) {
            return;
        }
        String preLoadLog = "fitAd entry.getValue().preLoadAd: " + entry.getValue().preLoadAd;
        if (entry.getValue().preLoadAd) {
            entry.getValue().listener.onAdStart();
            return;
        }
        if (entry.getValue().fitted) {
            return;
        }
        if (getAdType() <= 0) {
            // The error goes only to a holder that is no longer in activeLoaders; a holder still
            // queued gets no callback and keeps waiting.
            if (entry.getValue() != null && !activeLoaders.containsValue(entry.getValue())) {
                entry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return;
        }
        // The flag is set before an ad is chosen, so the holder counts as served even if the
        // result list turns out empty.
        entry.getValue().setFitted(true);

        synchronized (biddingAds) {
            sortByEcpmLatest(biddingAds);
        }

        synchronized (sharedAds) {
            sortByEcpmLatest(sharedAds);
        }
        logBiddingPool(TAG5);
        logSharedPool(TAG5);

        AdWrapper bestBidResp = null;
        AdWrapper bestSharedResp = null;
        if (biddingAds.size() > 0) {
            bestBidResp = biddingAds.get(0);
        }
        if (sharedAds.size() > 0) {
            bestSharedResp = sharedAds.get(0);
        }

        // The bidding ad wins ties; the shared ad replaces it only with a strictly higher
        // sortEcpm, so bidding 500 against shared 500 picks bidding, and shared 501 picks shared.
        // This tie rule is the opposite of getDefaultConfig's.
        AdWrapper fitResp = null;
        if (bestBidResp != null) {
            fitResp = bestBidResp;
            if (bestSharedResp != null) {
                if (bestSharedResp.commonParams().getSortEcpm() > bestBidResp.commonParams().getSortEcpm()) {
                    fitResp = bestSharedResp;
                }
            }
        } else {
            if (bestSharedResp != null) {
                fitResp = bestSharedResp;
            }
        }

        if (fitResp != null) {
            // Records the holder's key on the ad as its siteId.
            fitResp.commonParams().getExtra().siteId = entry.getKey();
            // The chosen ad is removed before prices are derived, so computeTopSortEcpm and the
            // second-price lookups below see only the remaining ads.
            handleSelectedAd(fitResp);

            int ecpm = fitResp.commonParams().getSortEcpm();
            int sortEcpm = computeTopSortEcpm();
            // nextMaxPrice is the best remaining sortEcpm, and falls back to the chosen ad's own
            // sortEcpm when nothing remains or the top value is 0; for example, chosen 800 with a
            // remaining top of 650 gives 650, and an empty pool gives 800.
            if (sortEcpm != 0) {
                ecpm = sortEcpm;
            }
            String log = "668 匹配广告，记录使用广告的下一个广告价格是: "+ecpm;
            fitResp.commonParams().getExtra().nextMaxPrice = ecpm;

            if (fitResp.commonParams().isBidding()) {
                int windEcpm;
                // Second-price path: the first remaining bidding ad is the runner-up unless the
                // first shared ad's sortEcpm is above the chosen ad's own sortEcpm. Its realEcpm,
                // or 0 when both pools are empty, is stored as secondEcpm and passed to
                // biddingSuccess, and the chosen ad's realEcpm is then overwritten with its
                // getWindEcpm value.
                if (fitResp.isBivalenceAd()) {
                    // 以池中剩余的最优广告价格作为二价
                    bestBidResp = biddingAds.size() > 0 ? biddingAds.get(0) : null;
                    bestSharedResp = sharedAds.size() > 0 ? sharedAds.get(0) : null;
                    AdWrapper secondResp = null;
                    if (bestBidResp != null) {
                        secondResp = bestBidResp;
                        if (bestSharedResp != null) {
                            if (bestSharedResp.commonParams().getSortEcpm() > fitResp.commonParams().getSortEcpm()) {
                                secondResp = bestSharedResp;
                            }
                        }
                    } else {
                        if (bestSharedResp != null) {
                            secondResp = bestSharedResp;
                        }
                    }

                    windEcpm = secondResp != null ? secondResp.commonParams().getRealEcpm() : 0;
                    fitResp.commonParams().getExtra().secondEcpm = windEcpm;
                    fitResp.biddingSuccess(windEcpm);

                    int insuredEcpm = fitResp.commonParams().getWindEcpm();
                    fitResp.commonParams().setRealEcpm(insuredEcpm);
                } else if (fitResp.isBidSucSecondPrice()) {
                    // 以池中剩余的最优广告价格作为二价
                    bestBidResp = biddingAds.size() > 0 ? biddingAds.get(0) : null;
                    bestSharedResp = sharedAds.size() > 0 ? sharedAds.get(0) : null;
                    AdWrapper secondResp = null;
                    if (bestBidResp != null) {
                        secondResp = bestBidResp;
                        if (bestSharedResp != null) {
                            if (bestSharedResp.commonParams().getSortEcpm() > fitResp.commonParams().getSortEcpm()) {
                                secondResp = bestSharedResp;
                            }
                        }
                    } else {
                        if (bestSharedResp != null) {
                            secondResp = bestSharedResp;
                        }
                    }
                    windEcpm = secondResp != null ? secondResp.commonParams().getRealEcpm() : 0;
                    fitResp.biddingSuccess(windEcpm);
                } else {
                    // Any other bidding ad reports success at its own realEcpm.
                    fitResp.biddingSuccess(fitResp.commonParams().getRealEcpm());
                }
            }

            int recordAct = 2;
            // Action 2 is reported with the pool size left after removal and the slot's originId
            // as the original site id.
            reportPoolResult(fitResp, recordAct, "", this.getAdType(), String.valueOf(fitResp.commonParams().getSlot().originId), null, 0);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()){
                String log1 = "获取最优广告 cp: " + fitResp.commonParams().getCp() + " 广告类型: " + fitResp.commonParams().getSlot().requestAdType + " 配置代码位: " + fitResp.commonParams().getConfigPlaceId() + " 实际请求代码位: " + fitResp.commonParams().getRequestPlaceId() + " 阶数: " + fitResp.commonParams().getSlot().adContentItem.config.ecpmLevel
                        + " 阶数: " + fitResp.commonParams().getSlot().adContentItem.config.ecpmLevel + " 是否是Bidding竞价:" + fitResp.commonParams().isBidding() + " 广告实际价格:" + fitResp.commonParams().getEcpm()
                        +" 广告排序价格: "+fitResp.commonParams().getSortEcpm()+" 广告价格权重: "+fitResp.commonParams().getAdPriceWeight() +" 关联任务代码位："+ fitResp.commonParams().getSlot().relatedSiteId + " 广告保价:" + fitResp.commonParams().getInsuredEcpm();
            }
        }

        List<AdWrapper> result = new ArrayList<>();
        if (fitResp != null) {
            // The holder's relatedSiteId is copied onto the ad's slot so the ad carries the
            // context of the loader that received it.
            fitResp.commonParams().getSlot().relatedSiteId = entry.getValue().slot.relatedSiteId;
            if (FullInsertAdManager.getInstance().shouldShowFullInsert(fitResp)) {
                fitResp.commonParams().getExtra().displayType = 5;
            }
            result.add(fitResp);
        }

        // The listener is called even when the pools were empty and the list holds nothing.
        setShowAds(result);
        entry.getValue().listener.onAdLoad(result);
    }

    /**
     * Tolerates null and removes the ad from both pools, since callers do not track which pool
     * holds it.
     */
    private void handleSelectedAd(AdWrapper nativeAd) {
        if (nativeAd == null) {
            return;
        }

        forceRemoveFromBiddingPool(nativeAd);
        forceRemoveFromSharedPool(nativeAd);
    }

    private synchronized void trimExcessAds() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "缓存池 广告数量: "+getAdType();
        }

        // Nothing is trimmed while the total pool size is at or below upperLimit.
        if (getAdType() <= upperLimit) {
            return;
        }

        // keepSize is lowerLimit, or the shared pool size if that is smaller.
        int keepSize = lowerLimit;
        if (getSharedPoolSize() < lowerLimit) {
            keepSize = getSharedPoolSize();
        }

        synchronized (sharedAds) {
            sortByEcpm(sharedAds);
        }

        List<AdWrapper> removableList = new ArrayList<>();
        // The removal candidates are the shared ads from index lowerLimit onward plus every
        // bidding ad, all sorted together.
        for (int i = lowerLimit; i < sharedAds.size(); i++) {
            AdWrapper respAd = sharedAds.get(i);
            removableList.add(respAd);
        }

        removableList.addAll(biddingAds);
        sortByEcpm(removableList);
        logBiddingPool(TAG5);
        logSharedPool(TAG5);

        List<AdWrapper> refuseList = new ArrayList<>();
        // Candidates from index upperLimit minus keepSize onward are removed. Example: upper 10,
        // lower 3, shared 8, bidding 5 gives 5 shared plus 5 bidding candidates, removeCount 7,
        // and 3 removed, leaving 10. With shared 2 and bidding 12, there are 12 candidates,
        // removeCount 8, and 4 removed, again leaving 10.
        int removeCount = upperLimit - keepSize;
        for (int i = removeCount; i < removableList.size(); i++) {
            refuseList.add(removableList.get(i));
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "移除多余广告之前，广告池广告数量: "+getAdType()+" 下限: "+lowerLimit+" 上限: "+upperLimit+" 公共广告池: "+getSharedPoolSize()+" 竞价广告池: "+getBiddingPoolSize();
        }

        // The first candidate after the sort stands as the winner in the loss reports for removed
        // bidding ads.
        AdWrapper best = removableList.size() > 0 ? removableList.get(0) : null;
        for (AdWrapper respAd : refuseList) {
            int sortEcpm = 0;
            String poolLoser = "";
            AdWrapper biddingSuccessResponse = null;
            int priceFactor = 0;

            // Removed bidding ads get biddingFail with reason 4, at the price from the report
            // bean; removed shared ads are only reported.
            if (respAd.commonParams().isBidding()) {
                if (best != null) {
                    sortEcpm = best.commonParams().getSortEcpm();
                    poolLoser = best.commonParams().getCp();
                }

                BiddingReportBean reportBean = BiddingManager.buildReportBean(respAd.commonParams().getRealEcpm(), respAd.commonParams().getCp(), sortEcpm, poolLoser, respAd.commonParams().isBidding(), AdUtils.getTitle(respAd), AdUtils.getAppName(respAd), AdUtils.getPackageName(respAd));
                sortEcpm = reportBean.price;
                respAd.biddingFail(sortEcpm, 4, reportBean.winAd, reportBean);

                priceFactor = reportBean.priceFactor;
                biddingSuccessResponse = best;
            }

            // Action 5 is reported before removal, so the reported pool size still counts the ad.
            reportPoolResult(respAd, 5, respAd.commonParams().getRealRequestId(), getAdType(), "", biddingSuccessResponse, priceFactor);
            handleSelectedAd(respAd);
        }
        logBiddingPool(TAG5);
        logSharedPool(TAG5);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "移除多余广告之后 池子数量: "+getAdType();
        }
    }

    /**
     * Removes at most one shared ad whose cp equals the checked value, under the sharedAds lock.
     * The loop breaks right after the removal. addSharedAd calls this before adding an ad with
     * that cp, so each such add replaces one that was already there.
     */
    private void removeYyxxqAd() {
        synchronized (sharedAds) {
            Iterator<AdWrapper> iterator = sharedAds.iterator();
            while (iterator.hasNext()) {
                AdWrapper respAd = iterator.next();
                if ("yyxxq".equals(respAd.commonParams().getCp())) {
                    AdManager2.getInstance().getPlatformConfig().isDebug();
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Actions that AdActionCheck marks as special destroy the ad before it is reported. The report
     * is sent only for a non-null ad, and only when there is no current config or that config's
     * reportAdPool flag is set. Codes passed in this class: 1 on entering a pool, 2 when served, 5
     * when trimmed, 7 when below the insured price, and 11 or 4 on invalidation.
     */
    private void reportPoolResult(AdWrapper response, int poolAct, String poolLoser, int poolSize, String origSiteId, AdWrapper biddingSuccessResponse, int priceFactor) {
        if (AdActionCheck.isSpecialAction(poolAct)) {
            destroyAd(response);
        }

        if (response != null && (this.currentConfig == null || this.currentConfig.config.reportAdPool)) {
            AdReporter.reportBidPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit), String.valueOf(poolSize), origSiteId, String.valueOf(lowerLimit), biddingSuccessResponse, priceFactor);
        }
    }

    private synchronized void addBiddingAd(AdWrapper response) {
        // 广告价格不低于保价才能进竞价池
        if (response.commonParams().getEcpm() < response.commonParams().getInsuredEcpm()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()){
                String log = "广告价格小于保价，不放入池子中 cp: " + response.commonParams().getCp() + " 广告类型: " + response.commonParams().getSlot().requestAdType + " 广告实际价格:" + response.commonParams().getEcpm() +" 广告排序价格: "+response.commonParams().getSortEcpm()+" 广告价格权重: "+response.commonParams().getAdPriceWeight()+ " 广告保价:" + response.commonParams().getInsuredEcpm();
            }
            // A rejected ad counts as a slot failure and gets biddingFail with reason 0, its own
            // cp as loser and the insured price as competitor, then is reported with action 7; it
            // is not added to the pool.
            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
            String cp = response.commonParams().getCp();
            BiddingReportBean reportBean = BiddingManager.buildReportBean(response.commonParams().getRealEcpm(), cp, response.commonParams().getInsuredEcpm(), cp, response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response), AdUtils.getPackageName(response));
            response.biddingFail(reportBean.price, 0, reportBean.winAd, reportBean);
            reportPoolResult(response, 7, response.commonParams().getRealRequestId(), getAdType(), "", response, reportBean.priceFactor);
        } else {
            // An ad above the item's configured upper price counts as a failure and is destroyed
            // without a pool report.
            if (response.commonParams().getSlot().adContentItem.exceedsLimitPrice(response.commonParams().getEcpm())) {
                YYLog.logD(TAG5, "广告限高，不进池子，直接丢弃, " + "配置限高价格: " + response.commonParams().getSlot().adContentItem.config.biddingUpper + " 代码位: " + response.commonParams().getSlot().adContentItem.config.placeId + " 广告竞价价格: " + response.commonParams().getEcpm());
                FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "", response.commonParams().getSlot().siteId);
                destroyAd(response);
            } else {
                // 成功重置阶数失败累计
                FailTimeController.resetSlotFail(response.commonParams().getSlot().adContentItem, response.commonParams().getSlot().siteId);
                FailTimeController.resetNativeUnderPrice(response, response.commonParams().getSlot().siteId);
                if (AdManager2.getInstance().getPlatformConfig().isDebug()){
                    String log = "addAd 添加广告到竞价列表 cp: "+response.commonParams().getCp()+" 广告类型: "+response.commonParams().getSlot().requestAdType+" 配置代码位: "+response.commonParams().getConfigPlaceId()+" 实际请求代码位: "+response.commonParams().getRequestPlaceId()+" 阶数: "+response.commonParams().getSlot().adContentItem.config.ecpmLevel +" 广告实际价格:" + response.commonParams().getEcpm() +" 广告排序价格: "+response.commonParams().getSortEcpm()+" 广告价格权重: "+response.commonParams().getAdPriceWeight()+ " 关联任务代码位："+ response.commonParams().getSlot().relatedSiteId + " 广告保价:" + response.commonParams().getInsuredEcpm();
                }
                // Only ads that pass both price checks enter the bidding pool, and action 1 is
                // reported with the size after the add.
                addToBiddingPool(response);
                int recordAct = 1;
                reportPoolResult(response, recordAct, "", this.getAdType(), "", null, 0);
            }
        }
    }

    private synchronized void addSharedAd(AdWrapper response) {
        int recordAct;
        // Non-bidding ads go through no price check: every one enters the shared pool, after the
        // single replacement made for the checked cp.
        if ("yyxxq".equals(response.commonParams().getCp())) {
            removeYyxxqAd();
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String log = "addAd 添加广告到共用列表 cp: "+response.commonParams().getCp()+" 广告类型: "+response.commonParams().getSlot().requestAdType+" 配置代码位: "+response.commonParams().getConfigPlaceId()+" 实际请求代码位: "+response.commonParams().getRequestPlaceId()+" 阶数: "+response.commonParams().getSlot().adContentItem.config.ecpmLevel+ " 广告实际价格:" + response.commonParams().getEcpm() +" 广告排序价格: "+response.commonParams().getSortEcpm()+" 广告价格权重: "+response.commonParams().getAdPriceWeight()+ " 关联任务代码位："+ response.commonParams().getSlot().relatedSiteId + " 广告保价:" + response.commonParams().getInsuredEcpm();
        }
        addToSharedPool(response);
        recordAct = 1;
        reportPoolResult(response, recordAct, "", this.getAdType(), "", null, 0);
    }

    @Override
    public void onAdInvalidated(AdWrapper nativeAd, AdWrapper optimalAd) {
        int sortEcpm = 0;
        String poolLoser = "";
        AdWrapper poolOldWinAd = null;
        int priceFactor = 0;
        // A bidding ad loses with reason 2 against optimalAd's sortEcpm and cp, or against 0 and
        // an empty cp when optimalAd is null.
        if (nativeAd.commonParams().isBidding()) {
            if (optimalAd != null) {
                sortEcpm = optimalAd.commonParams().getSortEcpm();
                poolLoser = optimalAd.commonParams().getCp();
            }
            BiddingReportBean reportBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(), sortEcpm, poolLoser, nativeAd.commonParams().isBidding(), AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(reportBean.price, 2, reportBean.winAd, reportBean);
            poolOldWinAd = optimalAd;
            priceFactor = reportBean.priceFactor;
        }

        // Cached ads are reported with action 11 and others with action 4.
        int recordAct = nativeAd.commonParams().getExtra().isCached ? 11 : 4;
        reportPoolResult(nativeAd, recordAct, nativeAd.commonParams().getRealRequestId(), getAdType(), "", poolOldWinAd, priceFactor);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()){
            String msg = "广告过期 placeId: " + " 配置代码位: "+nativeAd.commonParams().getConfigPlaceId()+" 实际请求代码位: "+nativeAd.commonParams().getRequestPlaceId();
        }
        // Super runs last, so the loss and pool reports are made before its own handling of the
        // invalidated ad.
        super.onAdInvalidated(nativeAd, optimalAd);
    }
}
