/*
 * Pools interstitial ad candidates for one request round and hands the best one to a waiting
 * loader. beginLoading sends one request per ad source of type 13, reading a type of 0 as 13, and
 * loadAd arms a timeout. notifyAdLoaded adds each arriving ad to spareAds unless it is a bidding
 * ad that fails the price filter. When loading stops, loadBestAd sorts spareAds by eCPM, gives the
 * top ad to the listener of the polled active loader and destroys the rest. With no candidates, it
 * restarts loading if the adapter is not ready and otherwise reports error 20005.
 */
package app.ad.insert;

import android.content.Context;

import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.config2.AdManager2;
import ad.constant.AdErrorCode;
import ad.request.AdRequest2;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.callback.AdWrapper;
import ad.sdk.core.content.AdContentItem;
import app.ad.track.AdUtils;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * 插屏广告处理
 */
public class InsertScreenManager extends AbsAdPoolManager<AdWrapper> {
    public static final String TAG = "YYInsertScreenManager";
    /**
     * Kept as one instance so that removeCallbacks in loadAd can cancel a timeout posted earlier;
     * a fresh method reference on each call would not match the pending one.
     */
    private final Runnable timeoutRunnable = this::onTimeout;

    /**
     * Returns the number of pooled candidates rather than a type; loadBestAd treats zero or less
     * as having no ad.
     */
    @Override
    public int getAdType() {
        return spareAds.size();
    }

