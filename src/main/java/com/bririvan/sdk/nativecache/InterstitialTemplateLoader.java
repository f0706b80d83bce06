/*
 * Serves template interstitial ads for an ad slot, first from the shared static adCache and
 * otherwise by asking every channel in parallel and picking a winner. loadAd scans the cache under
 * its lock. On a miss, requestAds creates one CacheSession, schedules a timeout on delayedPool and
 * submits one loadChannelAd task per channel to requestPool. Each channel outcome is counted
 * through onChannelFinished, and the last count or the timeout calls runBidding, where the
 * session's claim check lets one run report trackers and answer the listener. After a live answer
 * or a cache hit, postCachedAdRequest starts a background request whose result goes to
 * requestCachedAd with adCache rather than to the listener.
 */
package com.bririvan.sdk.nativecache;

import android.content.Context;

import com.bririvan.sdk.bidding.AdInfo;
import com.bririvan.sdk.bidding.CachedAd;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.channel.AdBidManager;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.SdkDefaults;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 插屏模板广告聚合加载器。
 *
 * <p>并发调用各渠道的 {@link AbstractChannel#loadChannelInteractionAd}，在所有渠道返回或超时后统一竞价，
 * 上报类型为 {@code 50001}。缓存池命中时直接回调，并异步补充缓存。</p>
 */
public class InterstitialTemplateLoader extends AdBidManager {

    // 竞价后留存的插屏缓存广告
    public static final List<CachedAd> adCache =
        Collections.synchronizedList(new ArrayList<>());

    // ═══════════════════ 缓存预请求 ═══════════════════

    public final void postCachedAdRequest(final Context context,
                                          final DMAdConfig config,
                                          final List<AbstractChannel> channels,
                                          final DMLoadTemplateAdListener listener) {
        // Hands the work to the work executor so the caller returns at once; the background
        // request uses isCachedRequest=true, whose runBidding branch posts no further refill, so
        // refills do not chain.
        ServiceLocator.getWorkExecutor().execute(() -> requestCachedAdAsync(context, config, channels, listener));
    }

    private void requestCachedAdAsync(Context context,
                                       DMAdConfig config,
                                       List<AbstractChannel> channels,
                                       final DMLoadTemplateAdListener listener) {
        Logger.error("===========插屏->开始异步请求缓存广告===========");
        requestAds(context, config, channels, listener, true);
    }

    // ═══════════════════ 广告加载 ═══════════════════

    public void loadAd(final Context context,
                       final DMAdConfig config,
                       List<AbstractChannel> channels,
                       final DMLoadTemplateAdListener listener) {
        try {
            // Without a listener nothing can be answered, so the method returns before touching
            // the cache or any channel.
            if (listener == null) {
                Logger.error("listener为空,插屏广告无法回调");
                return;
            }

            // 检查缓存
            synchronized (adCache) {
                // During the scan null or invalid entries are dropped for any slot, entries for
                // other code IDs are left in place, and the first valid entry for this code ID
                // with a non-null ad is taken.
                if (adCache.size() > 0) {
                    Logger.debug("插屏缓存池目前存在 " + adCache.size() + " 条广告 : " + adCache);
                    Iterator<CachedAd> iterator = adCache.iterator();
                    while (iterator.hasNext()) {
                        CachedAd pair = iterator.next();
                        if (pair == null || !pair.isValid()) {
                            iterator.remove();
                            continue;
                        }

                        if (pair.getCodeId().equals(config.getCodeId())) {
                            DMTemplateAd nativeAd = pair.<DMTemplateAd>getAd();
                            if (nativeAd != null) {
                                Logger.debug("插屏缓存池存在该广告位,渠道: " + pair.getChannelName() + " ,报价: " + pair.getPrice());
                                // The listener runs while the adCache lock is held, then the entry
                                // is removed; the refill is only queued, so channel requests do
                                // not run under the lock.
                                listener.onSuccess(nativeAd);
                                iterator.remove();
                                postCachedAdRequest(context, config, channels, listener);
                                return;
                            } else {
                                // A matching entry whose ad is null is thrown away and the scan
                                // continues, so another entry for this slot may still be served.
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            Logger.debug("插屏缓存池没有该广告位,重新请求广告");
            // Reached on an empty cache, a miss, or when every matching entry was invalid or
            // empty; this live request answers the listener from runBidding.
            requestAds(context, config, channels, listener, false);

        } catch (Throwable e) {
            // Any Throwable from the scan or from starting the request is turned into onFailed
            // with code -6001 and the exception text.
            if (listener != null) {
                ErrorCodes.getInstance();
                listener.onFailed(-6001, "插屏广告处理出现异常 : " + e);
            }
        }
    }

    public final void requestAds(final Context context,
                                 final DMAdConfig config,
                                 final List<AbstractChannel> channels,
                                 final DMLoadTemplateAdListener listener,
                                 final boolean isCachedRequest) {
        try {
            // One session per request, shared by the timeout task and all channel tasks, holds the
            // candidates, both tracker lists, the finish counter and the timeout handle.
            final CacheSession session = new CacheSession();
            // total is what onChannelFinished counts up to; an empty channel list starts no
            // channel task, leaving the timeout as the only way into runBidding.
            final int total = channels.size();

            // Scheduled before the channel tasks start, so bidding happens after
            // SdkDefaults.callTimeoutMs even if a channel never calls back.
            session.refreshTask = delayedPool.schedule(
                () -> onTimeout(context, config, channels, isCachedRequest, session, listener),
                SdkDefaults.callTimeoutMs,
                TimeUnit.MILLISECONDS);

            for (final AbstractChannel channel : channels) {
                requestPool.execute(
                    () -> loadChannelAd(channel, context, config, isCachedRequest, session,
                        total, channels, listener));
            }
        } catch (Throwable e) {
            // Errors in a background cache request are only logged; the listener hears nothing.
            if (isCachedRequest) {
                Logger.error("插屏请求缓存广告出现异常 : " + e);
            } else {
                notifyFailure(listener, "插屏广告load异常 : " + e);
            }
        }
    }

    private void onTimeout(Context context, DMAdConfig config,
                           List<AbstractChannel> channels, boolean isCachedRequest,
                           CacheSession session, final DMLoadTemplateAdListener listener) {
        // Enters the same bidding path as completion; the message only affects logging.
        runBidding(context, config, channels, isCachedRequest, session, listener, "超时触发");
    }

    private void loadChannelAd(final AbstractChannel channel,
                               final Context context,
                               final DMAdConfig config,
                               final boolean isCachedRequest,
                               final CacheSession session,
                               final int total,
                               final List<AbstractChannel> channels,
                               final DMLoadTemplateAdListener listener) {
        final String channelName = channel.name();
        try {
            // Loaded adds a candidate, ready is logged as a failed channel and adds only a request
            // tracker, and error is logged as cancelled and adds nothing; every one of them counts
            // the channel once.
            channel.loadChannelInteractionAd(context, config, isCachedRequest, new InteractionAdCallback() {
                @Override
                public void onInteractionAdLoaded(DMTemplateAd ad, AdInfo adInfo) {
                    try {
                        // Every loaded ad feeds lossTrackers, even one rejected by the price
                        // filter below.
                        addBidTracker(session.lossTrackers, adInfo, channelName + "->插屏->");

                        // Third-party channels bidding under 2 (say 1) are left out of the
                        // candidates yet still tracked; other channels enter at any price.
                        if (isThirdPartyChannel(channelName) && (ad.getBidPrice() < 2)) {
                            Logger.error(channelName + "->插屏广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
                        } else {
                            session.cachedAds.add(new CachedAd(channel, ad, adInfo));
                        }
                        session.bidTrackers.add(buildDspTracker(channel.getChannelId(), adInfo));
                    } catch (Throwable e) {
                        Logger.error(channelName + "插屏->onLoadSuccess处理异常: " + e);
                    } finally {
                        // The finally still counts this channel when handling throws, so bidding
                        // does not have to wait for the timeout.
                        onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                    }
                }

                @Override
                public void onInteractionAdReady(AdInfo adInfo, String msg) {
                    Logger.error("插屏广告请求失败的渠道: " + channelName + " , 是否是请求缓存广告 : " + isCachedRequest);
                    session.bidTrackers.add(buildDspTracker(channel.getChannelId(), adInfo));
                    onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                }

                @Override
                public void onInteractionAdError(String msg) {
                    Logger.error("插屏广告请求取消的渠道: " + channelName + ", msg : " + msg);
                    onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                }
            });
        } catch (Throwable e) {
            Logger.error(channelName + "->插屏请求异常: " + e);
            // Counts a channel whose load call threw, so the request is not left waiting for the
            // timeout.
            onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
        }
    }

    public final void onChannelFinished(Context context, DMAdConfig config,
                                        int total, List<AbstractChannel> channels,
                                        boolean isCachedRequest, CacheSession session,
                                        final DMLoadTemplateAdListener listener) {
        // Using >= means counts beyond total also reach runBidding, where the claim check stops
        // them. With 2 channels the second finish calls runBidding; if the timeout already ran
        // after one, that run holds the claim and this one is skipped.
        if (session.requestCount.incrementAndGet() >= total) {
            runBidding(context, config, channels, isCachedRequest, session, listener, "所有渠道都请求完成");
        }
    }

    public final void runBidding(final Context context,
                                 final DMAdConfig config,
                                 final List<AbstractChannel> channels,
                                 final boolean isCachedRequest,
                                 final CacheSession session,
                                 final DMLoadTemplateAdListener listener,
                                 String message) {
        try {
            // tryClaim picks between the timeout run and the completion run; when refused, the
            // call only logs and returns before reporting or calling the listener.
            if (!session.tryClaim()) {
                Logger.error(message + "竞价逻辑已执行过,跳过");
                return;
            }

            Logger.debug("插屏->" + message + ",开始处理竞价");
            // Done right after winning the claim, before reporting; refreshTask holds this
            // session's scheduled timeout task.
            session.cancelRefresh();

            // Each tracker list is sent only when it has entries, under report type 50001 and this
            // slot's code ID; bidTrackers holds one entry per loaded or ready callback,
            // lossTrackers those from loaded ads.
            if (session.bidTrackers.size() > 0) {
                UnionReporter.reportUnionRequest(context, 50001,
                    "https://u-sdk-track.example/union/req", config.getCodeId(), session.bidTrackers, "插屏->广告请求渠道列表->");
            }
            if (session.lossTrackers.size() > 0) {
                UnionReporter.reportUnionRequest(context, 50001,
                    "https://u-sdk-track.example/union/bid", config.getCodeId(), session.lossTrackers, "插屏->广告出价渠道列表->");
            }

            if (isCachedRequest) {
                // A background request passes all session candidates and the static adCache to
                // requestCachedAd and does not call the listener.
                requestCachedAd(context, 50001, session.cachedAds, adCache, config, "插屏缓存广告");
            } else {
                if (listener != null) {
                    // No candidates and a null winner from selectWinningBid both lead to onFailed
                    // with -6001, differing only in the message.
                    if (session.cachedAds.size() > 0) {
                        CachedAd winner = selectWinningBid(context, 50001, session.cachedAds, config.getCodeId(), "插屏广告");
                        if (winner != null) {
                            DMTemplateAd ad = winner.getAd();
                            listener.onSuccess((DMTemplateAd) ad);
                        } else {
                            ErrorCodes.getInstance();
                            listener.onFailed(-6001, "未请求到有效广告");
                        }
                    } else {
                        ErrorCodes.getInstance();
                        listener.onFailed(-6001, "所有渠道都未请求到有效广告");
                    }
                } else {
                    Logger.error("callback为空,插屏广告无法回调");
                }
                // Posted after every live request, whatever the outcome and even without a
                // listener, so each live load starts another background request for this slot.
                postCachedAdRequest(context, config, channels, listener);
            }
        } catch (Throwable e) {
            // Same split as in requestAds: background errors are logged, live ones go through
            // notifyFailure.
            if (isCachedRequest) {
                Logger.error("插屏请求缓存广告出现异常 : " + e);
            } else {
                notifyFailure(listener, "广告请求完成后处理异常: " + e);
            }
        }
    }

    /**
     * Skips null listeners; otherwise reports code -6001 with the given message.
     */
    public final void notifyFailure(DMLoadTemplateAdListener listener, String message) {
        if (listener != null) {
            ErrorCodes.getInstance();
            listener.onFailed(-6001, message);
        }
    }
}
