/*
 * Keeps a cache of template ads spread over three lists: the inherited shared and bidding pools,
 * plus a local template pool. It fills them through layered request rounds and hands the top ad to
 * a waiting loader. beginLoading turns the current layer's content items into request slots and
 * dispatches them, on a background task when it is called on the main thread. Loaded ads come back
 * through notifyAdLoaded into handleNativeAds, which filters them, drops duplicates and files each
 * one into a pool. After each layer, stopLoading chooses between requesting the next layer,
 * requesting a dynamic fill, matching an ad to the loader, or ending the round and trimming the
 * overflow. The flags continueNextLayer and dynamicFillRequested carry that decision between calls
 * and are cleared when a round finishes.
 */
package app.ad.welfare.pool;

import android.content.Context;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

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
import ad.sdk.AdSdk;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import ad.constant.AdErrorCode;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdRequestHolder;
import app.ads.pool.chain.BaseAdPool;
import app.ads.pool.chain.LayeredAdAdapter;
import app.ads.pool.chain.OptimizedAdPool;
import app.ad.control.FailTimeController;
import app.ad.control.UserValueManager;
import app.ad.pool.manager.AbsAdPoolManager;
import ad.request.AdRequest2;
import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.nativead.model.template.TemplateAdContract;
import ad.sdk.model.view.base.NativeAd2;
import ya.b.y0.ya.yh.splash.SplashAd2;
import app.ad.prime.AdSlot2;
import app.ad.log.AdReporter;
import ad.cache.pool.AdActionCheck;
import ad.screen.multi.strategy.AdPoolStrategy;
import ad.screen.multi.strategy.AdPoolStrategyHelper;
import app.ad.filter.chain.FilterManager;
import app.ad.track.AdTypeNames;
import app.ad.track.AdUtils;
import app.ad.track.TagLog;
import app.config2.AdManager2;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Pool manager whose AdPoolStrategy checks (validity, counting, capacity) all delegate to
 * AdPoolStrategyHelper with this manager as the first argument, so the helper reads this
 * instance's pools and limits.
 */
public class WelfareAdPoolManager extends AbsAdPoolManager<TemplateAdContract> implements AdPoolStrategy {
    /**
     * 当前层保价广告返回数量。
     */
    public int returnedAdCount;

    /**
     * managerTag and adapterTag are passed together as the tag pair for every TagLog.logVerbose
     * call in this class.
     */
    public final String managerTag = "YYWelfareManager";
    public final String adapterTag = "OptimizeRequestAdapter";
    public final String gdtRepeatTag = "GDTRepeatAd";

    /** 模板广告池。 */
    public final List<TemplateAdContract> templatePool = new ArrayList<>();

    /** 当前是否继续下一层请求。 */
    public boolean continueNextLayer = false;
    /** 标记触发动态请求填充。 */
    public boolean dynamicFillRequested = false;

    /**
     * 添加模板广告。
     */
    private boolean addTemplateAd(TemplateAdContract nativeAd2) {
        // Only SplashAd2 instances go into the template pool. For any other type this returns
        // false, and handleNativeAds then files the ad into the bidding or shared pool instead.
        if (nativeAd2 instanceof SplashAd2) {
            synchronized (templatePool) {
                templatePool.add(nativeAd2);
            }
            // Event 1 is reported after the add, so the pool count sent already includes this ad.
            reportPoolEvent(nativeAd2, 1, "", getPoolAdCount(), "", null, 0);
            if (AdManager2.getInstance().getSettings().isDebug()) {
                AdInfo adInfo2 = nativeAd2.commonParams();
                new StringBuilder().append("addAd 添加缓存广告到模板广告池 cp: ").append(adInfo2.getCp()).append(" 配置代码位: ").append(adInfo2.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo2.getRequestPlaceId()).append(" 广告类型type: ").append(adInfo2.getAdStyle()).append(" 广告竞价价格: ").append(adInfo2.getEcpm()).append(" 广告价格权重: ").append(adInfo2.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo2.getSortEcpm()).append(" 广告保价: ").append(adInfo2.getInsuredEcpm());
            }
            return true;
        }
        return false;
    }

    /**
     * 上报广告池事件。
     */
    private void reportPoolEvent(AdWrapper adItem, int eventType, String mainAdRequestId, int poolAdCount, String fitPlaceId, AdWrapper winAd, int driveScore) {
        // destroyAd runs for special action types before the null check, so it receives the item
        // even when that item is null.
        if (AdActionCheck.isSpecialAction(eventType)) {
            destroyAd(adItem);
        }
        if (adItem == null) {
            return;
        }
        // Reporting happens when no config is loaded yet, or when the loaded config enables
        // reportAdPool. The upper and lower limits travel as strings along with the current pool
        // count.
        if (this.currentConfig == null || this.currentConfig.config.reportAdPool) {
            AdReporter.reportPoolAction(adItem, String.valueOf(eventType), mainAdRequestId, String.valueOf(upperLimit), String.valueOf(poolAdCount), fitPlaceId, String.valueOf(lowerLimit), winAd, driveScore);
        }
    }

    /**
     * 执行双竞价结算。
     */
    private void settleBivalenceBidding(TemplateAdContract adResponse2, int maxEcpm) {
        // Collects every pooled ad and walks them in the order sortByEcpmLatest leaves. The first
        // ad whose real ecpm is at most this ad's real ecpm and above maxEcpm sets the settlement
        // price. For example, with realEcpm 500, maxEcpm 0 and pooled prices 800, 450, 300 in that
        // order, 800 is skipped and 450 is chosen. If nothing qualifies, the passed maxEcpm
        // stands.
        int realEcpm = adResponse2.commonParams().getRealEcpm();
        logPoolState();
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(sharedAds);
        allAds.addAll(biddingAds);
        allAds.addAll(templatePool);
        sortByEcpmLatest(allAds);
        for (TemplateAdContract pooledAd : allAds) {
            int pooledEcpm = pooledAd.commonParams().getRealEcpm();
            if (pooledEcpm <= realEcpm && pooledEcpm > maxEcpm) {
                maxEcpm = pooledEcpm;
                break;
            }
        }
        // Unlike the second-price path, this path also records the settlement price as
        // bidWinPrice. It then overwrites the ad's real ecpm with the value getWindEcpm returns.
        adResponse2.biddingSuccess(maxEcpm);
        adResponse2.commonParams().getExtra().bidWinPrice = maxEcpm;
        int generatedPrice = adResponse2.commonParams().getWindEcpm();
        adResponse2.commonParams().setRealEcpm(generatedPrice);
    }

