/*
 * Coordinates ad loading for one ad site. Callers queue requests with loadSlot or
 * loadWithRedirect. When no valid SiteConfig exists, the manager fetches one through AdApi, builds
 * a BaseAdPool variant from the config's mode, and starts a load round on a background task.
 * Requests wait in two insertion-ordered maps keyed by site id, and each round serves the oldest
 * active one. A round ends when every id registered through addRequestId has finished, or when the
 * main-looper timeout message fires; both call stopLoading. A second config path, driven by
 * onLevelMatched or loadChapterAd, stages a fetched config in pendingConfig until loadPendingAd
 * swaps it in and rebuilds the pool.
 */
package app.ad.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.api.AdApi;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ad.sdk.core.cache.AdConfigCache;
import ad.sdk.config.AdConfig2;
import ad.sdk.config.SiteConfig;
import ad.sdk.core.content.AdContentItem;
import app.ad.sdk.core.content.RefreshConfig;

import ad.loader.proxy.AdLoaderBinder;
import ad.request.loader.BannerLoader;
import ad.request.loader.DrawLoader;
import ad.request.loader.FeedLoader;
import ad.request.loader.FullScreenLoader;
import ad.request.loader.InsertLoader;
import ad.request.loader.NativeBannerLoader;
import ad.request.loader.NativeDrawLoader;
import ad.request.loader.NativeFeedLoader;
import ad.request.loader.NativeFloatingLoader;
import ad.request.loader.NativeInsertLoader;
import ad.request.loader.NativePatchLoader;
import ad.request.loader.NativePortraitLoader;
import ad.request.loader.NativeSplashLoader;
import ad.request.loader.RewardLoader;
import ad.request.loader.SplashLoader;
import ad.request.loader.WebStreamLoader;
import app.ads.pool.chain.BaseAdPool;
import app.ads.pool.chain.CyclicAdPool;
import app.ads.pool.chain.LayeredAdAdapter;
import app.ads.pool.chain.OptimizedAdPool;
import app.ads.pool.chain.PriorityAdPool;
import app.ads.pool.chain.SequentialAdPool;
import ad.core2.AdRequest2;
import ad.callback.AdWrapper;
import app.ad.sdk.priority.PriorityHelper;
import app.model.ad.ReadAdCfg;
import ad.store.AdLocalStore;
import app.ad.track.AdUtils;
import app.ad.track.TagLog;
import app.base.net.http.callback.AdCallback;
import app.task.chain.IntegerTask;
import app.coroutine.task.scheduler.TaskScheduler;

/**
 * Subclasses supply the ad type and react to applied configs and config errors. They may also
 * override prepareLoad, getTimeoutMillis, onSlotAdded and beginLoading. Choosing the best loaded
 * ad is delegated to AdSelectors through the AdSelector methods near the end.
 */
public abstract class BaseAdManager<T extends AdWrapper> implements AdSelector<T> {
    public static final String TAG = "YYManager";
    public final int maxRetries = 5;
    public Context context;
    /**
     * Pool built by createAdapter that decides which ad items nextAds hands out;
     * applyContentConfig always replaces it, initAdapter only fills it when empty.
     */
    public BaseAdPool adapter;
    /**
     * Simple class name of the pool, or the placeholder "AdapterName" when there is none; used as
     * a log tag.
     */
    public String adapterName;
    public RefreshConfig currentConfig;
    /**
     * Holder of the request served by the current round; loadAd sets it before the background task
     * reads its slot in startLoading.
     */
    public AdRequestHolder<T> currentLoader;
    public int siteId;
    /**
     * True from beginLoading until stopLoading; while set, loadSlot only queues new requests and
     * resetAdapterIfIdle keeps the pool.
     */
    public boolean loadingAd;
    /**
     * Priority cached by requestPriority, where -1 means nothing is cached, so a fetched priority
     * of -1 is never reused and each later call fetches again.
     */
    public int cachedPriority = -1;
    /**
     * Set when a level-triggered config fetch fails for the first time; the next onLevelMatched
     * then keeps failCount and retryEnabled instead of resetting them.
     */
    private boolean retryPending;
    // 判断配置是否请求中
    public boolean configLoading;
    /**
     * Requests waiting on a redirect decision from requestConfig in preload mode, keyed by site
     * id; insertion order decides which one pollPreloadLoader returns.
     */
    public final LinkedHashMap<Integer, AdRequestHolder<T>> preloadLoaders = new LinkedHashMap<>();
    /**
     * Requests waiting for a load round, keyed by site id; putting an existing key replaces its
     * holder but keeps its original position, so the oldest site is still served first.
     */
    public final LinkedHashMap<Integer, AdRequestHolder<T>> activeLoaders = new LinkedHashMap<>();
    /**
     * Ids of ad requests still in flight for the current round; every access synchronizes on the
     * list itself, since onRequestFinished and onLoadTimeout check which thread they run on.
     */
    public final List<String> requestIds = new ArrayList<>();