    @Override
    public void loadAd(Context context) {
        super.loadAd(context);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = getTimeoutMillis() / 1000 + "秒计时开始 -----";
        }
        // Each loadAd restarts the timer, removing any pending timeout before posting a new one,
        // so only the latest round times out. For example, a slot limit of 3000 fires onTimeout
        // after 3 s.
        YYHandler.getInstance().weakHandler.removeCallbacks(timeoutRunnable);
        YYHandler.getInstance().weakHandler.postDelayed(timeoutRunnable, getTimeoutMillis());
    }

    @Override
    public int getTimeoutMillis() {
        AdRequestHolder<AdWrapper> tAdRequestHolder = currentLoader;
        if (tAdRequestHolder == null) {
            return super.getTimeoutMillis();
        }
        // The per-slot time limit in milliseconds applies while a loader is current. Otherwise (or
        // when the slot sets none) the base timeout is used.
        return tAdRequestHolder.slot.reqTimeLimit > 0 ? tAdRequestHolder.slot.reqTimeLimit : super.getTimeoutMillis();
    }

    @Override
    public int getAdCountLimit(int siteId) {
        return spareAds.size();
    }

    @Override
    public void notifyLoadError(int code, String msg, AdRequest2 currentSlot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "插屏广告返回错误 " +
                    "cp: " + currentSlot.adContentItem.config.cp + " " +
                    "错误码: " + code + " " +
                    "错误信息: " + msg + " " +
                    "placeId: " + currentSlot.adContentItem.config.placeId + " " +
                    "阶数: " + currentSlot.adContentItem.config.ecpmLevel + " " +
                    "阶数: " + currentSlot.adContentItem.config.ecpmLevel + " " +
                    "是否是Bidding竞价:" + currentSlot.adContentItem.isBidding();
        }
    }


    @Override
    public void onConfigError(int code, String msg) {
        super.onConfigError(code, msg);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "拉取广告配置失败--- " + msg;
        }
        // After the base handling, the first active loader is polled and told of the config error
        // through onAdError2; with no active loader, nothing is reported.
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> tAdRequestHolderEntry = pollActiveLoader(true);
        if (tAdRequestHolderEntry == null) {
            return;
        }
        tAdRequestHolderEntry.getValue().listener.onAdError2(code, msg);
    }

    @Override
    public void notifyAdLoaded(List<AdWrapper> adInfos) {
        for (AdWrapper adInfo : adInfos) {
            //竞价广告过滤
            if (adInfo.commonParams().getSlot().adContentItem.isBidding()) {
                if (!filterByPrice(adInfo)) {
                    continue;
                }
            }
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "addAd 添加广告到共用列表 " +
                        "cp: " + adInfo.commonParams().getCp() + " " +
                        "配置代码位: " + adInfo.commonParams().getConfigPlaceId() + " " +
                        "实际请求代码位: " + adInfo.commonParams().getRequestPlaceId() + " " +
                        "阶数: " + adInfo.commonParams().getSlot().adContentItem.config.ecpmLevel + " " +
                        "广告实际价格:" + adInfo.commonParams().getEcpm() + " 广告保价:" + adInfo.commonParams().getInsuredEcpm();
            }
            spareAds.add(adInfo);
        }
    }

    @Override
    public void onAdConfigApplied(Context context, boolean init) {
        super.onAdConfigApplied(context, init);
        AdManager2.getInstance().getPlatformConfig().isDebug();
    }

    /**
     * 过滤不合适的广告
     */
    private boolean filterByPrice(AdWrapper adInfo) {
        // Rejects an ad priced below its insured eCPM and reports a bidding failure for it. For
        // example, eCPM 80 against insured 100 is rejected, while 100 against 100 passes on to the
        // upper-price check.
        if (adInfo.commonParams().getEcpm() < adInfo.commonParams().getInsuredEcpm()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = "广告价格小于保价，不放入池子中 " +
                        "cp: " + adInfo.commonParams().getCp()
                        + " 广告实际价格:" + adInfo.commonParams().getEcpm()
                        + " 广告保价:" + adInfo.commonParams().getInsuredEcpm();
            }
            String cp = adInfo.commonParams().getCp();
            // The report is built from the real eCPM and the insured eCPM, with the ad's own cp
            // passed as both cp arguments; its price and winning ad then go to biddingFail.
            BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(adInfo.commonParams().getRealEcpm(),
                    cp,
                    adInfo.commonParams().getInsuredEcpm(),
                    cp,
                    adInfo.commonParams().isBidding(),
                    AdUtils.getTitle(adInfo),
                    AdUtils.getAppName(adInfo),
                    AdUtils.getPackageName(adInfo));
            adInfo.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
            return false;
        }
        // An ad above the configured upper price is dropped with only a log line and no
        // bidding-failure report.
        if (adInfo.commonParams().getSlot().adContentItem.isOverPriceLimit(adInfo.commonParams().getEcpm())) {
            YYLog.logD(TAG, "广告限高，不进池子，直接丢弃" +
                    ", 配置限高价格: " + adInfo.commonParams().getSlot().adContentItem.config.biddingUpper +
                    " 代码位: " + adInfo.commonParams().getSlot().adContentItem.config.placeId +
                    " 广告竞价价格: " + adInfo.commonParams().getEcpm());
            return false;
        }
        return true;
    }

    /**
     * 请求结束时的操作
     */
    @Override
    public void stopLoading() {
        super.stopLoading();
        // Errors from loadBestAd are caught and printed, so stopLoading still returns normally
        // after the base stop.
        try {
            loadBestAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载最终广告的操作
     */
    private void loadBestAd() {

        // Without an active loader there is no one to hand an ad to, so the pool is left as it is.
        if (isActiveLoadersEmpty()) {
            return;
        }

        if (getAdType() <= 0) {
            // With an empty pool and an adapter that is not ready, loading restarts on the current
            // loader's slot; otherwise the first active loader receives error 20005 with the
            // no-fit message.
            if (!isAdapterReady()) {
                beginLoading(context, currentLoader.slot);
            } else {
                Map.Entry<Integer, AdRequestHolder<AdWrapper>> tAdRequestHolderEntry = pollActiveLoader(true);
                if (tAdRequestHolderEntry == null) {
                    return;
                }

                tAdRequestHolderEntry.getValue().listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return;
        }
        //按价格排序
        sortByEcpmLatest(spareAds);
        //排序后取第一个广告
        AdWrapper currentAd = spareAds.get(0);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "获取最优广告 cp: " + currentAd.commonParams().getCp() + " "
                    + "配置代码位: " + currentAd.commonParams().getConfigPlaceId() + " "
                    + "实际请求代码位: " + currentAd.commonParams().getRequestPlaceId() + " "
                    + "阶数: " + currentAd.commonParams().getSlot().adContentItem.config.ecpmLevel + " "
                    + "阶数: " + currentAd.commonParams().getSlot().adContentItem.config.ecpmLevel + " "
                    + "是否是Bidding竞价:" + currentAd.commonParams().isBidding() + " "
                    + "广告实际价格:" + currentAd.commonParams().getEcpm() + " "
                    + "广告保价:" + currentAd.commonParams().getInsuredEcpm();
        }
        // If no active loader can be polled here, the sorted pool is kept for a later call.
        Map.Entry<Integer, AdRequestHolder<AdWrapper>> tAdRequestHolderEntry = pollActiveLoader(true);
        if (tAdRequestHolderEntry == null) {
            return;
        }
        List<AdWrapper> adInfoList = new ArrayList<>();

        // The winner's retryCount is set to the key of the polled loader entry.
        currentAd.commonParams().getExtra().retryCount = tAdRequestHolderEntry.getKey();
        adInfoList.add(currentAd);
        tAdRequestHolderEntry.getValue().listener.onAdLoad(adInfoList);
        // Every ad other than the winner is destroyed and the pool is emptied, so the next round
        // starts with no candidates while the winner stays alive for the listener.
        for (AdWrapper adInfo : spareAds) {
            if (adInfo != currentAd) {
                destroyAd(adInfo);
            }
        }
        spareAds.clear();
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // Returns before the base beginLoading when there are no sources or no slot, so no round
        // starts.
        List<AdContentItem> adSources = getAdInfos(siteId);
        if (adSources.size() <= 0 || slot == null) {
            return;
        }
        // When the first source reports a further level, the result of a second getAdInfos call is
        // appended, and the loop below may request both sets.
        if (adSources.get(0).hasNextLevel()) {
            List<AdContentItem> moreAdSources = getAdInfos(siteId);
            if (moreAdSources != null) {
                adSources.addAll(moreAdSources);
            }
        }
        int count = adSources.size();

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "loadTierAd: 并发请求数量：" + count;
        }

        super.beginLoading(context, slot);
        List<AdRequest2> bidRequestList = new ArrayList<>();
        for (AdContentItem tAdSource : adSources) {
            // A source type of 0 is read as 13, and only type 13 is requested; for example, types
            // [0, 13, 5] send two requests.
            int type = tAdSource.config.type == 0 ? 13 : tAdSource.config.type;
            //仅请求类型为13的广告
            if (type != 13) {
                continue;
            }
            // 头条广告且为优化池时传递 reqOption 参数
            AdRequest2 request = buildAdSlotParams(tAdSource, slot, type, 690, 338,
                    adapter instanceof OptimizedAdPool && "toutiao".equals(tAdSource.config.cp)
                            ? ((OptimizedAdPool) adapter).wrapAd(tAdSource.config) : null).setFromPool(0).build();
            // Each request key is registered while the requests are being built, before any
            // request is sent.
            addRequestId(request.requestKey);
            bidRequestList.add(request);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                String log = (tAdSource.isBidding() ? "loadBidding ad " : "loading ad ") + " 缓存池开始请求广告 "
                        + "cp: " + tAdSource.config.cp + " "
                        + "placeId: " + tAdSource.config.placeId + " "
                        + "数量: " + tAdSource.config.reqCount + " "
                        + "阶数: " + tAdSource.config.ecpmLevel + " "
                        + "位置: " + tAdSource.config.position + " "
                        + "请求数量：" + tAdSource.config.reqCount;
            }
        }
        // Requests go out only after all of them are built, so every key is registered before the
        // first requestInsertAd call.
        for (AdRequest2 bidding : bidRequestList) {
            requestInsertAd(bidding);
        }
    }

    /**
     * 竞价请求超时处理
     */
    private void onTimeout() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = getTimeoutMillis() / 1000 + "秒计时已到 -----";
        }
        // The adapter is marked finished first, and stopLoading then runs loadBestAd, which hands
        // out the best pooled ad or reports the failure.
        if (adapter != null) {
            adapter.setFinished(true);
        }

        stopLoading();
    }


}