    /**
     * Only bidding ads get a price settlement: the bivalence and second-price variants scan the
     * pools, and any other bidding ad wins at its own ecpm. Event 2 is reported for every ad, with
     * siteId sent as the fit place id.
     */
    private void settleBidding(TemplateAdContract nativeAd2, int siteId, int maxEcpm) {
        if (nativeAd2.commonParams().isBidding()) {
            if (nativeAd2.isBivalenceAd()) {
                settleBivalenceBidding(nativeAd2, maxEcpm);
            } else if (nativeAd2.isBidSucSecondPrice()) {
                settleSecondPriceBidding(nativeAd2, maxEcpm);
            } else {
                nativeAd2.biddingSuccess(nativeAd2.commonParams().getEcpm());
            }
        }
        reportPoolEvent(nativeAd2, 2, "", getPoolAdCount(), String.valueOf(siteId), null, 0);
    }

    /**
     * 组装广告请求槽位。
     */
    private AdRequest2 buildAdSlot(AdContentItem contentItem, ad.core2.AdRequest2 handleSlot, int requestAdType, BaseAdPool pool) {
        // The ad is wrapped into an AdSlot2 only when the pool is an OptimizedAdPool and the
        // content's cp is toutiao; otherwise slot2 stays null.
        AdSlot2 slot2 = null;
        if ((pool instanceof OptimizedAdPool) && "toutiao".equals(contentItem.config.cp)) {
            OptimizedAdPool optimizedAdPool = (OptimizedAdPool) pool;
            slot2 = optimizedAdPool.wrapAd(contentItem.config);
        }
        // The exposure size defaults to 690 by 338. It changes only for guangdiantong content
        // requested as type 15.
        int exposeHeight = 338;
        int exposeWidth = 690;
        if (contentItem.config.cp.equals("guangdiantong") && requestAdType == 15) {
            // In mode one, the width is the screen width minus 30 px, converted to dp. The height
            // is 600 when width divided by height is at most 0.5624, otherwise 470. For example,
            // 1080/2400 gives 0.45, so 600, while 1080/1920 gives 0.5625, so 470. The ratio reads
            // AdSdk's context, but the width reads this.context.
            if (FilterManager.getInstance().isModeOne(contentItem.config.readOnly)) {
                int width = YYScreenUtil.getWidth(AdSdk.getContext());
                int height = YYScreenUtil.getHeight(AdSdk.getContext());
                exposeWidth = YYUtils.px2dp(YYScreenUtil.getWidth(this.context) - 30);
                exposeHeight = ((float) width) / height <= 0.5624f ? 600 : 470;
            } else {
                // Outside mode one, the slot spans the full screen width in dp with a fixed height
                // of 54.
                exposeWidth = YYUtils.px2dp(YYScreenUtil.getWidth(this.context));
                exposeHeight = 54;
            }
        }
        // Every pool request uses request mode 0. The request key is recorded
        // right after building.
        AdRequest2 slot = buildAdSlotParams(contentItem, handleSlot, requestAdType, exposeWidth, exposeHeight, slot2).setRequestMode(0).build();
        addRequestId(slot.requestKey);
        if (AdManager2.getInstance().getSettings().isDebug()) {
            StringBuilder sb = new StringBuilder();
            sb.append(slot.adContentItem.isBidding() ? "竞价广告 " : "保价广告 ").append(" 缓存池开始请求广告 cp: ").append(slot.adContentItem.config.cp).append(" appKey: ").append(slot.adContentItem.config.appKey).append(" placeId: ").append(slot.adContentItem.config.placeId).append(" 阶数: ").append(slot.adContentItem.config.ecpmLevel).append(" 广告请求类型：").append(AdTypeNames.getTypeLabel(slot.adContentItem.config.adType)).append(" 广告展示样式：").append(AdTypeNames.getStyleLabel(slot.adContentItem.config.style)).append(" 位置: ").append(slot.adContentItem.config.priority).append(" 请求数量：").append(slot.adContentItem.config.reqCount).append(" slot.requestAdType：").append(slot.requestAdType).append(" 需要广告的广告位：").append(slot.siteId).append(" 请求模式：").append(getAdapterType());
        }
        return slot;
    }

    /**
     * 处理已预加载的匹配广告。
     */
    private void handleMatchingAd() {
        // Polls the active loader with true and, through loadFromEntry, fills it with attemptFitAd
        // false. An empty pool at this point therefore sends error 20005 to the loader's listener.
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = pollActiveLoader(true);
        new StringBuilder().append("正常匹配广告，需要使用的广告位: ").append(entry != null ? "是否已经预加载: " + entry.getValue().preLoadAd + " 是否已经匹配广告: " + entry.getValue().fitted : "空").toString();
        loadFromEntry(entry, false);
    }

