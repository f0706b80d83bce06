/*
 * Serves template feed ads for an ad slot, first from the shared static adCache and otherwise by
 * asking every channel in parallel and picking a winner. loadAd scans the cache under its lock. On
 * a miss, requestAds creates one CacheSession, schedules a timeout on delayedPool and submits one
 * loadChannelAd task per channel to requestPool. Each channel outcome is counted through
 * onChannelFinished, and either the last count or the timeout calls runBidding, where the
 * session's claim check lets one run report trackers and answer the listener. After a live answer
 * or a cache hit, postCachedAdRequest starts a background request whose result goes to
 * requestCachedAd with adCache instead of to the listener.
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
 * 信息流模板广告聚合加载器。
 *
 * <p>并发调用各渠道的 {@link AbstractChannel#loadChannelFeedAd}，在所有渠道返回或超时后统一竞价，
 * 上报类型为 {@code 20005}。缓存池命中时直接回调，并异步补充缓存。</p>
 */
public class FeedTemplateLoader extends AdBidManager {

    // 竞价后留存的信息流缓存广告
    public static final List<CachedAd> adCache =
        Collections.synchronizedList(new ArrayList<>());

    // ═══════════════════ 缓存预请求 ═══════════════════

    public final void postCachedAdRequest(final Context context,
                                          final DMAdConfig config,
                                          final List<AbstractChannel> channels,
                                          final DMLoadTemplateAdListener listener) {
        // Runs on the work executor so the caller, often loadAd or runBidding, returns at once;
        // the background request passes isCachedRequest=true, and that branch of runBidding posts
        // no further refill, so refills do not chain.
        ServiceLocator.getWorkExecutor().execute(() -> requestCachedAdAsync(context, config, channels, listener));
    }

    private void requestCachedAdAsync(Context context,
                                       DMAdConfig config,
                                       List<AbstractChannel> channels,
                                       final DMLoadTemplateAdListener listener) {
        Logger.error("===========信息流->开始异步请求缓存广告===========");
        requestAds(context, config, channels, listener, true);
    }

    // ═══════════════════ 广告加载 ═══════════════════