    /**
     * Main-looper handler whose only message, what 5, is the load timeout; cancelTimeout and
     * resetState clear everything queued on it.
     */
    public Handler handler;
    /**
     * Whether fetchConfig may call the server; onLevelMatched switches it on, and a success or the
     * second failure switches it off.
     */
    private boolean retryEnabled;
    /**
     * Consecutive level-triggered fetch failures; reaching two turns retrying off.
     */
    private int failCount;
    /**
     * Last level seen by onLevelMatched: -1 after resetState, and -2 after a failed fetch so that
     * any later level other than -2 triggers another fetch.
     */
    private int level = -1;

    /**
     * Copied from slot.loadPolicy on each loadSlot call.
     */
    public int requestStrategy = 3;

    public boolean roundActive = false;

    public PriorityHelper priorityHelper = new PriorityHelper();

    /**
     * Config fetched by fetchConfig or refetchConfig but not yet in use; loadPendingAd moves it to
     * currentConfig, and getCurrentConfig reports it ahead of the current one.
     */
    public RefreshConfig pendingConfig;
    /**
     * When true, loadAd returns at once without starting a round.
     */
    public boolean matchingAd;

    /**
     * Set once refetchConfig receives a non-null config; nothing in this class clears it.
     */
    public boolean configReady;

    /**
     * Creates the timeout handler up front so scheduleTimeout and cancelTimeout work right after
     * construction.
     */
    public BaseAdManager() {
        this.initHandler();
    }

    /**
     * Builds a pool only when none exists and a config is given; a newer config leaves an existing
     * pool in place, unlike applyContentConfig, which always rebuilds.
     */
    private void initAdapter(RefreshConfig bean) {
        if (this.adapter == null && bean != null) {
            this.adapter = this.createAdapter(bean);
            this.updateAdapterName();
        }

    }

    /**
     * Passing null removes every pending message and callback on the handler, which here means the
     * timeout.
     */
    private void cancelTimeout() {
        this.handler.removeCallbacksAndMessages(null);
    }

    public void clearActiveLoaders() {
        this.activeLoaders.clear();
    }

