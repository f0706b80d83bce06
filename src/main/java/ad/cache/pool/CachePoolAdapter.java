/*
 * Runs an ad cache pool that requests ads in layers, filters and ranks the responses into three
 * pools, and hands the top-ranked one to a waiting placement. beginLoading turns the configured
 * content items into requests and dispatches them off the main thread. Responses come back through
 * notifyAdLoaded, where filterAdsForPool routes each ad into templateAds, the inherited bidding
 * pool or the inherited shared pool. stopLoading ends a layer: it starts the next layer when no
 * non-bidding ad arrived, or otherwise matches a pooled ad to an active loader and reloads. Taking
 * an ad removes it from every pool and settles its bid price, and trimPool cuts the pools back to
 * upperLimit, while pendingRequest, reachedFloor and returnedAdCount carry state between these
 * calls.
 */
package ad.cache.pool;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.ads.block.AdBlockConfig;
import ad.sdk.report.bid.model.BiddingManager;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.config2.AdManager2;
import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.sdk.core.content.RefreshConfig;
import ad.constant.AdErrorCode;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.BaseAdPool;
import app.ads.pool.chain.LayeredAdAdapter;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.pool.manager.AbsAdPoolManager;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ads.sdk.core.load.strategy.LoadStrategy;
import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.prime.AdSlot2;
import ad.request.AdRequest2;
import app.ad.log.AdReporter;
import ad.screen.multi.strategy.AdPoolStrategy;
import ad.screen.multi.strategy.AdPoolStrategyHelper;
import app.ad.filter.chain.FilterManager;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;
import app.ad.track.TagLog;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Pool manager for TemplateAdContract ads that also acts as its own AdPoolStrategy, so the
 * strategy checks at the end of the class call AdPoolStrategyHelper with this instance as context.
 */
public class CachePoolAdapter extends AbsAdPoolManager<TemplateAdContract> implements AdPoolStrategy {

    public final String optimizeTag = "OptimizeRequestAdapter";
    public final String repeatAdTag = "GDTRepeatAd";
    /**
     * setSiteId appends the site id to this tag, so log lines from pools of different sites can be
     * told apart.
     */
    public String logTag = "YYAdManager";
    /**
     * Holds SplashAd2 responses apart from the inherited shared and bidding pools. Adding and
     * removing lock on the list itself, as does prepareOptimal in refreshPool. Every pool count in
     * this class includes this list's size.
     */
    public final List<TemplateAdContract> templateAds = new ArrayList<>();
    /**
     * Cleared when a round ends in beginLoading and before stopLoading reloads; while it is true,
     * stopLoading does not match a pooled ad to a loader.
     */
    public boolean pendingRequest = false;
    /**
     * When true and an adapter is set, shouldFilterRequest starts dropping content items, and
     * stopLoading skips matching; it is cleared together with pendingRequest.
     */
    public boolean reachedFloor = false;
    /**
     * Counts non-bidding ads placed in the shared pool since beginLoading last dispatched
     * requests; stopLoading reads zero as no such ad arriving in the current layer.
     */
    public int returnedAdCount;

    /**
     * Only responses whose cp equals the one network string below are checked; any other response
     * returns true at once. For those, an ad already in the shared or bidding pool with the same
     * non-empty ad request id and the same request place id is a duplicate. Example: new ecpm 500
     * against a pooled 400 evicts the pooled ad, which reports a loss at 500 if it is bidding; new
     * 300 against a pooled 400 returns false, and the new ad reports a loss at 400 if it is
     * bidding.
     */
    public boolean canAddToPool(TemplateAdContract response) {
        boolean canAdd = true;
        if ("guangdiantong".equals(response.commonParams().getCp())) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                logPoolCheck("移除之前");
                new StringBuilder().append("等待添加到池子的广告商: ").append(response.commonParams().getCp()).append(
                        " 广告价格: ").append(response.commonParams().getEcpm()).append(" 广告请求Id: ").append(
                        response.commonParams().getAdRequestId());
            }