    public void loadAd(final Context context,
                       final DMAdConfig config,
                       List<AbstractChannel> channels,
                       final DMLoadTemplateAdListener listener) {
        try {
            // With no listener there is nobody to answer, so neither the cache is read nor any
            // channel requested.
            if (listener == null) {
                Logger.error("listener为空,信息流广告无法回调");
                return;
            }

            // 检查缓存
            synchronized (adCache) {
                // Scan rules: null or invalid entries are dropped whatever their slot, entries for
                // other code IDs stay, and the first valid entry for this code ID with a non-null
                // ad is consumed.
                if (adCache.size() > 0) {
                    Logger.debug("信息流缓存池目前存在 " + adCache.size() + " 条广告 : " + adCache);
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
                                Logger.debug("信息流缓存池存在该广告位,渠道: " + pair.getChannelName() + " ,报价: " + pair.getPrice());
                                // The listener is called while the adCache lock is still held, and
                                // the entry is removed after it; the refill is only queued here,
                                // so the channel requests do not run under this lock.
                                listener.onSuccess(nativeAd);
                                iterator.remove();
                                postCachedAdRequest(context, config, channels, listener);
                                return;
                            } else {
                                // A matching entry with no ad is discarded and the scan goes on,
                                // so a later entry for the same slot can still serve.
                                iterator.remove();
                            }
                        }
                    }
                }
            }

            Logger.debug("信息流缓存池没有该广告位,重新请求广告");
            // Reached on an empty cache, a miss, or when every matching entry was invalid or
            // empty; this live request answers the listener from runBidding.
            requestAds(context, config, channels, listener, false);

        } catch (Throwable e) {
            // Any Throwable from the cache scan or from starting the request becomes onFailed with
            // code -6001 and the exception text.
            if (listener != null) {
                ErrorCodes.getInstance();
                listener.onFailed(-6001, "信息流广告处理出现异常 : " + e);
            }
        }
    }

    public final void requestAds(final Context context,
                                 final DMAdConfig config,
                                 final List<AbstractChannel> channels,
                                 final DMLoadTemplateAdListener listener,
                                 final boolean isCachedRequest) {
        try {
            // One session per request holds candidates, trackers, the finish counter and the
            // timeout handle, shared by the timeout task and every channel task of this request.
            final CacheSession session = new CacheSession();
            // total is the count onChannelFinished waits for; with an empty channel list no
            // channel task runs, so only the timeout reaches runBidding.
            final int total = channels.size();

            // The timeout is scheduled before any channel task starts, so bidding still runs after
            // SdkDefaults.readTimeoutMs if some channel never calls back.
            session.refreshTask = delayedPool.schedule(
                () -> onTimeout(context, config, channels, isCachedRequest, session, listener),
                SdkDefaults.readTimeoutMs,
                TimeUnit.MILLISECONDS);

            for (final AbstractChannel channel : channels) {
                requestPool.execute(
                    () -> loadChannelAd(channel, context, config, isCachedRequest, session,
                        total, channels, listener));
            }
        } catch (Throwable e) {
            // A background cache request only logs its error; the listener is not told.
            if (isCachedRequest) {
                Logger.error("信息流请求缓存广告出现异常 : " + e);
            } else {
                notifyFailure(listener, "信息流广告load异常 : " + e);
            }
        }
    }

    private void onTimeout(Context context, DMAdConfig config,
                           List<AbstractChannel> channels, boolean isCachedRequest,
                           CacheSession session, final DMLoadTemplateAdListener listener) {
        // Same path as the completion trigger; the message only changes the log text.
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
            // Loaded supplies a candidate, ready is logged as a failed channel and adds only a
            // request tracker, and error is logged as cancelled and adds nothing; each of the
            // three counts the channel once.
            channel.loadChannelFeedAd(context, config, isCachedRequest, new InteractionAdCallback() {
                @Override
                public void onInteractionAdLoaded(DMTemplateAd ad, AdInfo adInfo) {
                    try {
                        // lossTrackers gets an entry for every loaded ad, including ones filtered
                        // out just below.
                        addBidTracker(session.lossTrackers, adInfo, channelName + "->信息流->");

                        // A third-party channel's ad bidding under 2 (for example 1) is kept out
                        // of the candidates but still gets both trackers; other channels enter at
                        // any price.
                        if (isThirdPartyChannel(channelName) && (ad.getBidPrice() < 2)) {
                            Logger.error(channelName + "->信息流广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
                        } else {
                            session.cachedAds.add(new CachedAd(channel, ad, adInfo));
                        }
                        session.bidTrackers.add(buildDspTracker(channel.getChannelId(), adInfo));
                    } catch (Throwable e) {
                        Logger.error(channelName + "信息流->onLoadSuccess处理异常: " + e);
                    } finally {
                        // The finally counts a loaded callback toward total even when handling
                        // throws, so the request need not wait for the timeout.
                        onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                    }
                }

                @Override
                public void onInteractionAdReady(AdInfo adInfo, String msg) {
                    Logger.error("信息流广告请求失败的渠道: " + channelName + " , 是否是请求缓存广告 : " + isCachedRequest);
                    session.bidTrackers.add(buildDspTracker(channel.getChannelId(), adInfo));
                    onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                }

                @Override
                public void onInteractionAdError(String msg) {
                    Logger.error("信息流广告请求取消的渠道: " + channelName + ", msg : " + msg);
                    onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
                }
            });
        } catch (Throwable e) {
            Logger.error(channelName + "->信息流请求异常: " + e);
            // A channel whose load call throws is counted here so that it does not hold bidding
            // back until the timeout.
            onChannelFinished(context, config, total, channels, isCachedRequest, session, listener);
        }
    }

    public final void onChannelFinished(Context context, DMAdConfig config,
                                        int total, List<AbstractChannel> channels,
                                        boolean isCachedRequest, CacheSession session,
                                        final DMLoadTemplateAdListener listener) {
        // The check is >= rather than ==, so counts past total also reach runBidding, where the
        // claim check stops them. With 3 channels the third finish calls runBidding; if the
        // timeout fired after two, its run already claimed the session and the third finish is
        // skipped.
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
            // tryClaim decides between the timeout run and the completion run; a refused claim
            // logs and returns before any reporting or listener call.
            if (!session.tryClaim()) {
                Logger.error(message + "竞价逻辑已执行过,跳过");
                return;
            }

            Logger.debug("信息流->" + message + ",开始处理竞价");
            // Called right after the claim and before reporting; refreshTask holds the scheduled
            // timeout task of this session.
            session.cancelRefresh();

            // Each tracker list is reported only when non-empty, under report type 20005 and this
            // slot's code ID; bidTrackers has one entry per loaded or ready callback, lossTrackers
            // comes from loaded ads.
            if (session.bidTrackers.size() > 0) {
                UnionReporter.reportUnionRequest(context, 20005,
                    "https://u-sdk-track.example/union/req", config.getCodeId(), session.bidTrackers, "信息流->广告请求渠道列表->");
            }
            if (session.lossTrackers.size() > 0) {
                UnionReporter.reportUnionRequest(context, 20005,
                    "https://u-sdk-track.example/union/bid", config.getCodeId(), session.lossTrackers, "信息流->广告出价渠道列表->");
            }

            // A background request hands every session candidate and the static adCache to
            // requestCachedAd and never calls the listener.
            if (isCachedRequest) {
                requestCachedAd(context, 20005, session.cachedAds, adCache, config, "信息流缓存广告");
            } else {
                if (listener != null) {
                    // Empty candidates and a null winner from selectWinningBid both end in
                    // onFailed with -6001, only the messages differ.
                    if (session.cachedAds.size() > 0) {
                        CachedAd winner = selectWinningBid(context, 20005, session.cachedAds, config.getCodeId(), "信息流广告");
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
                    Logger.error("callback为空,信息流广告无法回调");
                }
                // Posted after every live request whether it succeeded, failed or had no listener,
                // so another background request starts for this slot each time.
                postCachedAdRequest(context, config, channels, listener);
            }
        } catch (Throwable e) {
            // Same split as in requestAds: background errors are logged, live errors go to
            // notifyFailure.
            if (isCachedRequest) {
                Logger.error("信息流请求缓存广告出现异常 : " + e);
            } else {
                notifyFailure(listener, "广告请求完成后处理异常: " + e);
            }
        }
    }

    /**
     * Does nothing when the listener is null; otherwise reports code -6001 with the given message.
     */
    public final void notifyFailure(DMLoadTemplateAdListener listener, String message) {
        if (listener != null) {
            ErrorCodes.getInstance();
            listener.onFailed(-6001, message);
        }
    }
}