    /**
     * 从缓存中加载一条广告回传。
     */
    private void loadFromEntry(Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry, boolean attemptFitAd) {
        // Null entries, preload-only entries and entries already fitted are skipped. Because
        // setFitted is called after a successful fill, each loader is filled at most once.
        if (entry == null || entry.getValue().preLoadAd || entry.getValue().fitted) {
            return;
        }
        int fitPlaceId = entry.getKey().intValue();
        AdRequestHolder<TemplateAdContract> adRequestHolder = entry.getValue();
        if (AdManager2.getInstance().getSettings().isDebug()) {
            TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "需要使用广告的广告位: " + fitPlaceId + " 竞价广告池数量: " + biddingAds.size() + " 保价广告池数量: " + sharedAds.size() + " 模板广告池数量: " + templatePool.size());
        }
        // The matching flag brackets the fill attempt. Any Exception from the fill is caught and
        // printed, so the flag is still reset to false and the pool state is still logged.
        setMatchingAd(true);
        try {
            if (tryFillFromPool(adRequestHolder.listener, fitPlaceId, attemptFitAd)) {
                adRequestHolder.setFitted(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setMatchingAd(false);
        logPoolState();
    }

    /**
     * 尝试从各池中选择可用广告填充回调。
     *
     * @param listener 广告加载回调监听器。
     * @param useSiteId 当前需要使用广告的广告位。
     * @param attempt 为 true 时没有可用广告也不回调错误。
     * @return true表示找到可用广告并填充成功
     */
    private boolean tryFillFromPool(AdLoadListener<TemplateAdContract> listener, int useSiteId, boolean attempt) {
        // The emptiness check counts all three pools. With nothing cached, the error is sent only
        // when attempt is false, and the method returns false either way.
        int poolSize = getSharedPoolSize() + getBiddingPoolSize() + templatePool.size();
        if (poolSize <= 0) {
            if (!attempt) {
                listener.onAdError2(20005, AdErrorCode.noFitAdMessage);
            }
            return false;
        }
        // Only shared and bidding ads are candidates for the fill. The template pool is sorted
        // here, but no ad is taken from it.
        List<TemplateAdContract> readyAds = new ArrayList<>();
        readyAds.addAll(sharedAds);
        readyAds.addAll(biddingAds);
        TemplateAdContract nextAd = null;
        if (readyAds.size() > 1) {
            sortByEcpmLatest(readyAds);
        }
        if (templatePool.size() > 1) {
            sortByEcpmLatest(templatePool);
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            new StringBuilder().append("可以使用的广告数量: ").append(readyAds.size());
            for (TemplateAdContract ad : readyAds) {
                AdInfo adInfo = ad.commonParams();
                AdConfig2 adConfig2 = adInfo.getSlot().adContentItem.config;
                new StringBuilder().append("可以使用的广告: ").append(adInfo.getCp()).append(" 类型: ").append(adInfo.getAdStyle()).append(" 配置代码位: ").append(adInfo.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo.getRequestPlaceId()).append(" 阶数: ").append(adConfig2.ecpmLevel).append(" 广告竞价价格: ").append(adInfo.getEcpm()).append(" 广告价格权重: ").append(adInfo.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo.getSortEcpm()).append(" 广告保价: ").append(adInfo.getInsuredEcpm()).append(" 类型: ").append(adInfo.getMaterialType()).append(" 广告尺寸: ").append(ad.isVerticalAd() ? "竖版" : "横版").append(" 广告请求类型：").append(AdTypeNames.getTypeLabel(adConfig2.adType)).append(" 广告展示样式：").append(AdTypeNames.getStyleLabel(adConfig2.style)).append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime())));
            }
        }
        TemplateAdContract selectedAd = pickFirstAd(readyAds);
        if (selectedAd == null) {
            return false;
        }
        // The second sorted candidate's sort ecpm becomes nextAdEcpm on the chosen ad. With a
        // single candidate, the chosen ad's own sort ecpm is used. For example, candidates at 900
        // and 700 record 700.
        if (readyAds.size() > 1) {
            nextAd = readyAds.get(1);
        }
        // The ad is removed from all pools before settlement, so the price scans in settleBidding
        // cannot match the chosen ad against itself. Settlement gets site id 42 and a floor price
        // of 0.
        selectedAd.setLayout(426);
        removeFromPools(selectedAd);
        settleBidding(selectedAd, 42, 0);
        int driverScore = selectedAd.commonParams().getSortEcpm();
        if (nextAd != null) {
            driverScore = nextAd.commonParams().getSortEcpm();
        }
        new StringBuilder().append("打开图书 匹配广告，记录使用广告的下一个广告价格是: ").append(driverScore);
        selectedAd.commonParams().getExtra().nextAdEcpm = driverScore;
        if (AdManager2.getInstance().getSettings().isDebug()) {
            AdInfo adInfo2 = selectedAd.commonParams();
            AdConfig2 adConfig22 = adInfo2.getSlot().adContentItem.config;
            TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "使用广告 广告商: " + adInfo2.getCp() + " appKey: " + adConfig22.appKey + " 配置代码位: " + adInfo2.getConfigPlaceId() + " 实际请求代码位: " + adInfo2.getRequestPlaceId() + " 广告竞价价格: " + adInfo2.getEcpm() + " 广告价格权重: " + adInfo2.getAdPriceWeight() + " 广告排序价格: " + adInfo2.getSortEcpm() + " 广告保价: " + adInfo2.getInsuredEcpm());
            logAdInfo(selectedAd, "使用单一广告商", "ReadScreenMultiAd");
        }
        // The listener always receives a one-element list, after the target site id has been
        // stamped on the ad's extra data.
        List<TemplateAdContract> callbackList = new ArrayList<>();
        selectedAd.commonParams().getExtra().useSiteId = useSiteId;
        callbackList.add(selectedAd);
        listener.onAdLoad(callbackList);
        return true;
    }

    /**
     * Returns the head of an already sorted list, or null when the list is empty.
     */
    private TemplateAdContract pickFirstAd(List<TemplateAdContract> ads) {
        return !ads.isEmpty() ? ads.get(0) : null;
    }

    /**
     * Total across the shared, bidding and template pools. This is the count sent with every pool
     * event.
     */
    private int getPoolAdCount() {
        return getSharedPoolSize() + getBiddingPoolSize() + templatePool.size();
    }

    /**
     * 将广告内容列表转换为广告请求槽位列表。
     */
    private List<AdRequest2> buildSlotsFromContents(List<AdContentItem> list, ad.core2.AdRequest2 slot) {
        // The template count is computed once, before the loop, and reused for every item. An item
        // is dropped when it is a dynamic-fill skip or is frequency-controlled. A slot is built
        // only when isCountAvailable returns false for the item.
        List<AdRequest2> slots = new ArrayList<>();
        int templateCount = countAds(templatePool);
        for (AdContentItem item : list) {
            if (shouldSkipRequest(item)) {
                new StringBuilder().append("动态请求过滤，广告商: ").append(item.config.cp).append(" 代码位: ").append(item.config.placeId);
            } else {
                if (FilterManager.getInstance().shouldFilter(item, slot.siteId)) {
                    new StringBuilder().append("广告进行频控，广告商: ").append(item.config.cp).append(" 代码位: ").append(item.config.placeId);
                } else if (!isCountAvailable(item, templateCount)) {
                    // A config adType of 0 is requested as type 63. Types 11, 12, 13, 14, 16 and
                    // 69 never produce a slot here.
                    int requestAdType = item.config.adType == 0 ? 63 : item.config.adType;
                    if (requestAdType != 11 && requestAdType != 12 && requestAdType != 13 && requestAdType != 14 && requestAdType != 16 && requestAdType != 69) {
                        AdRequest2 slot2 = buildAdSlot(item, slot, requestAdType, this.adapter);
                        slot2.preloadFlag = true;
                        slots.add(slot2);
                    }
                }
            }
        }
        return slots;
    }

    /**
     * 根据广告阶梯和广告位收集需要请求的广告槽位。
     *
     * @param list 广告内容列表。
     * @param slot 广告请求参数。
     * @return 广告请求槽位列表
     */
    private List<AdRequest2> collectAdSlots(List<AdContentItem> list, ad.core2.AdRequest2 slot) {
        // Needs a non-empty list, because it reads list.get(0); beginLoading checks this first.
        // When the first item has a next level, the loop keeps pulling getAdInfos for the same
        // site. It stops at the first layer that yields slots, or when getAdInfos returns an empty
        // list.
        updateAdapterBidFlag();
        int useSiteId = slot.siteId;
        List<AdRequest2> slots = buildSlotsFromContents(list, slot);
        boolean isLayered = list.get(0).hasNextLevel();
        if (isLayered) {
            boolean completed = false;
            while (!completed) {
                List<AdContentItem> nextList = getAdInfos(useSiteId);
                if (nextList.size() > 0) {
                    List<AdRequest2> nextSlots = buildSlotsFromContents(nextList, slot);
                    if (nextSlots.size() <= 0) {
                        continue;
                    } else {
                        slots.addAll(nextSlots);
                        completed = true;
                    }
                } else {
                    completed = true;
                }
            }
        }
        return slots;
    }

    /**
     * 分发广告槽位请求，异常时上报。
     */
    private void handleSlotsSafely(List slots) {
        // This is the wrapper used on the background path. Exceptions are printed and passed to
        // AdSdk.reportError instead of propagating. The off-main-thread path in beginLoading calls
        // dispatchAdSlots directly, without this wrapper.
        try {
            dispatchAdSlots(slots);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }
    }

    /**
     * 按 requestAdType 分发到具体广告源请求方法。
     */
    private void dispatchAdSlots(List<AdRequest2> slots) {
        // Slots are dispatched one by one, in list order, on the calling thread.
        for (AdRequest2 slot : slots) {
            // Type 10 and type 15 have dedicated request paths. Every other type, including the
            // default 63, goes to requestNativeAd.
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
     * 调试模式下打印池子中的广点通广告。
     */
    private void logGdtPool(String prefix) {
        // Debug-only dump of the guangdiantong ads in the shared and bidding pools. isAdAcceptable
        // calls it before and after its duplicate check.
        if (!AdManager2.getInstance().getSettings().isDebug()) {
            return;
        }
        List<TemplateAdContract> checkList = new ArrayList<>();
        checkList.addAll(sharedAds);
        checkList.addAll(biddingAds);
        for (TemplateAdContract gdtAd : checkList) {
            if (!"guangdiantong".equals(gdtAd.commonParams().getCp())) {
                continue;
            }
            new StringBuilder().append(prefix).append("池子中，检测广告商: ").append(gdtAd.commonParams().getCp()).append(" 广告价格: ").append(gdtAd.commonParams().getEcpm()).append(" 广告请求Id: ").append(gdtAd.commonParams().getAdRequestId()).append(" category: ").append(gdtAd.commonParams().getExtra().category);
        }
    }

    /**
     * Debug-only snapshot of pool sizes and the template ads. It iterates a copy of templatePool,
     * so concurrent template writes do not affect the loop.
     */
    private void logPoolState() {
        if (!AdManager2.getInstance().getSettings().isDebug()) {
            return;
        }
        new StringBuilder().append("缓存池 广告数量: ").append(getPoolAdCount()).append(" 竞价池子数量: ").append(getBiddingPoolSize()).append(" 共用数量: ").append(getSharedPoolSize()).append(" 模板数量: ").append(templatePool.size());
        logBiddingPool(this.managerTag);
        logSharedPool(this.managerTag);
        for (TemplateAdContract nativeAd2 : new ArrayList<>(templatePool)) {
            AdInfo adInfo2 = nativeAd2.commonParams();
            AdConfig2 adConfig2 = adInfo2.getSlot().adContentItem.config;
            new StringBuilder().append("模板 缓存池广告: ").append(adInfo2.getCp()).append(" 类型: ").append(adInfo2.getAdStyle()).append(" 配置代码位: ").append(adInfo2.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo2.getRequestPlaceId()).append(" 阶数: ").append(adConfig2.ecpmLevel).append(" 广告竞价价格: ").append(adInfo2.getEcpm()).append(" 广告价格权重: ").append(adInfo2.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo2.getSortEcpm()).append(" 广告保价: ").append(adInfo2.getInsuredEcpm()).append(" 广告尺寸: ").append(nativeAd2.isVerticalAd() ? "竖版" : "横版").append(" 广告请求类型：").append(AdTypeNames.getTypeLabel(adConfig2.adType)).append(" 广告展示样式：").append(AdTypeNames.getStyleLabel(adConfig2.style)).append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo2.loadTime())));
        }
    }

    /**
     * A null ad is ignored. Otherwise the ad is removed from all three pools; for the template
     * pool, removeTemplateAd matches the ad by identity.
     */
    private void removeFromPools(TemplateAdContract nativeAd2) {
        if (nativeAd2 == null) {
            return;
        }
        removeFromSharedPool(nativeAd2);
        removeFromBiddingPool(nativeAd2);
        removeTemplateAd(nativeAd2);
    }

    /**
     * 广告池清除超量广告。
     */
    private void trimOverflowAds() {
        // Nothing happens until the total count exceeds upperLimit. The top lowerLimit ads of the
        // merged shared and bidding pools, sorted by ecpm, are protected. The rest, plus every
        // template ad, are sorted again, and entries from index upperLimit - lowerLimit2 onward
        // are removed. For example, with limits 3 and 5, six shared or bidding ads and one
        // template ad, and getTotalPoolSize at least 3: three overflow ads plus the template make
        // four, and two are removed, leaving five.
        int poolSize = getPoolAdCount();
        if (poolSize <= upperLimit) {
            return;
        }
        int lowerLimit2 = this.lowerLimit;
        if (getTotalPoolSize() < this.lowerLimit) {
            lowerLimit2 = getTotalPoolSize();
        }
        List<TemplateAdContract> poolCopy = new ArrayList<>();
        poolCopy.addAll(sharedAds);
        poolCopy.addAll(biddingAds);
        sortByEcpm(poolCopy);
        List<TemplateAdContract> overflowAds = new ArrayList<>();
        for (int i = this.lowerLimit; i < poolCopy.size(); i++) {
            overflowAds.add(poolCopy.get(i));
        }
        overflowAds.addAll(templatePool);
        sortByEcpm(overflowAds);
        List<TemplateAdContract> removeAds = new ArrayList<>();
        for (int i2 = upperLimit - lowerLimit2; i2 < overflowAds.size(); i2++) {
            removeAds.add(overflowAds.get(i2));
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            new StringBuilder().append("移除多余广告之前，广告池广告数量: ").append(getPoolAdCount()).append(" 下限: ").append(this.lowerLimit).append(" 上限: ").append(upperLimit).append(" 公共广告池: ").append(getSharedPoolSize()).append(" 竞价广告池: ").append(getBiddingPoolSize()).append(" 模板数量: ").append(templatePool.size());
            logPoolState();
        }
        // The reference winner for failure reports is the better of the top protected ad and the
        // top overflow ad by sort ecpm. The protected ad wins only when its sort ecpm is strictly
        // higher, or when the overflow list is empty.
        TemplateAdContract topSharedAd = !poolCopy.isEmpty() ? poolCopy.get(0) : null;
        TemplateAdContract existAd = !overflowAds.isEmpty() ? overflowAds.get(0) : null;
        TemplateAdContract resp2 = (existAd == null || topSharedAd != null && topSharedAd.commonParams().getSortEcpm() > existAd.commonParams().getSortEcpm()) ? topSharedAd : existAd;
        for (TemplateAdContract nativeAd2 : removeAds) {
            int priceFactor = 0;
            TemplateAdContract winAd = null;
            // Each removed bidding ad gets biddingFail with reason 4 against the reference winner
            // before it leaves the pools. Event 5 then carries that winner and the report bean's
            // price factor; non-bidding ads report no winner and a factor of 0.
            if (nativeAd2.commonParams().isBidding()) {
                String realWin = "";
                int realPrice = 0;
                if (resp2 != null) {
                    realPrice = resp2.commonParams().getSortEcpm();
                    realWin = resp2.commonParams().getCp();
                }
                BiddingReportBean bidResultInfo = BiddingManager.buildReportBean(nativeAd2.commonParams().getRealEcpm(), nativeAd2.commonParams().getCp(), realPrice, realWin, nativeAd2.commonParams().isBidding(), AdUtils.getTitle(nativeAd2), AdUtils.getAppName(nativeAd2), AdUtils.getPackageName(nativeAd2));
                nativeAd2.biddingFail(bidResultInfo.price, 4, bidResultInfo.winAd, bidResultInfo);
                priceFactor = bidResultInfo.priceFactor;
                winAd = resp2;
            }
            removeFromPools(nativeAd2);
            reportPoolEvent(nativeAd2, 5, nativeAd2.commonParams().getRealRequestId(), getPoolAdCount(), "", winAd, priceFactor);
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            logPoolState();
        }
    }

    /**
     * 合并各池排序后选出一条广告，移出竞价池和共用池后交给模板池处理。
     */
    private void refreshPool() {
        // All three pools are merged and sorted, and selectBest picks one ad from the result. That
        // ad is force-removed from the bidding and shared pools and handed to prepareOptimal with
        // the template pool, while holding the template lock.
        List<TemplateAdContract> sharedList = new ArrayList<>();
        sharedList.addAll(biddingAds);
        sharedList.addAll(sharedAds);
        sharedList.addAll(templatePool);
        sortByEcpmLatest(sharedList);
        TemplateAdContract sharedBest = selectBest(sharedList);
        forceRemoveFromBiddingPool(sharedBest);
        forceRemoveFromSharedPool(sharedBest);
        synchronized (this.templatePool) {
            prepareOptimal(templatePool, sharedBest);
        }
    }

    /**
     * Removes only the first element that is the same object as the argument. Equal but distinct
     * ads stay.
     */
    private void removeTemplateAd(TemplateAdContract nativeAd2) {
        synchronized (this.templatePool) {
            Iterator<TemplateAdContract> iterator = this.templatePool.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == nativeAd2) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /**
     * Reports a lost bid with reason 0 against the competing price and cp, then reports event 7.
     * The lost ad itself is passed as the event's winAd.
     */
    private void reportBiddingLost(TemplateAdContract curResp, int newEcpm, String cp) {
        BiddingReportBean bidResultInfo = BiddingManager.buildReportBean(curResp.commonParams().getRealEcpm(), curResp.commonParams().getCp(), newEcpm, cp, curResp.commonParams().isBidding(), AdUtils.getTitle(curResp), AdUtils.getAppName(curResp), AdUtils.getPackageName(curResp));
        curResp.biddingFail(bidResultInfo.price, 0, bidResultInfo.winAd, bidResultInfo);
        reportPoolEvent(curResp, 7, curResp.commonParams().getRealRequestId(), getPoolAdCount(), "", curResp, bidResultInfo.priceFactor);
    }

    /**
     * Uses the same scan as settleBivalenceBidding to find the highest pooled real ecpm not above
     * this ad's real ecpm. It only calls biddingSuccess with that price and leaves the ad's real
     * ecpm unchanged.
     */
    private void settleSecondPriceBidding(TemplateAdContract nativeAd2, int maxEcpm) {
        int realEcpm = nativeAd2.commonParams().getRealEcpm();
        logPoolState();
        List<TemplateAdContract> allAds = new ArrayList<>();
        allAds.addAll(sharedAds);
        allAds.addAll(biddingAds);
        allAds.addAll(templatePool);
        sortByEcpmLatest(allAds);
        for (TemplateAdContract pooledAd : allAds) {
            int pooledEcpm = pooledAd.commonParams().getRealEcpm();
            if (pooledEcpm <= realEcpm && pooledEcpm > maxEcpm) {
                maxEcpm = pooledEcpm;
                break;
            }
        }
        nativeAd2.biddingSuccess(maxEcpm);
    }

    /**
     * 按当前配置同步适配器的上报开关。
     */
    private void updateAdapterBidFlag() {
        // Does nothing without an adapter. Reporting is enabled only when a config is present and
        // its reportAdPool is set, whereas reportPoolEvent also reports when no config is loaded.
        BaseAdPool baseAdPool = this.adapter;
        if (baseAdPool == null) {
            return;
        }
        baseAdPool.poolScheduler.setReportEnabled(this.currentConfig != null && this.currentConfig.config.reportAdPool);
    }

    /**
     * A failure or success result moves the content item's user value level through
     * UserValueManager.
     */
    private void reportContentResult(AdContentItem contentItem, boolean isFail) {
        UserValueManager.updateValueLevel(contentItem, isFail);
    }

    /**
     * This is the only place returnedAdCount grows, so only non-bidding, non-template ads count as
     * returned ads for stopLoading.
     */
    private void addAdToSharedPool(TemplateAdContract nativeAd2) {
        addToSharedPool(nativeAd2);
        this.returnedAdCount++;
        if (AdManager2.getInstance().getSettings().isDebug()) {
            AdInfo adInfo2 = nativeAd2.commonParams();
            new StringBuilder().append("addAd 添加缓存广告到公共广告池 cp: ").append(adInfo2.getCp()).append(" 配置代码位: ").append(adInfo2.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo2.getRequestPlaceId()).append(" 广告类型type: ").append(adInfo2.getAdStyle()).append(" 广告竞价价格: ").append(adInfo2.getEcpm()).append(" 广告价格权重: ").append(adInfo2.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo2.getSortEcpm()).append(" 广告保价: ").append(adInfo2.getInsuredEcpm());
        }
        reportPoolEvent(nativeAd2, 1, "", getPoolAdCount(), "", null, 0);
    }

    /**
     * Bidding ads go to the bidding pool and report event 1. They do not affect returnedAdCount.
     */
    private void addAdToPoolWithPrice(TemplateAdContract nativeAd2) {
        if (AdManager2.getInstance().getSettings().isDebug()) {
            AdInfo adInfo2 = nativeAd2.commonParams();
            new StringBuilder().append("广告价格大于等于保价，放入池子中 cp: ").append(adInfo2.getCp()).append(" 配置代码位: ").append(adInfo2.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo2.getRequestPlaceId()).append(" 广告类型type: ").append(adInfo2.getAdStyle()).append(" 池子大小：").append(getBiddingPoolSize()).append(" 广告竞价价格: ").append(adInfo2.getEcpm()).append(" 广告价格权重: ").append(adInfo2.getAdPriceWeight()).append(" 广告排序价格: ").append(adInfo2.getSortEcpm()).append(" 广告保价: ").append(adInfo2.getInsuredEcpm());
        }
        addToBiddingPool(nativeAd2);
        reportPoolEvent(nativeAd2, 1, "", getPoolAdCount(), "", null, 0);
    }

    @Override
    public void onAdInvalidated(TemplateAdContract nativeAd, TemplateAdContract winAd) {
        TemplateAdContract reportWinAd = null;
        int priceFactor = 0;
        if (nativeAd.commonParams().isBidding()) {
            String realWin = "";
            int realPrice = 0;
            if (winAd != null) {
                realPrice = winAd.commonParams().getSortEcpm();
                realWin = winAd.commonParams().getCp();
            }
            BiddingReportBean bidResultInfo = BiddingManager.buildReportBean(nativeAd.commonParams().getRealEcpm(), nativeAd.commonParams().getCp(), realPrice, realWin, nativeAd.commonParams().isBidding(), AdUtils.getTitle(nativeAd), AdUtils.getAppName(nativeAd), AdUtils.getPackageName(nativeAd));
            nativeAd.biddingFail(bidResultInfo.price, 2, bidResultInfo.winAd, bidResultInfo);
            priceFactor = bidResultInfo.priceFactor;
            reportWinAd = winAd;
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            new StringBuilder().append("广告过期 placeId:  配置代码位: ").append(nativeAd.commonParams().getConfigPlaceId()).append(" 实际请求代码位: ").append(nativeAd.commonParams().getRequestPlaceId());
        }
        reportPoolEvent(nativeAd, nativeAd.commonParams().getExtra().timeoutExpired ? 11 : 4, nativeAd.commonParams().getRealRequestId(), getPoolAdCount(), "", reportWinAd, priceFactor);
        super.onAdInvalidated(nativeAd, winAd);
    }

    @Override
    public int getAdType() {
        // Returns the combined size of the three pools, read directly from the lists.
        return this.biddingAds.size() + this.sharedAds.size() + this.templatePool.size();
    }

    /**
     * 额外验证竞价广告是否满足要求。
     */
    public boolean isAdAcceptable(TemplateAdContract nativeAd2) {
        // Only guangdiantong ads are checked; any other ad is accepted. An ad with a null or empty
        // request id is also accepted without a check. Otherwise the shared and bidding pools are
        // searched for ads with the same request id and request place id. A pooled match priced
        // above the new ad marks it unfit, and the scan continues. The first match priced at or
        // below the new ad is reported as a lost bid if it is bidding, then removed, and the scan
        // stops. For example, a new ad at 300 against a pooled 500 is rejected, while against a
        // pooled 200 it replaces that ad.
        boolean isFit = true;
        if ("guangdiantong".equals(nativeAd2.commonParams().getCp())) {
            if (AdManager2.getInstance().getSettings().isDebug()) {
                logGdtPool("移除之前");
                new StringBuilder().append("等待添加到池子的广告商: ").append(nativeAd2.commonParams().getCp()).append(" 广告价格: ").append(nativeAd2.commonParams().getEcpm()).append(" 广告请求Id: ").append(nativeAd2.commonParams().getAdRequestId());
            }
            int gdtEcpm = nativeAd2.commonParams().getEcpm();
            String gdtPlaceId = nativeAd2.commonParams().getRequestPlaceId();
            String uniGdtAdId = nativeAd2.commonParams().getAdRequestId();
            if (uniGdtAdId == null) {
                uniGdtAdId = "";
            }
            if (!TextUtils.isEmpty(uniGdtAdId)) {
                List<TemplateAdContract> checkList = new ArrayList<>();
                checkList.addAll(sharedAds);
                checkList.addAll(biddingAds);
                TemplateAdContract find = null;
                int realPrice = 0;
                for (TemplateAdContract checkAd : checkList) {
                    if (checkAd == null || !uniGdtAdId.equals(checkAd.commonParams().getAdRequestId()) || !gdtPlaceId.equals(checkAd.commonParams().getRequestPlaceId())) {
                        continue;
                    }
                    realPrice = checkAd.commonParams().getEcpm();
                    if (AdManager2.getInstance().getSettings().isDebug()) {
                        new StringBuilder().append("发现相同request_id的代码位，新广告是否能替换旧广告: ").append(gdtEcpm >= realPrice);
                    }
                    if (gdtEcpm < realPrice) {
                        isFit = false;
                        continue;
                    }
                    if (checkAd.commonParams().isBidding()) {
                        if (AdManager2.getInstance().getSettings().isDebug()) {
                            new StringBuilder().append("已经在池子的广点通广告，上报竞价失败，相同request_id的广告价格是: ").append(gdtEcpm);
                        }
                        reportBiddingLost(checkAd, gdtEcpm, "guangdiantong");
                    }
                    find = checkAd;
                    break;
                }
                // removeFromPools ignores a null argument, so when no cheaper duplicate was found
                // nothing is removed.
                removeFromPools(find);
                if (isFit) {
                    if (AdManager2.getInstance().getSettings().isDebug()) {
                        new StringBuilder().append("添加到广告池中 adRequestId: ").append(nativeAd2.commonParams().getAdRequestId()).append(" requestId: ").append(nativeAd2.commonParams().getSlot().requestKey).append(" category: ").append(nativeAd2.commonParams().getExtra().category);
                    }
                } else if (nativeAd2.commonParams().isBidding()) {
                    if (AdManager2.getInstance().getSettings().isDebug()) {
                        new StringBuilder().append("新返回的广点通，上报竞价失败，相同request_id的广告价格是: ").append(realPrice);
                    }
                    reportBiddingLost(nativeAd2, realPrice, "guangdiantong");
                }
            }
            logGdtPool("检测完之后");
        }
        return isFit;
    }

    /**
     * 过滤动态请求中达到用户价值阈值的广告源。
     */
    public boolean shouldSkipRequest(AdContentItem contentItem) {
        // Items are filtered only while a dynamic fill is requested and an adapter exists. Then
        // non-dynamic items are skipped, as are items whose cp has no value level and items for
        // which hasNonZeroLevel is true. Only dynamic items whose cp has a level that
        // hasNonZeroLevel reports false are requested.
        if (this.adapter == null || !this.dynamicFillRequested) {
            return false;
        }
        if (!contentItem.isDynamicRequest()) {
            return true;
        }
        String cp = contentItem.config.cp;
        if (!UserValueManager.hasValueLevel(cp)) {
            return true;
        }
        boolean isMatchLevel = UserValueManager.hasNonZeroLevel(cp);
        if (AdManager2.getInstance().getSettings().isDebug()) {
            new StringBuilder().append("是否需要过滤掉该条请求 广告商: ").append(cp).append(" 是否有填充过用户价值: ").append(isMatchLevel);
        }
        return isMatchLevel;
    }

    @Override
    public int getAdCountLimit(int siteId) {
        // The siteId argument is ignored; the limit is the current total of all three pools.
        return this.biddingAds.size() + this.sharedAds.size() + this.templatePool.size();
    }

    /**
     * Debug-only description of one ad. Shake support and the self-render flag are filled in only
     * when the ad is a NativeAd2.
     */
    public void logAdInfo(TemplateAdContract nativeAd2, String titleInfo, String tag) {
        if (AdManager2.getInstance().getSettings().isDebug()) {
            boolean selfRenderAd = false;
            boolean supportShake = false;
            boolean shakeControlled = false;
            if (nativeAd2 instanceof NativeAd2) {
                NativeAd2 nativeAd = (NativeAd2) nativeAd2;
                shakeControlled = nativeAd.isShakeControlled();
                supportShake = nativeAd.isSupportShake();
                selfRenderAd = true;
            }
            AdInfo adInfo2 = nativeAd2.commonParams();
            new StringBuilder().append(titleInfo).append(": ").append(adInfo2.getCp()).append(" 排序价格: ").append(adInfo2.getSortEcpm()).append(" 广告尺寸: ").append(nativeAd2.isVerticalAd() ? "竖版" : "横版").append(" 阶数: ").append(adInfo2.getSlot().adContentItem.config.ecpmLevel).append(" 广告商: ").append(adInfo2.getCp()).append(" appKey: ").append(adInfo2.getSlot().adContentItem.config.appKey).append(" 配置代码位: ").append(adInfo2.getConfigPlaceId()).append(" 实际请求代码位: ").append(adInfo2.getRequestPlaceId()).append(" poolIdx: ").append(adInfo2.getExtra().poolIdx).append(" ecpmPoolIdx: ").append(adInfo2.getExtra().ecpmPoolIdx).append(" 竞价: ").append(adInfo2.getEcpm()).append(" 保价: ").append(adInfo2.getInsuredEcpm()).append(" 价格权重: ").append(adInfo2.getAdPriceWeight()).append(" 请求Id: ").append(adInfo2.getRealRequestId()).append(" 是否是自渲染广告: ").append(selfRenderAd).append(" 是否支持摇一摇: ").append(supportShake).append(" 摇一摇是否可控: ").append(shakeControlled).append(" 时间: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo2.loadTime())));
        }
    }

    @Override
    public void notifyLoadError(int code, String msg, AdRequest2 slot) {
        if (AdManager2.getInstance().getSettings().isDebug()) {
            new StringBuilder().append("广告返回错误 cp: ").append(slot.adContentItem.config.cp).append(" 错误码: ").append(code).append(" 错误信息: ").append(msg).append(" placeId: ").append(slot.adContentItem.config.placeId).append(" 阶数: ").append(slot.adContentItem.config.ecpmLevel).append(" 是否是Bidding竞价:").append(slot.adContentItem.isBidding());
        }
        reportContentResult(slot.adContentItem, true);
        FailTimeController.handleAdFail(slot.adContentItem, code, msg, slot.siteId);
    }

    @Override
    public void onConfigError(int code, String msg) {
        // After the superclass handles the error, the active loader polled with true receives the
        // same code and message.
        super.onConfigError(code, msg);
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = this.pollActiveLoader(true);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onAdError2(code, msg);
    }

    @Override
    public void notifyAdLoaded(List<TemplateAdContract> list) {
        handleNativeAds(list);
        for (TemplateAdContract nativeAd2 : list) {
            reportContentResult(nativeAd2.commonParams().getSlot().adContentItem, false);
        }
    }

    @Override
    public void onAdConfigApplied(Context context, boolean isSuccess) {
        super.onAdConfigApplied(context, isSuccess);
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = this.pollActiveLoader(false);
        if (entry == null) {
            return;
        }
        entry.getValue().listener.onAdClick2();
    }

    @Override
    public void beginLoading(Context context, ad.core2.AdRequest2 currentSlot) {
        int useSiteId = 0;
        if (currentSlot != null) {
            useSiteId = currentSlot.siteId;
        }
        List<AdContentItem> list = getAdInfos(useSiteId);
        if (list.size() > 0 && currentSlot != null) {
            List slots = collectAdSlots(list, currentSlot);
            if (AdManager2.getInstance().getSettings().isDebug() && this.currentConfig != null) {
                TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "请求一层广告，使用广告配置: " + this.currentConfig.config.siteCfgId + " 是否达到下限动态请求填充价格: " + this.dynamicFillRequested + " 请求模式: " + getAdapterType());
            }
            if (slots.size() <= 0) {
                AdManager2.getInstance().getSettings().isDebug();
                onLoadTimeout();
                return;
            }
            super.beginLoading(context, currentSlot);
            if (AdManager2.getInstance().getSettings().isDebug()) {
                TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "loadAd 并发请求广告数量: " + slots.size());
            }
            // The counter is reset before dispatch, so stopLoading sees only the shared-pool
            // returns from this layer.
            this.returnedAdCount = 0;
            // On the main thread, the requests run on a background task via handleSlotsSafely. On
            // any other thread they are dispatched directly.
            if (AdUtils.isMainThread()) {
                TaskScheduler.execute(Dispatcher.BACKGROUND, () -> handleSlotsSafely(slots));
                return;
            } else {
                dispatchAdSlots(slots);
                return;
            }
        }
        // Reaching here means the layers are exhausted or there is no slot, so the round winds
        // down.
        if (AdManager2.getInstance().getSettings().isDebug()) {
            TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "一轮请求结束 adapter: " + this.adapter);
        }
        // onLoadTimeout is raised here only when the item list was empty, the adapter is layered
        // and loaders are still waiting.
        if (list.size() <= 0 && (this.adapter instanceof LayeredAdAdapter) && !isActiveLoadersEmpty()) {
            onLoadTimeout();
        }
        this.continueNextLayer = false;
        this.dynamicFillRequested = false;
        trimOverflowAds();
    }

    @Override
    public void stopLoading() {
        // After the superclass stops, the adapter is told a layer has started and whether the pool
        // meets its lower limit. refreshPool then reshuffles the pools before any decision is
        // made.
        super.stopLoading();
        if (AdManager2.getInstance().getSettings().isDebug()) {
            TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "当前层请求结束 保价广告返回数量: " + this.returnedAdCount + " adapter: " + this.adapter + " 共用广告数量: " + getTotalPoolSize());
        }
        if (this.adapter != null) {
            this.adapter.onLayerStart();
            this.adapter.onLowerLimit(getTotalPoolSize() >= this.lowerLimit);
        }
        refreshPool();
        // When no shared-pool ad came back and the adapter is not ready, the round ends and the
        // next layer is requested at once with the current loader's slot, skipping matching.
        if (this.returnedAdCount <= 0 && !isAdapterReady()) {
            if (AdManager2.getInstance().getSettings().isDebug()) {
                TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "当前请求阶中没有保价返回广告，直接请求下一阶:  共用广告数量: " + getTotalPoolSize() + " 是否达到广告池下限: " + (getTotalPoolSize() >= this.lowerLimit) + " 配置下限: " + this.lowerLimit);
            }
            endRound();
            beginLoading(this.context, this.currentLoader.slot);
            return;
        }
        // Matching runs only when neither a dynamic fill nor a continued layer is in progress.
        if (!this.dynamicFillRequested && !this.continueNextLayer) {
            handleMatchingAd();
        }
        if (this.adapter != null) {
            this.adapter.onLowerLimit(getTotalPoolSize() >= this.lowerLimit);
        }
        // With no loaders waiting, filling continues while the adapter is not ready and the pool
        // is below its lower limit or the adapter is layered. Otherwise, a dynamic fill starts if
        // some user value levels are unset; if all are set, the round closes and the overflow is
        // trimmed.
        if (isActiveLoadersEmpty()) {
            if (!isAdapterReady() && (getTotalPoolSize() < this.lowerLimit || this.adapter instanceof LayeredAdAdapter)) {
                if (AdManager2.getInstance().getSettings().isDebug()) {
                    TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "本轮请求未结束，继续填广告池，是否达到广告池下限: " + (getTotalPoolSize() >= this.lowerLimit) + " 共用广告数量: " + getTotalPoolSize() + " 配置下限: " + this.lowerLimit);
                }
                this.continueNextLayer = true;
                beginLoading(this.context, this.currentLoader.slot);
            } else {
                this.continueNextLayer = false;
                if (!UserValueManager.isAllLevelsSet()) {
                    if (AdManager2.getInstance().getSettings().isDebug()) {
                        TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "达到下限后，动态请求填充价格:  共用广告数量: " + getTotalPoolSize());
                    }
                    this.dynamicFillRequested = true;
                    beginLoading(this.context, this.currentLoader.slot);
                } else {
                    this.dynamicFillRequested = false;
                    if (AdManager2.getInstance().getSettings().isDebug()) {
                        TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "本轮请求结束:  共用广告数量: " + getTotalPoolSize());
                    }
                    trimOverflowAds();
                }
            }
            endRound();
            return;
        }
        if (AdManager2.getInstance().getSettings().isDebug()) {
            TagLog.logVerbose(new String[]{this.managerTag, this.adapterTag}, "还有需要获取广告的代码位: " + pollActiveLoader(false).getKey() + " 共用广告数量: " + getTotalPoolSize() + " 是否达到下限: " + (getTotalPoolSize() >= this.lowerLimit));
        }
        // Loaders still waiting: the round ends, both flags are cleared and a fresh loadAd cycle
        // starts.
        endRound();
        this.continueNextLayer = false;
        this.dynamicFillRequested = false;
        loadAd(this.context);
    }

    @Override
    public void reset() {
        // After the superclass reset, the pools are reshuffled once more before the configs are
        // cleared.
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
        // After the superclass prepares, the pools are reshuffled and the loader polled with false
        // is filled with attempt true, so an empty pool reports no error here.
        super.prepareLoad();
        refreshPool();
        Map.Entry<Integer, AdRequestHolder<TemplateAdContract>> entry = pollActiveLoader(false);
        new StringBuilder().append("优先匹配广告，再请求广告，需要使用的广告位: ").append(entry != null ? "是否已经预加载: " + entry.getValue().preLoadAd + " 是否已经匹配广告: " + entry.getValue().fitted : "空").toString();
        loadFromEntry(entry, true);
    }

    /**
     * isDeleteFilter is true only for an ad that fails isValidAd and is blocked by AdBlockConfig.
     * Such an ad is still accepted when blocking is disabled and the ad is not in mode one.
     */
    public void handleNativeAds(List<TemplateAdContract> nativeAds) {
        for (TemplateAdContract nativeAd2 : nativeAds) {
            boolean isDeleteFilter = !isValidAd(nativeAd2) ? AdBlockConfig.isBlocked(nativeAd2) : false;
            boolean isShowBook = FilterManager.getInstance().isModeOne(nativeAd2.commonParams().getOnlyUse());
            if (!AdBlockConfig.isBlockEnabled() && !isShowBook || !isDeleteFilter) {
                AdInfo adInfo2 = nativeAd2.commonParams();
                if (this.adapter != null) {
                    this.adapter.onResponse(nativeAd2);
                }
                // An accepted ad is first passed to the adapter. If isAdAcceptable rejects it, the
                // failure is recorded with code 0. Otherwise the slot's failure count is reset and
                // the ad goes to the template pool, or else to the bidding or shared pool by its
                // bidding flag.
                if (!isAdAcceptable(nativeAd2)) {
                    FailTimeController.handleAdFail(nativeAd2.commonParams().getSlot().adContentItem, 0, "", nativeAd2.commonParams().getSlot().siteId);
                } else {
                    FailTimeController.resetSlotFail(adInfo2.getSlot().adContentItem, adInfo2.getSlot().siteId);
                    if (!addTemplateAd(nativeAd2)) {
                        if (nativeAd2.commonParams().isBidding()) {
                            addAdToPoolWithPrice(nativeAd2);
                        } else {
                            addAdToSharedPool(nativeAd2);
                        }
                    }
                }
            } else {
                if (AdManager2.getInstance().getSettings().isDebug()) {
                    new StringBuilder().append("广告命中屏蔽词, 是否开启屏蔽: ").append(AdBlockConfig.isBlockEnabled()).append(" 是否是仅插页可用: ").append(isShowBook).append("，所以不放入池子中: ");
                }
                FailTimeController.handleAdFail(nativeAd2.commonParams().getSlot().adContentItem, 0, "", nativeAd2.commonParams().getSlot().siteId);
                reportPoolEvent(nativeAd2, 9, nativeAd2.commonParams().getRealRequestId(), getPoolAdCount(), "", null, 0);
            }
        }
    }

    /**
     * isValidAd decides whether handleNativeAds consults the block list for an ad at all.
     */
    @Override
    public boolean isValidAd(TemplateAdContract nativeAd2) {
        return AdPoolStrategyHelper.isAdUsable(this, nativeAd2);
    }

    /**
     * buildSlotsFromContents calls this once per build with the template pool; its result is the
     * count each content item's capacity check receives.
     */
    @Override
    public int countAds(List list) {
        return AdPoolStrategyHelper.countValidAds(this, list);
    }

    @Override
    public boolean containsAd(TemplateAdContract ad, List list) {
        return AdPoolStrategyHelper.shouldReplace(this, ad, list);
    }

    /**
     * buildSlotsFromContents consults this for each item that passes the filters, and builds a
     * slot only when it returns false.
     */
    @Override
    public boolean isCountAvailable(AdContentItem contentItem, int templatePoolAdCount) {
        return AdPoolStrategyHelper.canFill(this, contentItem, templatePoolAdCount);
    }

    @Override
    public boolean isHapCountOk(AdContentItem contentItem) {
        return AdPoolStrategyHelper.hasCountLeft(this, contentItem);
    }
}
