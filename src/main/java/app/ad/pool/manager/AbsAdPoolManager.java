/*
 * Keeps ads of type T in two lists, a bidding pool and a shared pool, and tags each ad's extra
 * poolIdx with 1 or 2 as it is added, so the plain remove methods can skip ads tagged for the
 * other list. Each request method gets a loader from createLoaderForSlot and starts one ad format
 * with a listener that follows one path. A loaded ad goes into a one-element list for the abstract
 * notifyAdLoaded, an error goes to notifyLoadError, and both then call onRequestFinished with the
 * request key. onAdConfigApplied copies pool limits and cache duration from currentConfig, and
 * buildAdSlotParams reads the same config to fill a request builder.
 */
package app.ad.pool.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evveza.ad.partner.grm.cum.GrmUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.config2.AdManager2;
import ad.sdk.AdSdk;
import app.ads.priority.MeddlePriorityHandler;
import ad.sdk.core.AdLoader;
import ad.callback.AdInfo;
import ad.callback.AdReporter;
import ad.callback.AdWrapper;
import app.ad.fullscreen.base.FullScreenCallback;
import app.ad.fullscreen.base.FullScreenLoader;
import app.ad.fullscreen.impl.FullScreenAd;
import app.ad.fullscreen.impl.FullScreenLoadListener;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertLoadListener;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.reward.model.NativeRewardLoadListener;
import ad.reward.model.RewardAd;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashLoadListener;
import ad.nativead.model.template.TemplateAdContract;
import app.ad.template.TemplateAdLoadListener;
import ad.sdk.config.AdConfig2;
import ad.sdk.config.PoolConfig;
import ad.sdk.config.SiteConfig;
import ad.sdk.core.content.AdContentItem;
import app.ad.sdk.core.content.RefreshConfig;
import app.ad.manager.BaseAdManager;
import app.ad.prime.AdSlot2;

import ad.request.AdRequest2;
import app.ad.track.AdTypeNames;