            int ecpm = response.commonParams().getEcpm();
            String requestPlaceId = response.commonParams().getRequestPlaceId();
            String adRequestId = response.commonParams().getAdRequestId();
            // A null request id becomes empty, which skips the duplicate scan below and leaves
            // canAdd true.
            adRequestId = adRequestId == null ? "" : adRequestId;
            TemplateAdContract oldRepeatAd = null;
            int oldRepeatEcpm = 0;
            if (!TextUtils.isEmpty(adRequestId)) {
                // Both pools are copied into one list for the scan; removal of the matched ad
                // waits until after the loop.
                List<TemplateAdContract> allAdList = new ArrayList<>();
                allAdList.addAll(sharedAds);
                allAdList.addAll(biddingAds);
                for (TemplateAdContract oldAd : allAdList) {
                    if (oldAd == null) {
                        continue;
                    }
                    if (!adRequestId.equals(oldAd.commonParams().getAdRequestId())) {
                        continue;
                    }
                    if (!requestPlaceId.equals(oldAd.commonParams().getRequestPlaceId())) {
                        continue;
                    }
                    oldRepeatEcpm = oldAd.commonParams().getEcpm();
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        new StringBuilder().append("发现相同request_id的代码位，新广告是否能替换旧广告: ")
                                .append(ecpm >= oldRepeatEcpm);
                    }
                    // A pricier duplicate rejects the new ad, but the scan continues, so a later
                    // duplicate priced at or below the new ad can still be evicted below.
                    if (ecpm < oldRepeatEcpm) {
                        canAdd = false;
                        continue;
                    }
                    // Only a pooled bidding ad gets a loss report here; a non-bidding duplicate is
                    // evicted without one.
                    if (oldAd.commonParams().isBidding()) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            new StringBuilder().append("已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: ").append(ecpm);
                        }
                        reportBiddingFail(oldAd, ecpm, "guangdiantong");
                    }
                    oldRepeatAd = oldAd;
                    break;
                }
                if (oldRepeatAd != null) {
                    // Eviction goes through handleCachedAd, which removes the ad from the bidding,
                    // shared and template pools.
                    handleCachedAd(oldRepeatAd);
                }

                if (canAdd) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        new StringBuilder().append("添加到广告池中 adRequestId: ").append(response.commonParams().getAdRequestId()).append(
                                " requestId: ").append(response.commonParams().getSlot().requestKey).append(" category: ").append(
                                response.commonParams().getExtra().category);
                    }
                } else {
                    // The rejected new ad reports its loss at oldRepeatEcpm, the price of the last
                    // pricier duplicate the scan met.
                    if (response.commonParams().isBidding()) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            new StringBuilder().append("新返回的广点通，上报竞价失败，相同request_id的广告价格是: ").append(
                                    oldRepeatEcpm);
                        }
                        reportBiddingFail(response, oldRepeatEcpm, "guangdiantong");
                    }
                }
            }
            logPoolCheck("检测完之后");
        }
        return canAdd;
    }

    /**
     * Returns true to drop a content item from the request list. Nothing is dropped unless an
     * adapter is set and reachedFloor is true. Then non-dynamic items are dropped, items whose cp
     * has no recorded value level are dropped, and the rest are dropped only when UserValueManager
     * reports a non-zero level for the cp.
     */
    public boolean shouldFilterRequest(AdContentItem adContentItem) {
        if (adapter != null && reachedFloor) {
            if (!adContentItem.isDynamicRequest()) {
                return true;
            }
            String cp = adContentItem.config.cp;
            if (!UserValueManager.hasValueLevel(cp)) {
                return true;
            }
            boolean hasValue = UserValueManager.hasNonZeroLevel(cp);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                new StringBuilder().append("是否需要过滤掉该条请求 广告商: ").append(cp).append(" 是否有填充过用户价值: ").append(
                        hasValue);
            }
            return hasValue;
        }
        return false;
    }

    @Override
    public int getAdCountLimit(int siteId) {
        return biddingAds.size() + sharedAds.size() + templateAds.size();
    }

    /**
     * Gathers the ad's cp, sort price, orientation, level, place ids, pool indexes, prices,
     * request id and load time, plus shake flags when the ad is a NativeAd2; all of it sits inside
     * the debug check.
     */
    public void logAdDetail(TemplateAdContract resp, String prefix, String TAG) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            boolean isCustomAd = false;
            boolean isSupportShake = false;
            boolean canShakeControl = false;
            if (resp instanceof NativeAd2) {
                NativeAd2 nativeAd2 = (NativeAd2) resp;
                canShakeControl = nativeAd2.isShakeControlled();
                isSupportShake = nativeAd2.isSupportShake();
                isCustomAd = true;
            }
            AdInfo adInfo = resp.commonParams();
            new StringBuilder().append(prefix).append(": ").append(adInfo.getCp()).append(" 排序价格: ").append(
                    adInfo.getSortEcpm()).append(" 广告尺寸: ").append(resp.isVerticalAd() ? "竖版" : "横版").append(
                    " 阶数: ").append(adInfo.getSlot().adContentItem.config.ecpmLevel).append(" 广告商: ").append(adInfo.getCp())
                    .append(" appKey: ").append(adInfo.getSlot().adContentItem.config.appKey).append(" 配置代码位: ")
                    .append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId())
                    .append(" poolIdx: ").append(adInfo.getExtra().poolIdx).append(" ecpmPoolIdx: ")
                    .append(adInfo.getExtra().ecpmPoolIdx).append(" 竞价: ").append(adInfo.getEcpm()).append(" 保价: ")
                    .append(adInfo.getInsuredEcpm()).append(" 价格权重: ").append(adInfo.getAdPriceWeight()).append(
                            " 请求Id: ").append(adInfo.getRealRequestId()).append(" 是否是自渲染广告: ").append(isCustomAd)
                    .append(" 是否支持摇一摇: ").append(isSupportShake).append(" 摇一摇是否可控: ").append(canShakeControl)
                    .append(" 时间: ").append(
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime())));
        }
    }

    @Override
    public void notifyLoadError(int code, String message, AdRequest2 slot) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            new StringBuilder().append("广告返回错误 cp: ").append(slot.adContentItem.config.cp).append(" 错误码: ").append(code).append(" 错误信息: ").append(
                    message).append(" placeId: ").append(slot.adContentItem.config.placeId).append(" 阶数: ").append(
                    slot.adContentItem.config.ecpmLevel).append(" 是否是Bidding竞价:").append(slot.adContentItem.isBidding());
        }
        reportSlotResult(slot.adContentItem, true);
        FailTimeController.handleAdFail(slot.adContentItem, code, message, slot.siteId);
    }

    @Override
    public void onConfigError(int code, String message) {
        super.onConfigError(code, message);
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> holderEntry = pollActiveLoader(true);
        if (holderEntry == null) {
            return;
        }
        holderEntry.getValue().listener.onAdError2(code, message);
    }

    /**
     * Each response passes, in order, the block check, the bidding floor and limit-price checks,
     * the anchor check, adapter notification, the duplicate check and finally placement into one
     * pool. Every rejection path calls FailTimeController.handleAdFail, so failures are counted
     * against the slot's site.
     */
    public void filterAdsForPool(List<TemplateAdContract> nativeAds) {
        for (TemplateAdContract response : nativeAds) {
            boolean isBlockAd2 = false;
            // The block lookup runs only for ads that isValidAd rejects; an ad it accepts keeps
            // isBlockAd2 false and passes regardless of blocking settings.
            if (!isValidAd(response)) {
                isBlockAd2 = AdBlockConfig.isBlocked(response);
            }
            boolean isOnlyInsertPageAd = FilterManager.getInstance().isModeOne(response.commonParams().getOnlyUse());
            // An ad is rejected only when it is blocked and blocking is enabled or the ad is
            // insert-page only. Example: a blocked ad with blocking off and not insert-only still
            // enters the pool path.
            if ((!AdBlockConfig.isBlockEnabled() && !isOnlyInsertPageAd) || !isBlockAd2) {
                AdInfo adInfo = response.commonParams();
                if (adInfo.isBidding()) {
                    // 这里判断是否是竞价广告，单独计算是否符合保价逻辑
                    if (adInfo.getEcpm() < adInfo.getInsuredEcpm()) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            new StringBuilder().append("广告价格小于保价，不放入池子中 cp: ").append(adInfo.getCp()).append(
                                    " 配置代码位: ").append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(
                                    adInfo.getRequestPlaceId()).append(" 广告类型type: ").append(adInfo.getAdStyle()).append(
                                    " 广告竞价价格: ").append(adInfo.getEcpm()).append(" 广告价格权重: ").append(
                                    adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo.getSortEcpm()).append(" 广告保价: ").append(
                                    adInfo.getInsuredEcpm());
                        }
                        FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "",
                                response.commonParams().getSlot().siteId);
                        // 竞价失败（原因：低于保底）
                        String winCp = response.commonParams().getCp();
                        // The report bean names the ad's own cp as the winner and uses its insured
                        // price as the winning price.
                        BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(response.commonParams().getEcpm(),
                                winCp, response.commonParams().getInsuredEcpm(), winCp,
                                response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response),
                                AdUtils.getPackageName(response));
                        response.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
                        reportAdEvent(response, 7, response.commonParams().getRealRequestId(), totalAdCount(), "",
                                response, biddingReportBean.priceFactor);
                        continue;
                    } else {

                        // An ad above the item's configured upper bound is destroyed rather than
                        // reported as a lost bid.
                        if (adInfo.getSlot().adContentItem.exceedsLimitPrice(adInfo.getEcpm())) {
                            YYLog.logD(logTag, "广告限高，不进池子，直接丢弃, 配置限高价格: " + adInfo.getSlot().adContentItem.config.biddingUpper + " 代码位: " +
                                    adInfo.getSlot().adContentItem.config.placeId + " 广告竞价价格: " + adInfo.getEcpm());
                            FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "",
                                    response.commonParams().getSlot().siteId);
                            destroyAd(response);
                            continue;
                        }

                        // Passing both price checks clears the under-price failure state for the
                        // ad's site.
                        FailTimeController.resetNativeUnderPrice(response, response.commonParams().getSlot().siteId);
                    }
                }
                // 锚点判断
                new StringBuilder().append("广告是否是锚点: ").append(response.commonParams().getExtra().anchor);
                // A non-anchor ad, bidding or not, is failed and reported through the same
                // reason-0, event-7 path as an ad under the insured price.
                if (!response.commonParams().getExtra().anchor) {
                    FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "",
                            response.commonParams().getSlot().siteId);
                    // 非锚点广告，上报竞价失败
                    String winCp = response.commonParams().getCp();
                    BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(response.commonParams().getEcpm(),
                            winCp, response.commonParams().getInsuredEcpm(), winCp,
                            response.commonParams().isBidding(), AdUtils.getTitle(response), AdUtils.getAppName(response),
                            AdUtils.getPackageName(response));
                    response.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
                    reportAdEvent(response, 7, response.commonParams().getRealRequestId(), totalAdCount(), "",
                            response, biddingReportBean.priceFactor);
                    continue;
                }
                // The adapter sees every ad that passed the block, price and anchor checks, before
                // the duplicate check decides whether it is pooled.
                if (adapter != null) {
                    adapter.onResponse(response);
                }
                if (canAddToPool(response)) {
                    // A successful add clears the slot's failure count before the ad is placed.
                    FailTimeController.resetSlotFail(adInfo.getSlot().adContentItem, adInfo.getSlot().siteId);
                    // 模板广告放入模板广告池
                    boolean isTemplateAd = addTemplateAd(response);
                    // SplashAd2 responses go to templateAds and bypass the other pools even when
                    // they are bidding ads.
                    if (isTemplateAd) {
                        continue;
                    }
                    // 广告ecpm大于等于保价
                    if (response.commonParams().isBidding()) {
                        // Bidding ads go to the bidding pool and leave returnedAdCount unchanged;
                        // only non-bidding ads placed by addToPool raise it.
                        addToPoolOverMinPrice(response);
                    } else {
                        addToPool(response);
                    }
                } else {
                    FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "",
                            response.commonParams().getSlot().siteId);
                }
            } else {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    new StringBuilder().append("广告命中屏蔽词, 是否开启屏蔽: ").append(AdBlockConfig.isBlockEnabled()).append(
                            " 是否是仅插页可用: ").append(isOnlyInsertPageAd).append("，所以不放入池子中: ");
                }
                FailTimeController.handleAdFail(response.commonParams().getSlot().adContentItem, 0, "",
                        response.commonParams().getSlot().siteId);
                reportAdEvent(response, 9, response.commonParams().getRealRequestId(), totalAdCount(), "", null, 0);
            }
        }
    }

    @Override
    public void notifyAdLoaded(List<TemplateAdContract> responses) {
        filterAdsForPool(responses);
        for (TemplateAdContract ad : responses) {
            reportSlotResult(ad.commonParams().getSlot().adContentItem, false);
        }
    }

    @Override
    public void onAdConfigApplied(Context context, boolean init) {
        super.onAdConfigApplied(context, init);
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> holderEntry = pollActiveLoader(false);
        if (holderEntry == null) {
            return;
        }
        holderEntry.getValue().listener.onAdClick2();
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 slot) {
        // slot is of the ad.core2 request type, while the per-network requests built from it are
        // the imported AdRequest2.
        List<AdContentItem> requestContentList = getAdInfos(slot == null ? 0 : slot.siteId);

        // 构造一层全部请求
        if (requestContentList.size() > 0 && slot != null) {
            // buildRequestList may pull further batches from getAdInfos before returning, so the
            // list can span more than the items fetched here.
            List<AdRequest2> adSlotList = buildRequestList(requestContentList, slot);

            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                if (currentConfig != null) {
                    TagLog.logVerbose(new String[]{logTag, optimizeTag}, "请求一层广告，使用广告配置: " +
                            currentConfig.config.siteCfgId + " 是否达到下限动态请求填充价格: " + reachedFloor + " 请求模式: " +
                            getAdapterType());

                }
            }

            // Every item was filtered out, so the layer times out without calling the base
            // beginLoading.
            if (adSlotList.size() <= 0) {
                AdManager2.getInstance().getPlatformConfig().isDebug();
                onLoadTimeout();

                return;
            }
            super.beginLoading(context, slot);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTag, optimizeTag}, "loadAd 并发请求广告数量: " + adSlotList.size());
            }
            // Reset before dispatch, so the ads counted by addToPool belong to this layer's
            // requests.
            returnedAdCount = 0;
            // On the main thread the requests move to a background task; that path goes through
            // dispatchAdSlotsSafe, which catches exceptions and reports them through AdSdk.
            if (AdUtils.isMainThread()) {
                TaskScheduler.execute(Dispatcher.BACKGROUND, () -> dispatchAdSlotsSafe(adSlotList));
            } else {
                dispatchAdSlots(adSlotList);
            }
        } else {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTag, optimizeTag}, "一轮请求结束 adapter: " + adapter);
            }
            // With no items left, a timeout is raised only when the adapter is a LayeredAdAdapter
            // and active loaders remain.
            if (requestContentList.size() <= 0) {
                if (adapter instanceof LayeredAdAdapter && !isActiveLoadersEmpty()) {
                    onLoadTimeout();
                }
            }
            pendingRequest = false;
            reachedFloor = false;
            // The end of a round is where ads beyond upperLimit are dropped.
            trimPool();
        }
    }

    @Override
    public void stopLoading() {
        super.stopLoading();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{logTag, optimizeTag}, "当前层请求结束 保价广告返回数量: " + returnedAdCount + " adapter: " + adapter
                    + " 共用广告数量: " + getTotalPoolSize());
        }
        if (adapter != null) {
            adapter.onLayerStart();
            // Tells the adapter whether the pool holds at least lowerLimit ads; the check is
            // repeated after matching because matching takes an ad out of the pools.
            adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
        }
        // Pools are refreshed before the decision, so the checks below see the pools after
        // selectBest and prepareOptimal have run.
        refreshPool();
        // 当前阶无保价广告，直接请求下一阶
        if (returnedAdCount <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                TagLog.logVerbose(new String[]{logTag, optimizeTag}, new StringBuilder().append("当前请求阶中没有保价返回广告，直接请求下一阶: ")
                        .append(" 共用广告数量: ").append(getTotalPoolSize()).append(" 是否达到广告池下限: ").append(
                                getTotalPoolSize() >= lowerLimit).append(" 配置下限: ").append(lowerLimit)
                        .toString());
            }

            applyStrategyState();
            // 下一阶
            beginLoading(context, currentLoader.slot);
        } else {
            // Matching is skipped while reachedFloor or pendingRequest is set.
            if (!reachedFloor && !pendingRequest) {
                matchAdFromPool();
            }
            if (adapter != null) {
                adapter.onLowerLimit(getTotalPoolSize() >= lowerLimit);
            }
            // With no active loaders only the strategy flag is updated; otherwise loading restarts
            // for the remaining loaders.
            if (isActiveLoadersEmpty()) {
                applyStrategyState();
            } else {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    TagLog.logVerbose(new String[]{logTag, optimizeTag}, new StringBuilder().append("还有需要获取广告的代码位: ").append(pollActiveLoader(false).getKey())
                            .append(" 共用广告数量: ").append(getTotalPoolSize()).append(" 是否达到下限: ").append(
                                    getTotalPoolSize() >= lowerLimit).toString());
                }

                applyStrategyState();
                pendingRequest = false;
                reachedFloor = false;
                loadAd(context);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        refreshPool();
        clearConfigs();
    }

    @Override
    public void onSlotAdded(ad.core2.AdRequest2 slot) {
        super.onSlotAdded(slot);
    }

    @Override
    public void prepareLoad() {
        super.prepareLoad();
    }

    @Override
    public void onAdInvalidated(TemplateAdContract nativeAd, TemplateAdContract optimalAd) {
        TemplateAdContract loserAd;
        int priceFactor;
        if (nativeAd.commonParams().isBidding()) {
            String winAd;
            int price;
            if (optimalAd != null) {
                price = optimalAd.commonParams().getSortEcpm();
                winAd = optimalAd.commonParams().getCp();
            } else {
                winAd = "";
                price = 0;
            }
            BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(),
                    nativeAd.commonParams().getCp(), price, winAd, nativeAd.commonParams().isBidding(),
                    AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(biddingReportBean.price, 2, biddingReportBean.winAd, biddingReportBean);
            priceFactor = biddingReportBean.priceFactor;
            loserAd = optimalAd;
        } else {
            loserAd = null;
            priceFactor = 0;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            new StringBuilder().append("广告过期 placeId:  配置代码位: ").append(nativeAd.commonParams().getConfigPlaceId())
                    .append(" 实际请求代码位: ").append(nativeAd.commonParams().getRequestPlaceId());
        }
        reportAdEvent(nativeAd, nativeAd.commonParams().getExtra().isCached ? 11 : 4,
                nativeAd.commonParams().getRealRequestId(), totalAdCount(), "", loserAd, priceFactor);
        super.onAdInvalidated(nativeAd, optimalAd);
    }

    /**
     * Returns true and records pool event 1 only for SplashAd2 responses; any other type is left
     * for the caller to place in the shared or bidding pool.
     */
    private boolean addTemplateAd(TemplateAdContract nativeAd) {
        if (nativeAd instanceof SplashAd2) {
            synchronized (templateAds) {
                templateAds.add(nativeAd);
            }
            reportAdEvent(nativeAd, 1, "", totalAdCount(), "", null, 0);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = nativeAd.commonParams();
                new StringBuilder().append("addAd 添加缓存广告到模板广告池 cp: ").append(adInfo.getCp()).append(" 配置代码位: ")
                        .append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId()).append(
                                " 广告类型type: ").append(adInfo.getAdStyle()).append(" 广告竞价价格: ").append(adInfo.getEcpm())
                        .append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(
                                adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm());
            }
            return true;
        }
        return false;
    }

    /**
     * Adds to the shared pool and counts the ad in returnedAdCount, the value stopLoading reads to
     * decide whether to move to the next layer.
     */
    private void addToPool(TemplateAdContract nativeAd) {
        addToSharedPool(nativeAd);
        returnedAdCount++;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = nativeAd.commonParams();
            new StringBuilder().append("addAd 添加缓存广告到公共广告池 cp: ").append(adInfo.getCp()).append(" 配置代码位: ")
                    .append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId()).append(
                            " 广告类型type: ").append(adInfo.getAdStyle()).append(" 广告竞价价格: ").append(adInfo.getEcpm())
                    .append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(
                            adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm());
        }
        reportAdEvent(nativeAd, 1, "", totalAdCount(), "", null, 0);
    }

    /**
     * Reached only for bidding ads that cleared the insured price and the limit price; adds to the
     * bidding pool without touching returnedAdCount.
     */
    private void addToPoolOverMinPrice(TemplateAdContract nativeAd) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            AdInfo adInfo = nativeAd.commonParams();
            new StringBuilder().append("广告价格大于等于保价，放入池子中 cp: ").append(adInfo.getCp()).append(" 配置代码位: ")
                    .append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId()).append(
                            " 广告类型type: ").append(adInfo.getAdStyle()).append(" 池子大小：").append(getBiddingPoolSize())
                    .append(" 广告竞价价格: ").append(adInfo.getEcpm()).append(" 广告价格权重: ").append(adInfo.getAdPriceWeight())
                    .append(" 广告排序价格: ").append(adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm());
        }
        addToBiddingPool(nativeAd);
        reportAdEvent(nativeAd, 1, "", totalAdCount(), "", null, 0);
    }

    /**
     * Event codes passed in this class are 1 when an ad enters a pool, 2 when it is used, 4 or 11
     * on invalidation, 5 on trimming, 7 on a lost bid and 9 on blocking. Codes that AdActionCheck
     * marks as special destroy the ad first. The report is sent only for a non-null ad when no
     * config is loaded or the config enables reportAdPool, and it carries the current upper and
     * lower limits.
     */
    private void reportAdEvent(AdWrapper response, int poolAct, String poolLoser, int poolSize, String origSiteId,
                               AdWrapper biddingSuccessResponse, int priceFactor) {
        if (AdActionCheck.isSpecialAction(poolAct)) {
            destroyAd(response);
        }
        if (response != null && (currentConfig == null || currentConfig.config.reportAdPool)) {
            AdReporter.reportBidPool(response, String.valueOf(poolAct), poolLoser, String.valueOf(upperLimit),
                    String.valueOf(poolSize), origSiteId, String.valueOf(lowerLimit), biddingSuccessResponse, priceFactor);
        }
    }

    /**
     * Counts the ads in all three pools; callers pass it to reportAdEvent after adding or removing
     * an ad, so the reported size includes that change.
     */
    private int totalAdCount() {
        return getSharedPoolSize() + getBiddingPoolSize() + templateAds.size();
    }

    /**
     * A fail of true after a load error and false after a response are the two values used in this
     * class.
     */
    private void reportSlotResult(AdContentItem adContentItem, boolean fail) {
        UserValueManager.updateValueLevel(adContentItem, fail);
    }

    /**
     * Starts with the requests built from the given items. When the first item reports a next
     * level, it asks getAdInfos for another batch and appends the requests built from it. The loop
     * ends once a batch has been appended or getAdInfos returns nothing. list.get(0) needs a
     * non-empty list, which beginLoading checks before calling.
     */
    private List<AdRequest2> buildRequestList(List<AdContentItem> list, ad.core2.AdRequest2 slot) {
        applyStrategyState();
        int siteId = slot.siteId;
        List<AdRequest2> adSlotList = filterRequestContents(list, slot);
        boolean pendingFirstLayer = list.get(0).hasNextLevel();
        boolean hasLayerSuccess = false;
        // 串行循环获取后续请求
        while (!hasLayerSuccess && pendingFirstLayer) {
            List<AdContentItem> itemList = getAdInfos(siteId);
            if (itemList.size() > 0) {
                List<AdRequest2> requests = filterRequestContents(itemList, slot);
                if (requests.size() <= 0) {
                    continue;
                }
                adSlotList.addAll(requests);
            }
            hasLayerSuccess = true;
        }
        return adSlotList;
    }

    /**
     * For each item, skips those dropped by shouldFilterRequest, those held back by FilterManager
     * frequency control for the site, and those for which isCountAvailable returns true against
     * the valid template count. curAdCount is computed once before the loop, so requests built
     * here do not change it.
     */
    private List<AdRequest2> filterRequestContents(List<AdContentItem> requestContentList, ad.core2.AdRequest2 handleSlot) {
        List<AdRequest2> adSlotList = new ArrayList<>();
        int curAdCount = countAds(templateAds);
        for (AdContentItem item : requestContentList) {
            // 过滤是否需要达到动态填充价格
            if (shouldFilterRequest(item)) {
                new StringBuilder().append("动态请求过滤，广告商: ").append(item.config.cp).append(" 代码位: ").append(item.config.placeId);
                continue;
            }
            // 过滤不进行请求的广告位
            if (FilterManager.getInstance().shouldFilter(item, handleSlot.siteId)) {
                new StringBuilder().append("广告进行频控，广告商: ").append(item.config.cp).append(" 代码位: ").append(item.config.placeId);
                continue;
            }
            if (isCountAvailable(item, curAdCount)) {
                continue;
            }
            // An unset type of 0 is treated as 63, and items of the listed types produce no
            // request in this pool.
            int adType = item.config.adType == 0 ? 63 : item.config.adType;
            if (adType != 11 && adType != 12 && adType != 13 &&
                    adType != 14 && adType != 16 && adType != 69) {
                AdRequest2 request2 = createAdSlotItem(item, handleSlot, adType, adapter);
                adSlotList.add(request2);
            }
        }

        return adSlotList;
    }

    private void dispatchAdSlotsSafe(List<AdRequest2> adSlots) {
        try {
            dispatchAdSlots(adSlots);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportException(e);
        }
    }

    // 按请求类型分发广告请求
    private void dispatchAdSlots(List<AdRequest2> adSlots) {
        // Type 10 goes to the splash request and 15 to the banner request; every other type goes
        // to the native request.
        for (AdRequest2 request : adSlots) {
            int requestAdType = request.requestAdType;
            if (requestAdType == 10) {
                requestSplashAd(request);
                continue;
            }
            if (requestAdType == 15) {
                requestBannerAd(request);
                continue;
            }
            requestNativeAd(request);
        }
    }

    /**
     * Builds each request with a default size of 690 by 338 and a start position of 0, and records
     * its request key through addRequestId. When the adapter is an OptimizedAdPool, it supplies an
     * AdSlot2 for one network's items.
     */
    private AdRequest2 createAdSlotItem(AdContentItem adContentItem, ad.core2.AdRequest2 slot, int adType, BaseAdPool adapter) {
        AdSlot2 adSlot = null;
        int adWidth = 690;
        int adHeight = 338;
        // 自定义渲染请求
        if (adapter instanceof OptimizedAdPool && "toutiao".equals(adContentItem.config.cp)) {
            adSlot = ((OptimizedAdPool) adapter).wrapAd(adContentItem.config);
        }

        // Example for one network's type-15 items in read-only mode: a 1080 by 2340 screen has
        // ratio 0.4615, at or under 0.5624, so the height is 600; a 1080 by 1920 screen has 0.5625
        // and gets 470. Outside that mode the width is the full screen width in dp and the height
        // is 54.
        if (adContentItem.config.cp.equals("guangdiantong") && adType == 15) {
            if (FilterManager.getInstance().isModeOne(adContentItem.config.readOnly)) {
                int screenWidth = YYScreenUtil.getWidth(AdSdk.getContext());
                int screenHeight = YYScreenUtil.getHeight(AdSdk.getContext());
                adWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context) - 30);
                adHeight = (screenWidth / (screenHeight * 1f) <= 0.5624f) ? 600 : 470;
            } else {
                adWidth = YYUtils.px2dp(YYScreenUtil.getWidth(context));
                adHeight = 54;
            }
        }
        AdRequest2 adRequest = buildAdSlotParams(adContentItem, slot, adType, adWidth, adHeight, adSlot)
                .setStartAdPosition(0).build();
        addRequestId(adRequest.requestKey);

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String s = (adRequest.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ") + " 缓存池开始请求广告" + " cp: " + adRequest.adContentItem.config.cp
                    + " placeId: " + adRequest.adContentItem.config.placeId + " 阶数: " + adRequest.adContentItem.config.ecpmLevel
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(adRequest.adContentItem.config.adType)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(adRequest.adContentItem.config.style)
                    + " 位置: " + adRequest.adContentItem.config.priority + " 请求数量："
                    + adRequest.adContentItem.config.reqCount + " slot.requestAdType：" + adRequest.requestAdType
                    + " 需要广告的广告位：" + adRequest.siteId + " 请求模式：" + getAdapterType();

        }
        return adRequest;
    }

    /**
     * Hands the loader from pollActiveLoader(true) to loadMatchedAd as a real match rather than an
     * attempt, so an empty pool sends error 20005 to that loader.
     */
    private void matchAdFromPool() {
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> holderEntry = pollActiveLoader(true);
        new StringBuilder().append("正常匹配广告，需要使用的广告位: ")
                .append(holderEntry != null ? "是否已经预加载: " + holderEntry.getValue().preLoadAd + " 是否已经匹配广告: " + holderEntry.getValue().fitted : "空")
                .toString();
        loadMatchedAd(holderEntry, false);
    }

    /**
     * Skips a null entry or a holder already preloaded or fitted. The matching flag is set around
     * tryLoadAd and is still cleared if it throws, because the exception is caught and printed.
     * The holder is marked fitted only when an ad list was delivered.
     */
    private void loadMatchedAd(Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry, boolean attemptFitAd) {
        if (entry == null || entry.getValue().preLoadAd || entry.getValue().fitted) {
            return;
        }
        int requestPlaceId = entry.getKey();
        AdRequestHolder<TemplateAdContract> holder = entry.getValue();

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{logTag, optimizeTag}, "需要使用广告的广告位: " + requestPlaceId + " 竞价广告池数量: " + biddingAds
                    .size() + " 保价广告池数量: " + sharedAds.size() + " 模板广告池数量: " + templateAds.size());
        }
        setMatchingAd(true);

        try {
            if (tryLoadAd(holder.listener, requestPlaceId, attemptFitAd)) {
                holder.setFitted(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setMatchingAd(false);
        logPoolState();
    }

    /**
     * @return 是否可以填充广告
     */
    private boolean tryLoadAd(AdLoadListener<TemplateAdContract> listener, int useSiteId, boolean attempt) {
        // With all three pools empty, a real match sends error 20005 with the no-fit message while
        // an attempt returns false quietly. Otherwise the listener gets the list from
        // collectAvailableAds and the caller marks the holder fitted.
        if (getSharedPoolSize() + getBiddingPoolSize() + templateAds.size() <= 0) {
            // 非尝试匹配时，返回无适配广告
            if (!attempt) {
                listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return false;
        }

        listener.onAdLoad(collectAvailableAds(useSiteId));
        return true;
    }

    /**
     * Merges all three pools into one list, sorts it and takes selectBest's choice. That ad is
     * force-removed from the bidding and shared pools, and prepareOptimal then works on
     * templateAds with it while holding the list's lock.
     */
    private void refreshPool() {
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(biddingAds);
        allAds.addAll(sharedAds);
        allAds.addAll(templateAds);

        sortByEcpmLatest(allAds);
        TemplateAdContract ad = selectBest(allAds);
        forceRemoveFromBiddingPool(ad);
        forceRemoveFromSharedPool(ad);

        synchronized (templateAds) {
            prepareOptimal(templateAds, ad);
        }
    }

    /**
     * Ranks shared and bidding ads together and returns a list of at most one: the first after
     * sorting. templateAds is sorted in place here but not drawn from. Example: sorted sort prices
     * 900 and 700 give the chosen ad a nextMaxPrice of 700, and a lone ad at 900 gets 900. The
     * chosen ad's siteId is set to the using site.
     */
    private List<TemplateAdContract> collectAvailableAds(int useSiteId) {
        List<TemplateAdContract> currentEcpmAds = new ArrayList<>();
        List<TemplateAdContract> allShowAds = new ArrayList<>();
        allShowAds.addAll(sharedAds);
        allShowAds.addAll(biddingAds);
        // 只有多于一个广告时才需要排序
        if (allShowAds.size() > 1) {
            sortByEcpmLatest(allShowAds);
        }
        if (templateAds.size() > 1) {
            sortByEcpmLatest(templateAds);
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            new StringBuilder().append("可以使用的广告数量: ").append(allShowAds.size());
            for (TemplateAdContract ad : allShowAds) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig2 = adInfo.getSlot().adContentItem.config;
                new StringBuilder().append("可以使用的广告: ").append(adInfo.getCp()).append(" 类型: ").append(adInfo.getAdStyle()).append(
                        " 配置代码位: ").append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId())
                        .append(" 阶数: ").append(adConfig2.ecpmLevel).append(" 广告竞价价格: ").append(adInfo.getEcpm())
                        .append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(
                                adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm()).append(
                                " 类型: ").append(adInfo.getMaterialType()).append(" 广告尺寸: ").append(ad.isVerticalAd() ? "竖版" : "横版")
                        .append(" 广告请求类型：").append(AdTypeNames.getTypeLabel(adConfig2.adType))
                        .append(" 广告展示样式：").append(AdTypeNames.getStyleLabel(adConfig2.style))
                        .append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                Locale.CHINA).format(new Date(adInfo.loadTime())));
            }
        }

        TemplateAdContract ad = pickFirstAd(allShowAds);
        if (ad != null) {
            TemplateAdContract nextAd = null;
            if (allShowAds.size() > 1) {
                nextAd = allShowAds.get(1);
            }
            // Removal comes before handleBiddingResult, so the second-price search there no longer
            // sees this ad.
            handleCachedAd(ad);
            handleBiddingResult(ad, useSiteId, 0);
            int nextEcpm = ad.commonParams().getSortEcpm();
            if (nextAd != null) {
                nextEcpm = nextAd.commonParams().getSortEcpm();
            }
            new StringBuilder().append("匹配广告，记录使用广告的下一个广告价格是: ").append(nextEcpm);
            ad.commonParams().getExtra().nextMaxPrice = nextEcpm;
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig2 = adInfo.getSlot().adContentItem.config;
                TagLog.logVerbose(new String[]{logTag, optimizeTag},
                        "使用广告 广告商: " + adInfo.getCp() + " appKey: " + adConfig2.appKey + " 配置代码位: " +
                                adInfo.getConfigPlaceId() + " 实际请求代码位: " + adInfo.getRequestPlaceId() + " 广告竞价价格: " + adInfo.getEcpm() + " 广告价格权重: " +
                                adInfo.getAdPriceWeight() + " 广告排序价格: " + adInfo.getSortEcpm() + " 广告保价: " + adInfo.getInsuredEcpm());
                logAdDetail(ad, "使用单一广告商", "ReadScreenMultiAd");
            }
            ad.commonParams().getExtra().siteId = useSiteId;
            currentEcpmAds.add(ad);
        }

        return currentEcpmAds;
    }

    /**
     * A null ad is ignored; otherwise the ad is removed from the bidding, shared and template
     * pools.
     */
    private void handleCachedAd(TemplateAdContract nativeAd) {
        if (nativeAd == null) {
            return;
        }
        removeFromBiddingPool(nativeAd);
        removeFromSharedPool(nativeAd);
        removeTemplateAd(nativeAd);
    }

    /**
     * A bidding ad settles its win by kind: bivalence, second price, or its own ecpm. The only
     * caller here passes 0 as maxEcpm. Every ad, bidding or not, is then reported as used with
     * event 2 and the site id.
     */
    private void handleBiddingResult(TemplateAdContract nativeAd, int siteId, int maxEcpm) {
        if (nativeAd.commonParams().isBidding()) {
            if (nativeAd.isBivalenceAd()) {
                biddingSuccessBivalence(nativeAd, maxEcpm);
            } else if (nativeAd.isBidSucSecondPrice()) {
                biddingSuccessSecondPrice(nativeAd, maxEcpm);
            } else {
                nativeAd.biddingSuccess(nativeAd.commonParams().getEcpm());
            }
        }
        reportAdEvent(nativeAd, 2, "", totalAdCount(), String.valueOf(siteId), null, 0);
    }

    private TemplateAdContract pickFirstAd(List<TemplateAdContract> list) {
        // An empty list gives null, which collectAvailableAds treats as nothing to deliver.
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Keeps the pools at upperLimit once they exceed it. Example with upperLimit 5, lowerLimit 2,
     * six shared and bidding ads, one template ad and getTotalPoolSize at least 2: the total of 7
     * exceeds 5 and retainSize is 2; newAds holds ranked ads 2 to 5 plus the template ad, 5 in
     * all; removal starts at index 5 minus 2, so 2 ads go and 5 remain.
     */
    private void trimPool() {
        if (totalAdCount() <= upperLimit) {
            return;
        }
        int retainSize = this.lowerLimit;
        if (getTotalPoolSize() < this.lowerLimit) {
            retainSize = getTotalPoolSize();
        }

        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(sharedAds);
        allAds.addAll(biddingAds);
        sortByEcpm(allAds);

        List<TemplateAdContract> newAds = new ArrayList<>();
        // The first lowerLimit ranked shared and bidding ads are kept out of the removal
        // candidates.
        for (int i = this.lowerLimit; i < allAds.size(); i++) {
            newAds.add(allAds.get(i));
        }
        newAds.addAll(templateAds);
        sortByEcpm(newAds);

        List<TemplateAdContract> tempList = new ArrayList<>();
        for (int i = upperLimit - retainSize; i < newAds.size(); i++) {
            tempList.add(newAds.get(i));
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            new StringBuilder().append("移除多余广告之前，广告池广告数量: ").append(totalAdCount()).append(" 下限: ").append(this.lowerLimit)
                    .append(" 上限: ").append(upperLimit).append(" 公共广告池: ").append(getSharedPoolSize())
                    .append(" 竞价广告池: ").append(getBiddingPoolSize()).append(" 模板数量: ").append(templateAds.size());
            logPoolState();
        }

        // 移除超出缓存的广告数量
        TemplateAdContract topBid = null;
        // The first entries of the two ranked lists are compared by sort price, and the higher
        // one, with ties going to newAds, becomes the winner named in loss reports.
        topBid = !allAds.isEmpty() ? allAds.get(0) : null;
        TemplateAdContract topShare = null;
        topShare = !newAds.isEmpty() ? newAds.get(0) : null;
        if (topShare != null) {
            if (topBid == null || topBid.commonParams().getSortEcpm() <= topShare.commonParams().getSortEcpm()) {
                topBid = topShare;
            }
        }
        for (TemplateAdContract ad : tempList) {
            BiddingReportBean biddingReportBean = null;
            int priceFactor = 0;
            TemplateAdContract loserAd = null;
            String winAd = "";
            // Only bidding ads report a reason-4 loss against topBid, while every removed ad
            // leaves the pools and is reported with event 5.
            if (ad.commonParams().isBidding()) {
                int price = 0;
                winAd = "";
                if (topBid != null) {
                    price = topBid.commonParams().getSortEcpm();
                    winAd = topBid.commonParams().getCp();
                }
                biddingReportBean = BiddingManager.buildReportBean(ad.commonParams().getRealEcpm(),
                        ad.commonParams().getCp(), price, winAd, ad.commonParams().isBidding(), AdUtils.getTitle(ad),
                        AdUtils.getAppName(ad), AdUtils.getPackageName(ad));
                ad.biddingFail(biddingReportBean.price, 4, biddingReportBean.winAd, biddingReportBean);
                priceFactor = biddingReportBean.priceFactor;
                loserAd = topBid;
            }
            handleCachedAd(ad);
            reportAdEvent(ad, 5, ad.commonParams().getRealRequestId(), totalAdCount(), "", loserAd, priceFactor);
        }

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            logPoolState();
        }
    }

    /**
     * Matches by identity and removes only the first occurrence, holding the list's lock.
     */
    private void removeTemplateAd(TemplateAdContract nativeAd) {
        synchronized (templateAds) {
            for (Iterator<TemplateAdContract> it = templateAds.iterator(); it.hasNext(); ) {
                TemplateAdContract currentAd = it.next();
                if (currentAd == nativeAd) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Reports a lost bid for loser at winPrice with reason code 0 and logs pool event 7, passing
     * loser itself as the comparison ad. Callers use it for both sides of a same-request-id clash,
     * so whichever ad is dropped reports the other ad's price.
     */
    private void reportBiddingFail(TemplateAdContract loser, int winPrice, String winAd) {
        BiddingReportBean biddingReportBean = BiddingManager.buildReportBean(loser.commonParams().getRealEcpm(),
                loser.commonParams().getCp(), winPrice, winAd, loser.commonParams().isBidding(), AdUtils.getTitle(loser),
                AdUtils.getAppName(loser), AdUtils.getPackageName(loser));
        loser.biddingFail(biddingReportBean.price, 0, biddingReportBean.winAd, biddingReportBean);
        reportAdEvent(loser, 7, loser.commonParams().getRealRequestId(), totalAdCount(), "", loser, biddingReportBean.priceFactor);
    }

    /**
     * Pays the first ad in the sorted list of all pools whose real ecpm is at most this ad's and
     * above maxEcpm. Example: own real ecpm 500, maxEcpm 0 and a sort order of 800, 450, 300 skips
     * 800 and pays 450. The search follows sort order, not real ecpm, so the price found need not
     * be the highest qualifying one. With no match the price stays maxEcpm.
     */
    private void biddingSuccessSecondPrice(TemplateAdContract nativeAd, int maxEcpm) {
        int ecpm = nativeAd.commonParams().getRealEcpm();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            logPoolState();
        }

        int nextPrice = maxEcpm;

        List<TemplateAdContract> list = new ArrayList<>();
        for (TemplateAdContract credit : sharedAds) {
            list.add(credit);
        }
        for (TemplateAdContract credit : biddingAds) {
            list.add(credit);
        }
        for (TemplateAdContract credit : templateAds) {
            list.add(credit);
        }
        sortByEcpmLatest(list);

        for (TemplateAdContract ad2 : list) {
            int ecpmRan = ad2.commonParams().getRealEcpm();
            if (ecpmRan <= ecpm && ecpmRan > maxEcpm) {
                nextPrice = ecpmRan;
                break;
            }
        }

        nativeAd.biddingSuccess(nextPrice);
    }

    /**
     * Chooses the price by the same search as the second-price case, then also records that price
     * as nextMaxPrice.
     */
    private void biddingSuccessBivalence(TemplateAdContract nativeAd, int maxEcpm) {
        int ecpm = nativeAd.commonParams().getRealEcpm();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            logPoolState();
        }

        int nextPrice = maxEcpm;

        List<TemplateAdContract> list = new ArrayList<>();
        for (TemplateAdContract credit : sharedAds) {
            list.add(credit);
        }
        for (TemplateAdContract credit : biddingAds) {
            list.add(credit);
        }
        for (TemplateAdContract credit : templateAds) {
            list.add(credit);
        }
        sortByEcpmLatest(list);

        for (TemplateAdContract ad2 : list) {
            int ecpmRan = ad2.commonParams().getRealEcpm();
            if (ecpmRan <= ecpm && ecpmRan > maxEcpm) {
                nextPrice = ecpmRan;
                break;
            }
        }

        nativeAd.biddingSuccess(nextPrice);
        nativeAd.commonParams().getExtra().nextMaxPrice = nextPrice;
        // The ad's real ecpm is then replaced by its getWindEcpm value.
        int windEcpm = nativeAd.commonParams().getWindEcpm();
        nativeAd.commonParams().setRealEcpm(windEcpm);
    }

    /**
     * Enables the adapter's strategy only when a config is loaded and it enables reportAdPool;
     * with no adapter nothing changes.
     */
    private void applyStrategyState() {
        BaseAdPool adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        LoadStrategy strategy = adapter.strategy;
        RefreshConfig currentConfig = this.currentConfig;
        strategy.setEnabled(currentConfig != null && currentConfig.config.reportAdPool);
    }

    /**
     * In debug builds, walks a copy of the shared and bidding pools and describes each ad from the
     * one network checked in canAddToPool.
     */
    private void logPoolCheck(String prefix) {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }
        List<TemplateAdContract> adList = new ArrayList<>();
        adList.addAll(sharedAds);
        adList.addAll(biddingAds);
        for (TemplateAdContract response : adList) {
            if (!"guangdiantong".equals(response.commonParams().getCp())) {
                continue;
            }
            new StringBuilder().append(prefix).append("池子中，检测广告商: ").append(response.commonParams().getCp()).append(" 广告价格: ").append(
                    response.commonParams().getEcpm()).append(" 广告请求Id: ").append(response.commonParams().getAdRequestId()).append(
                    " category: ").append(response.commonParams().getExtra().category);
        }
    }

    /**
     * In debug builds, logs the pool counts and the bidding and shared pools, then describes each
     * template ad from a copy of templateAds.
     */
    private void logPoolState() {
        if (!AdManager2.getInstance().getPlatformConfig().isDebug()) {
            return;
        }
        new StringBuilder().append("缓存池").append(" 广告数量: ").append(totalAdCount()).append(" 竞价池子数量: ")
                .append(getBiddingPoolSize()).append(" 共用数量: ").append(getSharedPoolSize())
                .append(" 模板数量: ").append(templateAds.size());
        logBiddingPool(logTag);
        logSharedPool(logTag);
        List<TemplateAdContract> adList = new ArrayList<>(templateAds);
        for (TemplateAdContract response : adList) {
            AdInfo adInfo = response.commonParams();
            AdConfig2 adConfig2 = adInfo.getSlot().adContentItem.config;
            new StringBuilder().append("模板").append(" 缓存池广告: ").append(adInfo.getCp()).append(" 类型: ").append(
                    adInfo.getAdStyle()).append(" 配置代码位: ").append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(
                    adInfo.getRequestPlaceId()).append(" 阶数: ").append(adConfig2.ecpmLevel).append(" 广告竞价价格: ").append(
                    adInfo.getEcpm()).append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(
                    adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm()).append(" 广告尺寸: ").append(
                    response.isVerticalAd() ? "竖版" : "横版").append(" 广告请求类型：").append(AdTypeNames.getTypeLabel(adConfig2.adType))
                    .append(" 广告展示样式：").append(AdTypeNames.getStyleLabel(adConfig2.style)).append(" 时间: ").append(
                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime())));
        }
    }

    @Override
    public int getAdType() {
        return biddingAds.size() + sharedAds.size() + templateAds.size();
    }

    @Override
    public void setSiteId(int siteId) {
        super.setSiteId(siteId);
        logTag = logTag + siteId;
    }

    /**
     * Refreshes before picking so the pick sees selectBest's work, and trims afterwards, when the
     * picked ad is no longer counted.
     */
    public List<TemplateAdContract> fetchAds(int useSiteId) {
        refreshPool();
        List<TemplateAdContract> ads = collectAvailableAds(useSiteId);
        trimPool();
        return ads;
    }

    @Override
    public boolean containsAd(TemplateAdContract resp, List ads) {
        return AdPoolStrategyHelper.shouldReplace(this, resp, ads);
    }

    @Override
    public boolean isValidAd(TemplateAdContract resp) {
        return AdPoolStrategyHelper.isAdUsable(this, resp);
    }

    @Override
    public int countAds(List ads) {
        return AdPoolStrategyHelper.countValidAds(this, ads);
    }

    @Override
    public boolean isCountAvailable(AdContentItem adContentItem, int value) {
        return AdPoolStrategyHelper.canFill(this, adContentItem, value);
    }

    @Override
    public boolean isHapCountOk(AdContentItem adContentItem) {
        return AdPoolStrategyHelper.hasCountLeft(this, adContentItem);
    }

}