    /**
     * A priority pool is used for a layered splash config on its first load; otherwise config.mode
     * picks the pool, and any mode other than 4, 3 or 2 falls back to the cyclic pool.
     */
    private BaseAdPool createAdapter(RefreshConfig bean) {
        // 闪屏广告位首次加载时，若配置为分层则使用分层模式
        boolean isLayered = false;
        // Layering is considered only for site 1 while AdLocalStore.isLoadSplashAdTimeZero()
        // holds, and incrementLoadSplashAdTime is called in that same step.
        if (siteId == 1 && AdLocalStore.isLoadSplashAdTimeZero()) {
            isLayered = bean.isLayered();
            AdLocalStore.incrementLoadSplashAdTime();
        }

        // 分层模式处理
        if (isLayered) {
            // The layered pool gets the lists before normalize runs; only the mode-based pools
            // below see the normalized config.
            return new PriorityAdPool(siteId, bean.config.adContentList, bean.config.defaultAdContentList);
        }

        // 降请求模式
        bean.normalize();
        if (bean.config.mode == 4) {
            // Pool size comes from poolConfig.cap, clamped to at least 1; a missing poolConfig, a
            // cap of 0 or a cap of -3 all give 1.
            int poolSize = bean.config.poolConfig != null ? bean.config.poolConfig.cap : 0;
            if (poolSize <= 0) {
                poolSize = 1;
            }
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "降请求'6666'模式 广告位: " + siteId);
            }
            return new LayeredAdAdapter(siteId, bean.config.adContentList, bean.config.defaultAdContentList, poolSize);
        } else if (bean.config.mode == 3) {
            // 并发模式
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "并发模式 广告位: " + siteId);
            }
            return new OptimizedAdPool(siteId, bean.config.adContentList, bean.config.defaultAdContentList);
        } else if (bean.config.mode == 2) {
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "优先级模式 广告位: " + siteId);
            }
            return new SequentialAdPool(siteId, bean.config.adContentList, bean.config.defaultAdContentList);
        } else {
            // 处理轮播模式
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                YYLog.logD(TAG, "轮播模式 广告位: " + siteId);
            }
            return new CyclicAdPool(siteId, bean.config.adContentList, bean.config.defaultAdContentList);
        }
    }

    public abstract int getAdType();

    /**
     * Called after a config becomes current: with resetState true from requestConfig, and false
     * when loadPendingAd swaps in a staged config.
     */
    public abstract void onAdConfigApplied(Context context, boolean resetState);

    /**
     * Receives config failures: 20000 when the fetch fails and 20011 when the server returns no
     * config, from requestConfig, fetchConfig and refetchConfig alike.
     */
    public abstract void onConfigError(int errorCode, String errorMessage);

    /**
     * Returns null unless a subclass overrides it.
     */
    public AdWrapper getDefaultConfig() {
        return null;
    }

    @SuppressLint({"HandlerLeak"})
    private void initHandler() {
        // Runs on the main thread; message 5, posted by scheduleTimeout, ends the round through
        // onLoadTimeout.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                if (msg.what == 5) {
                    BaseAdManager.this.onLoadTimeout();
                }

            }
        };
    }

    /**
     * Hook run on the background task just before beginLoading; empty here.
     */
    public void prepareLoad() {
    }

    /**
     * Delay in milliseconds before the load timeout fires; 5000 unless overridden.
     */
    public int getTimeoutMillis() {
        return 5000;
    }

    public void beginRound() {
        this.roundActive = true;
    }

    public void endRound() {
        this.roundActive = false;
    }

    /**
     * Cancels any earlier timeout first, so at most one is pending and each round restarts the
     * full delay.
     */
    private void scheduleTimeout() {
        this.cancelTimeout();
        Message message = Message.obtain();
        message.what = 5;
        this.handler.sendMessageDelayed(message, (long) this.getTimeoutMillis());
    }

    /**
     * Formats the content list for the debug log as a count plus placeId：ecpmLevel pairs; returns
     * an empty string when adContentList is null.
     */
    private String describeResponse(SiteConfig response) {
        StringBuilder builder = new StringBuilder();
        if (response.adContentList != null) {
            builder.append(" 广告位数量：");
            builder.append(response.adContentList.size());
            String[] cpInfoArray = new String[response.adContentList.size()];

            for (int i = 0; i < response.adContentList.size(); ++i) {
                cpInfoArray[i] = (response).adContentList.get(i).placeId + "："
                        + (response).adContentList.get(i).ecpmLevel;
            }
            builder.append(" 广告厂商列表：");
            builder.append(Arrays.toString(cpInfoArray));
        }

        return builder.toString();
    }

    /**
     * Level-triggered fetch that runs only while retryEnabled is set; a success stages the config
     * in pendingConfig rather than applying it, so it takes effect at the next loadPendingAd.
     */
    private void fetchConfig(AdRequest2 slot) {
        if (retryEnabled) {
            AdApi.fetchAdConfigList(siteId, slot.bookId, slot.chapterId, slot.originId, new AdCallback<SiteConfig>() {
                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String msg = "阅读分层，拉取广告配置: 服务器返回配置错误 广告位: " + siteId + "onFailure: " + errorCode + " msg: " + errorMessage;
                    }
                    // Example: the first failure gives failCount 1, level -2 and retryPending
                    // true; the next onLevelMatched keeps failCount at 1, so a second failure
                    // reaches 2 and stops retries. The null-config branch below counts the same
                    // way.
                    failCount++;
                    if (failCount >= 2) {
                        retryEnabled = false;
                    } else {
                        level = -2;
                        retryPending = true;
                    }

                    onConfigError(20000,
                            "重新拉取广告配置: 代码位: " + siteId + "onFailure: " + errorCode + " msg: " + errorMessage);
                }

                @Override
                public void onSuccess(SiteConfig contentBean) {
                    if (contentBean == null) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String msg = "阅读分层，拉取广告配置: 服务器返回配置NULL 广告位: " + siteId;
                        }

                        failCount++;
                        if (failCount >= 2) {
                            retryEnabled = false;
                        } else {
                            level = -2;
                            retryPending = true;
                        }
                        // 配置为空
                        onConfigError(20011,
                                "重新拉取广告配置: 配置为Null: " + siteId);
                    } else {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String msg = "阅读分层，拉取广告配置: 服务器返回配置 广告位: " + siteId + " 使用配置ID: " + contentBean.siteCfgId;
                        }

                        // 成功拉取到配置后关闭重试
                        retryEnabled = false;
                        pendingConfig = new RefreshConfig(contentBean);
                    }
                }
            });
        }
    }

    /**
     * Runs stopLoading and reports any exception to AdSdk instead of letting it escape the
     * background task.
     */
    private void stopLoadingOnMain() {
        try {
            this.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }

    }

    /**
     * Same guarded stopLoading call, used by onRequestFinished when it has to leave the main
     * thread.
     */
    private void stopLoadingSafely() {
        try {
            this.stopLoading();
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }

    }

    /**
     * Registers an in-flight request; the round ends once onRequestFinished has removed every
     * registered id.
     */
    public void addRequestId(String requestId) {
        synchronized (BaseAdManager.this.requestIds) {
            this.requestIds.add(requestId);
        }

    }

    /**
     * Maps slot.requestAdType to a loader class and binds it to an SDK loader built from the
     * slot's ad config; any unlisted code returns null without touching the SDK. Takes
     * ad.request.AdRequest2, a different type from the imported ad.core2.AdRequest2.
     */
    public AdLoaderBinder createLoaderForSlot(ad.request.AdRequest2 slot) {
        AdLoaderBinder adLoader = null;

        switch (slot.requestAdType) {
            case 10:
                adLoader = new SplashLoader();
                break;

            case 11:
                adLoader = new RewardLoader();
                break;

            case 12:
                adLoader = new FullScreenLoader();
                break;

            case 13:
                adLoader = new InsertLoader();
                break;

            case 14:
                adLoader = new DrawLoader();
                break;

            case 15:
                adLoader = new FeedLoader();
                break;

            case 16:
                adLoader = new BannerLoader();
                break;

            case 60:
                adLoader = new NativePatchLoader();
                break;

            case 61:
                adLoader = new NativeInsertLoader();
                break;

            case 62:
                adLoader = new NativeDrawLoader();
                break;

            case 63:
                adLoader = new NativeFeedLoader();
                break;

            case 66:
                adLoader = new NativePortraitLoader();
                break;

            case 67:
                adLoader = new NativeBannerLoader();
                break;

            case 68:
                adLoader = new WebStreamLoader();
                break;

            case 69:
                adLoader = new NativeFloatingLoader();
                break;

            case 70:
                adLoader = new NativeSplashLoader();
                break;

            default:
                break;
        }

        if (adLoader != null) {
            adLoader.bindAdLoader(AdSdk.getSdkController().createAdLoader(slot.adContentItem.config));
        }
        return adLoader;
    }

    /**
     * Runs on YYHandler after the random delay chosen in onLevelMatched.
     */
    private void fetchConfigForSlot(AdRequest2 slot) {
        this.fetchConfig(slot);
    }

    /**
     * Background body of a round: the subclass hook first, then beginLoading with the slot of
     * currentLoader; exceptions are reported, not thrown.
     */
    private void startLoading(Context context) {
        try {
            this.prepareLoad();
            this.beginLoading(context, this.currentLoader.slot);
        } catch (Exception e) {
            e.printStackTrace();
            AdSdk.reportError(e);
        }
    }

    /**
     * The staged config becomes current, the subclass is told, and the pool is rebuilt and reset
     * before pendingConfig is cleared. Does nothing when nothing is staged.
     */
    public void loadPendingAd() {
        if (pendingConfig == null) {
            return;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "开始加载一轮广告，检测阅读分层配置是否有值 adContentListNew: " + pendingConfig.config;
        }
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "开始加载一轮广告，使用新版广告配置 广告位: " + siteId + " 广告配置ID: " + pendingConfig.config.siteCfgId;
        }

        currentConfig = pendingConfig;
        onAdConfigApplied(context, false);
        applyContentConfig(currentConfig);

        pendingConfig = null;

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "开始加载一轮广告 使用广告配置: " + currentConfig.config.siteCfgId + " 广告位: " + siteId;
        }

        // Only site 666 also feeds the new config to priorityHelper.
        if (siteId == 666) {
            priorityHelper.applyConfig(currentConfig);
        }
    }

    /**
     * Exceptions are printed and swallowed; if building the RefreshConfig throws, currentConfig
     * keeps its previous value and no pool is built.
     */
    public void setCurrentConfig(SiteConfig contentBean) {
        try {
            this.currentConfig = new RefreshConfig(contentBean);
            initAdapter(currentConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike initAdapter, this always replaces the pool, so a config swap takes effect even while
     * a pool exists; null is ignored.
     */
    public void applyContentConfig(RefreshConfig contentListBean) {
        if (contentListBean == null) {
            return;
        }

        this.adapter = this.createAdapter(contentListBean);
        this.updateAdapterName();
        this.adapter.reset();
    }

    /**
     * Parses a SiteConfig from JSON with Gson; if parsing throws, the exception is printed,
     * currentConfig stays as it was and no pool is built.
     */
    public void parseConfigJson(String contentList) {
        try {
            this.currentConfig = new RefreshConfig(Util.Gson.fromJson(contentList, SiteConfig.class));
            initAdapter(currentConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns a fresh list holding the pool's next ads for originId, or an empty list when no pool
     * exists, so callers may modify the result.
     */
    public List<AdContentItem> getAdInfos(int originId) {
        return this.adapter != null ? new ArrayList<>(this.adapter.nextAds(originId, this.siteId)) : new ArrayList<>();
    }

    /**
     * Ignores ids that are not registered, so a second finish for an id registered once does
     * nothing, while an id added twice needs two finishes. When the last id goes, the round stops,
     * on a background task if called on the main thread.
     */
    public void onRequestFinished(String requestId) {
        synchronized (this.requestIds) {
            if (!this.requestIds.contains(requestId)) {
                return;
            }

            this.requestIds.remove(requestId);
            if (this.requestIds.size() <= 0) {
                if (AdUtils.isMainThread()) {
                    TaskScheduler.schedule(Dispatcher.BACKGROUND, this::stopLoadingSafely);
                } else {
                    this.stopLoading();
                }

            }
        }
    }

    public void setMatchingAd(boolean matchingAd) {
        this.matchingAd = matchingAd;
    }

    /**
     * Reacts to a reading-level change by refetching config after a random delay. Ignored without
     * a config, when isUnSupportRtl is true, or when the level equals the last one.
     */
    public void onLevelMatched(AdRequest2 slot, int level, int delayTimeFactor) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            if (currentConfig != null) {
                String msg = "处理广告池666分层逻辑匹配上，是否支持分层逻辑 isUnSupportRtl: " + currentConfig.isUnSupportRtl() + " rtlSwitch: " + currentConfig.config.rtlSwitch;
            }
        }

        if (currentConfig == null || currentConfig.isUnSupportRtl() || this.level == level) {
            return;
        }
        this.level = level;
        // 没有待重试的失败时，重置失败次数并开启重试
        if (!retryPending) {
            failCount = 0;
            retryEnabled = true;
        }

        // 随机延迟后重新拉取配置
        long time = delayTimeFactor != 0 ? new Random().nextInt(delayTimeFactor * 60_000) : new Random().nextInt(180_000);
        // delayTimeFactor is in minutes: factor 2 gives nextInt(120000), 0..119999, so the delay
        // is 1..120000 ms, and factor 0 gives 1..180000 ms. A negative factor makes nextInt throw,
        // because its bound must be positive.
        time = time + 1;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "处理广告池666分层逻辑匹配上，延迟时间 time: " + time + "毫秒 是否失败重新加载配置: " + retryPending;
        }

        // Cleared before the fetch is posted, so only a failure in that fetch can set it again.
        retryPending = false;
        YYHandler.getInstance().weakHandler.postDelayed(() -> fetchConfigForSlot(slot), time);
    }

    /**
     * Drops the pool only when no round is running, so the next initAdapter builds a new one from
     * the current config.
     */
    public void resetAdapterIfIdle() {
        if (!this.loadingAd) {
            this.adapter = null;
        }

    }

    /**
     * Pool kind by class: 101 priority, 4 layered, 3 optimized, 1 cyclic, 2 sequential, 0 for none
     * or anything else. The layered, optimized and sequential codes match the modes createAdapter
     * reads. The checks run in this order, so a class passing more than one test gets the first
     * code.
     */
    public int getAdapterType() {
        if (this.adapter == null) {
            return 0;
        } else if (this.adapter instanceof PriorityAdPool) {
            return 101;
        } else if (this.adapter instanceof LayeredAdAdapter) {
            return 4;
        } else if (this.adapter instanceof OptimizedAdPool) {
            return 3;
        } else if (this.adapter instanceof CyclicAdPool) {
            return 1;
        } else {
            return this.adapter instanceof SequentialAdPool ? 2 : 0;
        }
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Fetches config unconditionally, unlike fetchConfig; a result is staged and applied at once
     * only when there is no current config yet, otherwise it waits for loadPendingAd.
     */
    public void refetchConfig(AdRequest2 slot) {
        AdApi.fetchAdConfigList(siteId, slot.bookId, slot.chapterId, slot.originId, new AdCallback<SiteConfig>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                onConfigError(20000,
                        "重新拉取广告配置: 代码位: " + siteId + "onFailure: " + errorCode + " msg: " + errorMessage);
            }

            @Override
            public void onSuccess(SiteConfig contentBean) {
                if (contentBean == null) {
                    onConfigError(20011,
                            "重新拉取广告配置: 配置为Null: " + siteId);
                } else {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String msg = "重新拉取广告配置: 服务器返回配置 广告位: " + siteId + " 使用配置: " + contentBean.siteCfgId + " siteId: " + siteId + " poolSwitch: " + contentBean.poolSwitch + " \nadCpInfo: "
                                + describeResponse(contentBean);
                    }
                    pendingConfig = new RefreshConfig(contentBean);
                    configReady = true;
                    if (currentConfig == null) {
                        loadPendingAd();
                    }
                }
            }
        });
    }

    /**
     * Starts one round for the oldest active request and leaves it in the map; an invalid config
     * instead removes that request and reports 20012 to its listener. Expects currentConfig to be
     * set, which loadSlot and requestConfig ensure before calling.
     */
    public void loadAd(Context context) {

        if (matchingAd) {
            return;
        }
        // The pool is reset before each attempt, even when no request turns out to be waiting.
        if (adapter != null) {
            adapter.reset();
        }
        Map.Entry<Integer, AdRequestHolder<T>> entry = pollActiveLoader(false);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{TAG, getAdapterName()}, "开始加载广告（一轮） entry: " + entry);
        }
        if (context == null || entry == null) {
            return;
        }
        if (currentConfig.isConfigInvalid()) {
            Map.Entry<Integer, AdRequestHolder<T>> holder = pollActiveLoader(true);
            holder.getValue().listener.onAdError2(20012, "ad config invalid");
            return;
        }
        currentLoader = entry.getValue();
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            TagLog.logVerbose(new String[]{TAG, getAdapterName()}, "开始加载广告（一轮） siteId: " + currentLoader.slot.siteId + " 配置id: " + currentConfig.config.siteCfgId);
        }
        // The round runs on a background task, so loadAd returns before beginLoading sets
        // loadingAd.
        TaskScheduler.schedule(Dispatcher.BACKGROUND, () -> {
            this.startLoading(context);
        });
    }

    // 同一时间只处理一次配置请求
    public void requestConfig(Context context, AdRequest2 slot, boolean preLoadAdConfig) {
        if (configLoading) {
            return;
        }
        configLoading = true;
        AdApi.fetchAdConfigList(siteId, slot.bookId, slot.chapterId, slot.originId, new AdCallback<SiteConfig>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failure reports an error in both modes; the null-config branch below reports
                // one only outside preload mode.
                if (preLoadAdConfig) {
                    clearPreloadLoaders();
                }
                configLoading = false;
                onConfigError(20000, "代码位: " + siteId + "onFailure: " + errorCode + " msg: " + errorMessage);
            }

            @Override
            public void onSuccess(SiteConfig config) {
                if (config == null) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String msg = "服务器返回配置为空 广告位: " + siteId;
                    }
                    configLoading = false;
                    // Site 1 also tells AdConfigCache that the server sent nothing.
                    if (siteId == 1) {
                        AdConfigCache.getInstance().onEmptyConfig(context, siteId);
                    }
                    if (preLoadAdConfig) {
                        clearPreloadLoaders();
                    } else {
                        onConfigError(20011, "配置为Null: " + siteId);
                    }
                    return;
                }

                if (siteId == 57) {
                    if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                        String msg = "服务器返回配置 广告位: " + siteId + " 使用配置: " + config.siteCfgId;
                    }
                }

                // A non-null config becomes current and is cached before the subclass is told,
                // with resetState true.
                currentConfig = new RefreshConfig(config);
                AdConfigCache.getInstance().saveConfig(context, siteId, config);
                onAdConfigApplied(context, true);

                // With redirect, the listener of the oldest request shows the ad itself: preload
                // mode removes that preload entry, while normal mode only peeks at the active one.
                if (needsRedirect()) {
                    if (siteId == 57) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String msg = "服务器返回配置 需要重定向的情况下 广告位: " + siteId;
                        }
                    }
                    Map.Entry<Integer, AdRequestHolder<T>> entry = null;
                    if (preLoadAdConfig) {
                        // 重定向时取出并移除预加载的广告位
                        entry = pollPreloadLoader(true);
                    } else {
                        entry = pollActiveLoader(false);
                    }
                    if (entry != null) {
                        entry.getValue().listener.showAd(context, preLoadAdConfig, false);
                    }
                } else {
                    if (siteId == 57) {
                        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                            String msg = "服务器返回配置 不需要重定向的情况下 preLoadAdConfig: " + preLoadAdConfig;
                        }
                    }
                    // Without redirect, normal mode builds a pool if none exists and starts a
                    // round; configLoading is still true during loadAd and is cleared just after.
                    if (!preLoadAdConfig) {
                        initAdapter(currentConfig);
                        loadAd(context);
                    } else {
                        // 不需要重定向时丢弃预加载的广告位
                        clearPreloadLoaders();
                    }
                }
                // Cleared on both non-null paths; the null-config branch above clears it before
                // returning.
                configLoading = false;
            }
        });
    }

    /**
     * Returns the oldest entry, optionally removing it, or null when empty; the emptiness check
     * runs before the lock is taken.
     */
    public Map.Entry<Integer, AdRequestHolder<T>> pollActiveLoader(boolean remove) {
        if (activeLoaders.size() <= 0) {
            return null;
        }
        Map.Entry<Integer, AdRequestHolder<T>> holder = null;
        synchronized (activeLoaders) {
            Iterator<Map.Entry<Integer, AdRequestHolder<T>>> iterator = activeLoaders.entrySet().iterator();
            if (iterator.hasNext()) {
                holder = iterator.next();
                if (remove) {
                    iterator.remove();
                }
                return holder;
            }
        }
        return holder;
    }

    /**
     * Same as pollActiveLoader, applied to preloadLoaders.
     */
    public Map.Entry<Integer, AdRequestHolder<T>> pollPreloadLoader(boolean remove) {
        if (preloadLoaders.size() <= 0) {
            return null;
        }

        Map.Entry<Integer, AdRequestHolder<T>> holder = null;
        synchronized (preloadLoaders) {
            Iterator<Map.Entry<Integer, AdRequestHolder<T>>> iterator = preloadLoaders.entrySet().iterator();
            if (iterator.hasNext()) {
                holder = iterator.next();
                if (remove) {
                    iterator.remove();
                }
                return holder;
            }
        }
        return holder;
    }

    public void clearPreloadLoaders() {
        preloadLoaders.clear();
    }

    /**
     * Holder for one site id; null when the map is empty or the id is absent.
     */
    public AdRequestHolder<T> getActiveLoader(int siteId) {
        if (activeLoaders.size() <= 0) {
            return null;
        }
        synchronized (activeLoaders) {
            return activeLoaders.get(siteId);
        }
    }

    public void updateAdapterName() {
        if (adapter == null) {
            adapterName = "AdapterName";
            return;
        }
        adapterName = adapter.getClass().getSimpleName();
    }

    public boolean hasActiveLoader(@NonNull Integer key) {
        return activeLoaders.containsKey(key);
    }

    /**
     * Prefers the staged config, so callers see a fetched config before loadPendingAd applies it.
     */
    public RefreshConfig getCurrentConfig() {
        if (pendingConfig != null) {
            return pendingConfig;
        }
        return currentConfig;
    }

    /**
     * siteCfgId of the applied config, ignoring any staged one; 0 when none is applied.
     */
    public int getConfigVersion() {
        if (currentConfig == null) {
            return 0;
        }
        return currentConfig.config.siteCfgId;
    }

    /**
     * Priority of the first entry across adContentList followed by defaultAdContentList. Example:
     * an empty adContentList and a default list starting with priority 7 give 7; a null response
     * or two empty lists give defValue.
     */
    public int pickFirstValue(SiteConfig response, int defValue) {
        int newVal = defValue;
        if (response != null) {
            List<AdConfig2> mixAdList = new ArrayList<>();
            if (response.adContentList != null) {
                mixAdList.addAll(response.adContentList);
            }
            if (response.defaultAdContentList != null) {
                mixAdList.addAll(response.defaultAdContentList);
            }
            if (!mixAdList.isEmpty()) {
                newVal = mixAdList.get(0).priority;
            }
        }
        return newVal;
    }

    public boolean hasValidConfig() {
        return currentConfig != null && currentConfig.isValid();
    }

    /**
     * Unlike hasValidConfig, a valid staged config also counts.
     */
    public boolean hasAnyValidConfig() {
        if (pendingConfig != null && pendingConfig.isValid()) {
            return true;
        }
        return currentConfig != null && currentConfig.isValid();
    }

    public void setLevel(int level) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "处理广告池666分层逻辑匹配上，初始化层级Level设置阅读层级: " + level;
        }
        this.level = level;
    }

    public boolean isAdapterReady() {
        return adapter != null && adapter.getFinished();
    }

    public boolean needsRedirect() {
        if (currentConfig == null) {
            return false;
        }
        return currentConfig.isRedirect();
    }

    public boolean isSingleSlotConfig() {
        if (currentConfig == null) {
            return false;
        }
        return currentConfig.config.displayFlag == 1;
    }

    /**
     * Each call queues the request first, so one arriving during a round or a config fetch stays
     * in activeLoaders while its listener gets onAdClose2 right away.
     */
    public void loadSlot(Context context, AdRequest2 slot, boolean preLoadAd, AdLoadListener managerListener) {
        this.context = context;
        this.requestStrategy = slot.loadPolicy;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String msg = "在等待队列中添加广告位: " + slot.siteId + " 请求策略: " + requestStrategy + " 是否正在加载广告: " + loadingAd + " 是否正在加载配置: "
                    + configLoading + " manager: " + this;
        }

        putActiveLoader(slot.siteId, managerListener, slot, preLoadAd);
        onSlotAdded(slot);

        // 正在加载广告或配置时只通知监听方，不再发起请求
        if (loadingAd || configLoading) {
            if (managerListener != null) {
                managerListener.onAdClose2();
            }
            return;
        }
        // A valid config starts a round at once; otherwise config is fetched in normal mode, and
        // requestConfig then calls loadAd itself.
        if (hasValidConfig()) {
            AdManager2.getInstance().getPlatformConfig().isDebug();
            initAdapter(currentConfig);
            loadAd(context);
        } else {
            requestConfig(context, slot, false);
        }
    }

    public void onSlotAdded(AdRequest2 slot) {
    }

    /**
     * Marks the round as running, arms the timeout and sets roundActive; an override must keep
     * these steps for the timeout and the loadSlot gate to work.
     */
    public void beginLoading(Context context, AdRequest2 slot) {
        this.loadingAd = true;
        this.scheduleTimeout();

        beginRound();
    }

    /**
     * Ends the round and disarms the timeout, so a late timeout message cannot fire afterwards.
     */
    public void stopLoading() {
        this.loadingAd = false;
        this.cancelTimeout();
    }

    public boolean isActiveLoadersEmpty() {
        return this.activeLoaders.size() <= 0;
    }

    /**
     * Cancels the timeout and clears both request maps and the level state; configLoading,
     * failCount, retryEnabled and the configs are left as they are.
     */
    public void resetState() {
        this.handler.removeCallbacksAndMessages(null);

        this.clearPreloadLoaders();
        this.clearActiveLoaders();

        this.level = -1;
        this.retryPending = false;
        this.loadingAd = false;

    }

    /**
     * Builds a request whose originId is this manager's site id and refetches config for that book
     * and chapter.
     */
    public void loadChapterAd(int bookId, int chapterId) {
        AdRequest2 slot = new AdRequest2.AdRequestBuilder()
                .setBookId(bookId)
                .setChapterId(chapterId)
                .setOriginId(siteId)
                .build();
        refetchConfig(slot);
    }

    /**
     * Drops both configs and the pool and restores the placeholder name; hasValidConfig turns
     * false, so the next loadSlot fetches config again.
     */
    public void clearConfigs() {
        currentConfig = null;
        pendingConfig = null;
        adapter = null;
        updateAdapterName();
    }

    /**
     * Rebuilds only a priority pool, from currentConfig; createAdapter weighs layering only under
     * its site-1 check, so the rebuilt pool may be a mode-based one.
     */
    public void rebuildAdapter() {
        if (!(adapter instanceof PriorityAdPool)) {
            return;
        }
        RefreshConfig config = currentConfig;
        if (config == null) {
            return;
        }
        adapter = createAdapter(config);
        updateAdapterName();
        adapter.reset();
    }

    /**
     * Full reset: besides resetState, forgets the cached priority, the in-flight ids and the
     * context.
     */
    public void reset() {
        this.cachedPriority = -1;
        this.resetState();
        this.clearRequestIds();
        this.context = null;
    }

    /**
     * The four selector methods pass this manager and the list to AdSelectors, which does the
     * filtering, sorting and picking.
     */
    @Override
    public void prepareOptimal(List<T> candidates, T current) {
        AdSelectors.removeInvalid(this, candidates, current);
    }

    @Override
    public void sortByEcpm(List<T> items) {
        AdSelectors.sortByEcpmThenLoadTimeDesc(this, items);
    }

    @Override
    public void sortByEcpmLatest(List<T> items) {
        AdSelectors.sortByEcpmThenLoadTimeAsc(this, items);
    }

    @Override
    @SuppressWarnings("unchecked")
    public T selectBest(List<T> candidates) {
        return (T) AdSelectors.findFirstValid(this, candidates);
    }

    /**
     * Serves the cached priority when set. Otherwise it fetches config: a success caches
     * pickFirstValue's result, while a failure completes with defPriority without caching, so the
     * next call fetches again.
     */
    public void requestPriority(int defPriority, AdRequest2 slot, IntegerTask task) {
        if (cachedPriority != -1) {
            task.complete(cachedPriority);
            return;
        }
        AdApi.fetchAdConfigList(siteId, slot.bookId, slot.chapterId, slot.originId, new AdCallback<SiteConfig>() {
            @Override
            public void onSuccess(SiteConfig contentBean) {
                cachedPriority = pickFirstValue(contentBean, defPriority);
                task.complete(cachedPriority);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                task.complete(defPriority);
            }
        });
    }

    /**
     * Redirect-capable requests are queued as preload entries; either way config is fetched in
     * preload mode, which never starts a round from requestConfig.
     */
    public void loadWithRedirect(Context context, AdRequest2 slot, boolean isSupportRedirect, AdLoadListener managerListener) {
        if (isSupportRedirect) {
            putPreloadLoader(slot.siteId, managerListener, slot);
        }
        requestConfig(context, slot, true);
    }

    public void putPreloadLoader(int siteId, AdLoadListener<T> managerListener, AdRequest2 slot) {
        synchronized (preloadLoaders) {
            // Preload holders are always created with the preload flag false.
            AdRequestHolder<T> holder1 = new AdRequestHolder<>(managerListener, slot, false);
            preloadLoaders.put(siteId, holder1);
        }

    }

    public void addActiveLoader(int siteId, AdLoadListener managerListener, AdRequest2 slot) {
        putActiveLoader(siteId, managerListener, slot, false);
    }

    /**
     * Replaces any holder already stored for siteId while keeping its place in the order.
     */
    public void putActiveLoader(int siteId, AdLoadListener<T> managerListener, AdRequest2 slot, boolean preLoadAd) {
        synchronized (activeLoaders) {
            AdRequestHolder<T> holder2 = new AdRequestHolder<>(managerListener, slot, preLoadAd);
            activeLoaders.put(siteId, holder2);
        }

    }

    public void clearRequestIds() {
        synchronized (this.requestIds) {
            this.requestIds.clear();
        }

    }

    /**
     * Called on the main looper by the timeout message; it drops all in-flight ids so late
     * onRequestFinished calls are ignored, then ends the round.
     */
    public void onLoadTimeout() {
        AdManager2.getInstance().getPlatformConfig().isDebug();
        synchronized (this.requestIds) {
            this.requestIds.clear();
            if (AdUtils.isMainThread()) {
                TaskScheduler.schedule(Dispatcher.BACKGROUND, this::stopLoadingOnMain);
            } else {
                this.stopLoading();
            }

        }
    }

    /**
     * Without a current config, chapters pass when the read config is absent or its toggle status
     * is 1; otherwise the threshold is the recommended chapter number capped at startChapterNo.
     * Example: recommended 8, start 5, so chapters 5 and up pass. With a config, showWithChapter bit
     * 1 admits non-VIP chapters through that same test and bit 2 admits VIP chapters.
     */
    public boolean isChapterAdAllowed(boolean isVipChapter, int chapterNo, ReadAdCfg chapterAdsCfg, int startChapterNo) {
        if (currentConfig == null) {
            if (chapterAdsCfg == null || chapterAdsCfg.getToggleStatus() == 1) {
                return true;
            }
            int realConfig = chapterAdsCfg.getRecomChapterNo();
            // The cap only lowers the threshold: recommended 3 with start 5 keeps 3.
            if (realConfig >= startChapterNo) {
                realConfig = startChapterNo;
            }
            return chapterNo >= realConfig;
        }
        // 按位判断：1 非VIP章节，2 VIP章节
        int chapterLimit = currentConfig.config.showWithChapter;
        if ((chapterLimit & 1) != 0 && !isVipChapter) {
            if (chapterAdsCfg == null || chapterAdsCfg.getToggleStatus() == 1) {
                return true;
            }
            int realConfig = chapterAdsCfg.getRecomChapterNo();
            if (realConfig >= startChapterNo) {
                realConfig = startChapterNo;
            }
            return chapterNo >= realConfig;
        }
        // Reached by VIP chapters and by non-VIP chapters when bit 1 is off. Example:
        // showWithChapter 3 admits a VIP chapter here without the chapter-number test, while
        // showWithChapter 2 rejects every non-VIP chapter.
        return (chapterLimit & 2) != 0 && isVipChapter;
    }
}