/**
 * 广告缓存池管理基类
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AbsAdPoolManager<T extends AdWrapper> extends BaseAdManager<T> {

    /**
     * 竞价池子的上限大小
     */
    public int upperLimit;
    /**
     * 竞价池子的下限大小
     */
    public int lowerLimit;

    /**
     * 缓存时长
     */
    public int cacheDuration;

    public final String logTag = "YYAbsPoolManager";

    // Filled by addToBiddingPool; every add, remove and clear in this class synchronizes on this
    // list object itself, while the size getter and the copy in logBiddingPool read it without
    // taking that lock.
    public final List<T> biddingAds = new ArrayList<>();
    // Filled by addToSharedPool and guarded the same way as biddingAds, by locking on the list
    // itself for adds, removes and clears.
    public final List<T> sharedAds = new ArrayList<>();

    /**
     * 备用广告
     */
    public final List<T> spareAds = new ArrayList<>();

    /**
     * 广告竞价工具类
     */
    public MeddlePriorityHandler meddlePriorityHandler = new MeddlePriorityHandler();

    /**
     * 本次请求需要显示的广告
     */
    public List<AdWrapper> showAds = new ArrayList<>();

    // Does no setup; upperLimit, lowerLimit and cacheDuration stay at 0 until onAdConfigApplied
    // finds a config to copy them from.
    public AbsAdPoolManager() {
    }

    /**
     * 添加到竞价池
     * @param opt 广告条目
     */
    public void addToBiddingPool(T ad) {
        // The tag is written inside the lock before the add, so removeFromBiddingPool, which
        // checks the tag, sees it on any ad already in the list.
        synchronized (biddingAds) {
            // 1: 竞价池
            ad.commonParams().getExtra().poolIdx = 1;
            biddingAds.add(ad);
        }
    }

    /**
     * 添加到共用池
     * @param opt 广告条目
     */
    public void addToSharedPool(T ad) {
        // Same order as addToBiddingPool, under the sharedAds lock; the tag 2 is what
        // removeFromSharedPool later requires before it searches.
        synchronized (sharedAds) {
            // 2: 共用池
            ad.commonParams().getExtra().poolIdx = 2;
            sharedAds.add(ad);
        }
    }

    /**
     * 清空竞价池
     */
    public void clearBiddingPool() {
        // Only drops the references; the ads are not passed to destroyAd here, so any cleanup they
        // need is left to whoever still holds them.
        synchronized (biddingAds) {
            biddingAds.clear();
        }
    }

    /**
     * 清空共用池
     */
    public void clearSharedPool() {
        synchronized (sharedAds) {
            sharedAds.clear();
        }
    }

    // Returns false for every ad in this base class; a subclass can override it with its own rule.
    public boolean isValidAd(T adResp) {
        return false;
    }

    /**
     * 获得广告请求参数
     * @param item 广告条目
     * @param request 请求
     * @param requestAdType 配置请求广告样式
     * @param width 广告宽
     * @param height 广告高
     * @return 广告请求参数
     */
    public AdRequest2.Builder buildAdSlotParams(final AdContentItem item,
                                                final ad.core2.AdRequest2 request,
                                                final int requestAdType,
                                                final int width, final int height,
                                                final AdSlot2 ttOption) {
        // Defaults used when no config has been applied: material notify off, site config id 1,
        // dislike 0, browser flag 0, way 0 and an empty extra map.
        boolean enableMatNotify = false;
        int siteCfgId = 1;
        int dislike = 0;
        int apiOpenBrowser = 0;
        int way = 0;
        HashMap<String, String> extraMap = new HashMap<>();
        // currentConfig is read once into a local, so the null check and the reads below use one
        // config object; when it is set, its inner config must be non-null or the next line
        // throws.
        RefreshConfig curr = this.currentConfig;
        if (curr != null) {
            SiteConfig configData = curr.config;
            enableMatNotify = configData.enableMatNotify == 1;
            siteCfgId = configData.siteCfgId;
            dislike = configData.showDislike;
            extraMap = configData.extra2;
            // Both flags count as on only for the exact value 1, e.g. apiOpenBrowser 2 gives 0 and
            // enableMatNotify 2 gives false.
            apiOpenBrowser = configData.apiOpenBrowser == 1 ? 1 : 0;
            way = configData.way;
        }
        // The parameter request is an ad.core2.AdRequest2, a different type from the
        // ad.request.AdRequest2 the builder belongs to; its key becomes the session id, the pool's
        // own siteId goes in as poolSiteId, and direction is 1 only for a special site, else 0.
        return new AdRequest2.Builder()
                .setRequestAdType(requestAdType)
                .setSessionId(request.requestKey)
                .setWay(way)
                .setSize(width, height)
                .setExtra(request.extra)
                .setEnableMatNotify(enableMatNotify)
                .setSiteCfgId(siteCfgId)
                .setBookId(request.bookId)
                .setChapterId(request.chapterId)
                .setSiteId(request.siteId)
                .setOriginId(request.originId)
                .setRelatedSiteId(request.relatedSiteId)
                .setStartAdPosition(request.startPosition)
                .setPoolSiteId(siteId)
                .setDislike(dislike)
                .setExtraMap(extraMap)
                .setTtOption(ttOption)
                .setRequestMode(getAdapterType())
                .setAdContentItem(item)
                .setDirection(request.isSpecialSite() ? 1 : 0)
                .setApiOpenBrowser(apiOpenBrowser != 0);
    }

    /**
     * 获取缓存池总数量
     *
     * @return 缓存池总数量
     */
    public int getTotalPoolSize() {
        // Adds the two list sizes, each read without taking its list's lock.
        return getBiddingPoolSize() + getSharedPoolSize();
    }

    /**
     * 获得竞价池子的大小
     *
     * @return 竞价池子的大小
     */
    public int getBiddingPoolSize() {
        return biddingAds.size();
    }

    /**
     * 获取共用池子大小
     *
     * @return 共用池子大小
     */
    public int getSharedPoolSize() {
        return sharedAds.size();
    }

    @NonNull
    public List<AdWrapper> getShowAds() {
        // Hands out the live list, not a copy, so callers see later changes made by setShowAds and
        // clearShowAds.
        return showAds;
    }

    public void requestBannerAd(final AdRequest2 request) {
        // A null loader ends the call at once: no listener exists, so neither notifyLoadError nor
        // onRequestFinished runs for this request.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadBannerAd(context, request, new TemplateAdLoadListener() {
            @Override
            public void onAdLoad(app.ad.template.TemplateAdContract template) {
                // The template goes into a raw list because notifyAdLoaded expects List<T> while
                // the listener delivers another type; the class-level rawtypes and unchecked
                // suppression covers this.
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                // Runs after notifyAdLoaded and takes the key from the loaded ad's own slot, so
                // that slot must be set on the ad.
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                // The error path also finishes the request, keyed by the slot the loader passes
                // back.
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                // A failure here is only reported; it neither notifies nor finishes the request,
                // which happens only through onAdLoad or onError.
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                // Exposure is reported only; the pool lists are not touched.
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestDrawAd(final AdRequest2 request) {
        // Same flow as requestBannerAd, started through loadDrawAd.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadDrawAd(context, request, new TemplateAdLoadListener() {
            @Override
            public void onAdLoad(app.ad.template.TemplateAdContract template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestFeedAd(final AdRequest2 request) {
        // Same flow as requestBannerAd, started through loadFeedAd.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadFeedAd(context, request, new TemplateAdLoadListener() {
            @Override
            public void onAdLoad(app.ad.template.TemplateAdContract template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestFullScreenAd(final AdRequest2 request) {
        // Same flow, with a FullScreenLoadListener that delivers a FullScreenAd.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadFullScreenAd(context, request, new FullScreenLoadListener() {
            @Override
            public void onAdLoad(FullScreenAd template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestInsertAd(final AdRequest2 request) {
        // Same flow, with an InsertLoadListener that delivers an InsertAd.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadInsertAd(context, request, new InsertLoadListener() {
            @Override
            public void onAdLoad(InsertAd template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestLocalBannerReward(final AdRequest2 request) {
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        // Unlike the other loader calls, this one and loadLocalScreenReward take no context.
        loader.loadLocalBannerReward(request, new TemplateAdLoadListener() {
            @Override
            public void onAdLoad(app.ad.template.TemplateAdContract template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestLocalScreenReward(final AdRequest2 request) {
        // Same flow as requestLocalBannerReward, through loadLocalScreenReward.
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        loader.loadLocalScreenReward(request, new TemplateAdLoadListener() {
            @Override
            public void onAdLoad(app.ad.template.TemplateAdContract template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestNativeAd(final AdRequest2 request) {
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }

        NativeAdLoadListener listener = new NativeAdLoadListener() {
            @Override
            public void onAdLoad(@NonNull List<NativeAd2> adResponses) {
                // Every ad in the response is forwarded in one notifyAdLoaded call, not one call
                // per ad.
                List templates = new ArrayList<>();
                templates.addAll(adResponses);
                notifyAdLoaded(templates);
                // The key is read from the first ad only, so an empty response throws
                // IndexOutOfBoundsException after notifyAdLoaded has already run.
                onRequestFinished(adResponses.get(0).commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        };

        // 按原生广告类型选择加载方式
        int requestAdType = request.requestAdType;
        // Each listed requestAdType value calls the loader method beside it; any other value calls
        // none, so the listener is never used and no notification or onRequestFinished comes from
        // this request.
        if (requestAdType == 62) {
            loader.loadNativeDrawAd(context, request, listener);
        } else if (requestAdType == 63) {
            loader.loadNativeFeedAd(context, request, listener);
        } else if (requestAdType == 66) {
            loader.loadNativePortraitAd(context, request, listener);
        } else if (requestAdType == 61) {
            loader.loadNativeInsertAd(context, request, listener);
        } else if (requestAdType == 60) {
            loader.loadNativePatchAd(context, request, listener);
        } else if (requestAdType == 67) {
            loader.loadNativeBannerAd(context, request, listener);
        } else if (requestAdType == 68) {
            loader.loadWebStreamAd(context, request, listener);
        } else if (requestAdType == 70) {
            loader.loadNativeSplashAd(context, request, listener);
        }
    }

    public void requestNativeFloatingAd(final AdRequest2 request) {
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        // Here the loaded callback is bindListener rather than onAdLoad, but it keeps the same
        // order: notify first, then finish the request.
        loader.loadNativeFloatingAd(context, request, new FullScreenLoader() {
            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void bindListener(FullScreenCallback template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestRewardAd(final AdRequest2 request) {
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        // Same flow, with the RewardAd as the single list entry and its slot giving the request
        // key.
        loader.loadRewardAd(context, request, new NativeRewardLoadListener() {
            @Override
            public void onAdLoad(RewardAd rewardAdResponse) {
                List templates = new ArrayList<>();
                templates.add(rewardAdResponse);
                notifyAdLoaded(templates);
                onRequestFinished(rewardAdResponse.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }

    public void requestSplashAd(final AdRequest2 request) {
        AdLoader loader = createLoaderForSlot(request);
        if (loader == null) {
            return;
        }
        // Same flow as the other formats, plus a separate callback for uncontrollable splash
        // loads.
        loader.loadSplashAd(context, request, new SplashLoadListener() {
            @Override
            public void onAdLoad(SplashAd2 template) {
                List templates = new ArrayList<>();
                templates.add(template);
                notifyAdLoaded(templates);
                onRequestFinished(template.commonParams().getSlot().requestKey);
            }

            @Override
            public void onError(int errorCode, String errorMessage, AdRequest2 slot) {
                notifyLoadError(errorCode, errorMessage, slot);
                onRequestFinished(slot.requestKey);
            }

            // The splash ad is cast unchecked to T and handed to handleUncontrollableAd; this path
            // neither notifies nor finishes the request.
            @Override
            public void onUncontrollableAdLoad(SplashAd2 template) {
                // 不可控广告
                handleUncontrollableAd((T) template);
            }

            @Override
            public void onAdFailed(int errorCode, String errorMessage, AdRequest2 slot) {
                AdReporter.reportError(this, errorCode, errorMessage, slot);
            }

            @Override
            public void onAdSuccess(AdWrapper ad) {
                AdReporter.reportExposure(this, ad);
            }
        });
    }


    // Configuration errors are ignored, so limits and cache duration keep whatever values they
    // had.
    @Override
    public void onConfigError(int code, String msg) {

    }

    @Override
    public void onAdConfigApplied(Context context, boolean isNew) {
        // With no currentConfig, the limits and cacheDuration keep their earlier values, yet the
        // upload at the end still runs and receives null.
        RefreshConfig config = this.currentConfig;
        if (config != null) {
            PoolConfig poolConfig = config.config.poolConfig;
            if (poolConfig != null) {
                // cap becomes upperLimit and lowerCap becomes lowerLimit, e.g. cap 5 and lowerCap
                // 2 give a pool range of 5 down to 2; without a poolConfig both keep their earlier
                // values.
                upperLimit = poolConfig.cap;
                lowerLimit = poolConfig.lowerCap;
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String debugMsg = "拉取广告配置成功 上限: " + upperLimit + " 下限: " + lowerLimit + " 广告位: " + siteId;
                }
            }
            // Copied even when poolConfig is null; this reads this.currentConfig again rather than
            // the local config.
            cacheDuration = this.currentConfig.config.cacheDuration;
        }
        GrmUtil.uploadReadOnlyData(this.currentConfig);
    }

    /**
     * 广告及时销毁,避免内存泄露
     *
     * @param resp 需要销毁的广告
     */
    public void destroyAd(AdWrapper resp) {
        // A null ad is ignored; any Throwable from destroy is printed and passed to
        // AdSdk.reportError instead of propagating, so a caller such as onAdInvalidated goes on
        // running.
        if (resp != null) {
            try {
                resp.destroy();
            } catch (Throwable t) {
                t.printStackTrace();
                AdSdk.reportError(t);
            }
        }
    }

    // Subclasses supply a count limit for each ad type; nothing in this class calls it.
    public abstract int getAdCountLimit(int adType);

    /**
     * 【错误通知】
     * @param errCode 错误代码
     * @param msg 错误信息
     * @param request 请求
     */
    public abstract void notifyLoadError(int errCode, String msg, AdRequest2 request);

    /**
     * 【通知广告成功】
     * @param opts 广告条目
     */
    public abstract void notifyAdLoaded(List<T> opts);

    /**
     * 记录竞价池广告信息
     * @param key key
     */
    public void logBiddingPool(final String key) {
        // Copies the list and loops over the copy, so a remove on another thread during the loop
        // cannot break the iteration.
        final List<T> biddingList = new ArrayList<>(biddingAds);
        for (T info : biddingList) {
            AdInfo adInfo = info.commonParams();
            AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
            // The message is built but not logged. Each entry still calls
            // getSlot().adContentItem.config, so an ad without a slot or config throws here.
            String msg = "竞价 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + adConfig.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (info.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(adConfig.type)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(adConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
        }
    }

    /**
     * 记录共用池广告信息
     * @param key key
     */
    public void logSharedPool(final String key) {
        // Works on a copy of sharedAds, as logBiddingPool does with biddingAds.
        final List<T> sharedList = new ArrayList<>(sharedAds);
        for (T info : sharedList) {
            AdInfo adInfo = info.commonParams();
            // Each entry needs a slot with an adContentItem config, as in logBiddingPool.
            AdConfig2 adConfig = adInfo.getSlot().adContentItem.config;
            // The load time is formatted as yyyy-MM-dd HH:mm:ss by a new SimpleDateFormat made for
            // each entry.
            String msg = "共用 缓存池广告: " + adInfo.getCp()
                    + " 类型: " + adInfo.getAdStyle()
                    + " 配置代码位: " + adInfo.getConfigPlaceId()
                    + " 实际请求代码位: " + adInfo.getRequestPlaceId()
                    + " 阶数: " + adConfig.ecpmLevel
                    + " 广告竞价价格: " + adInfo.getEcpm()
                    + " 广告价格权重: " + adInfo.getAdPriceWeight()
                    + " 广告排序价格: " + adInfo.getSortEcpm()
                    + " 广告保价: " + adInfo.getInsuredEcpm()
                    + " 广告尺寸: " + (info.isVerticalAd() ? "竖版" : "横版")
                    + " 广告请求类型：" + AdTypeNames.getTypeLabel(adConfig.type)
                    + " 广告展示样式：" + AdTypeNames.getStyleLabel(adConfig.style)
                    + " 时间: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(adInfo.loadTime()));
        }
    }

    public void removeFromBiddingPool(T ad) {
        // Returns early unless poolIdx is 1, the tag addToBiddingPool sets, so an ad tagged for
        // the shared pool is never searched for here. The check runs before the lock, and opt must
        // be non-null.
        if (ad.commonParams().getExtra().poolIdx != 1) {
            return;
        }
        // Matches by reference with ==, not equals, and removes at most the first match; an ad not
        // found leaves the list unchanged.
        synchronized (biddingAds) {
            Iterator<T> iterator = biddingAds.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == ad) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    public void removeFromSharedPool(T ad) {
        // Returns early unless poolIdx is 2, the tag addToSharedPool sets, so an ad tagged for the
        // bidding pool is not searched for here.
        if (ad.commonParams().getExtra().poolIdx != 2) {
            return;
        }
        synchronized (sharedAds) {
            // Same reference match as removeFromBiddingPool, taking out at most one entry under
            // the sharedAds lock.
            Iterator<T> iterator = sharedAds.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == ad) {
                    iterator.remove();
                    break;
                }
            }
        }
    }

    // Unlike removeFromBiddingPool, this skips the poolIdx check and hands the list and ad to
    // prepareOptimal while holding the biddingAds lock.
    public void forceRemoveFromBiddingPool(T ad) {
        synchronized (biddingAds) {
            prepareOptimal(biddingAds, ad);
        }
    }

    // Skips the poolIdx check, like forceRemoveFromBiddingPool, but works on sharedAds under its
    // own lock.
    public void forceRemoveFromSharedPool(T ad) {
        synchronized (sharedAds) {
            prepareOptimal(sharedAds, ad);
        }
    }

    // Unlike the pool lists, showAds is changed here without a lock.
    public void clearShowAds() {
        showAds.clear();
    }

    public void setShowAds(@NonNull List<AdWrapper> ads) {
        // Empties and refills the existing list rather than replacing it, so references from
        // getShowAds stay current; passing showAds itself clears it before the copy and leaves it
        // empty.
        showAds.clear();
        showAds.addAll(ads);
    }

    /**
     * 接管广告不可控加载返回回调
     * <note>子类如有其他实现可做重写</note>
     *
     * @param mAd 广告
     */
    public void handleUncontrollableAd(T mAd) {

    }

    /**
     * 广告替换后触发(保留新广告,销毁旧广告)
     *
     * @param oldAd 待销毁广告
     * @param newAd 新广告
     */
    @Override
    public void onAdInvalidated(T oldAd, T newAd) {
        // Only the old ad is destroyed and newAd is left as it is; a Throwable from destroy is
        // caught inside destroyAd, so this callback does not throw from that call.
        destroyAd(oldAd);
    }
}
