/*
 * Serves native ads for an ad slot from a pool shared across the process, and refills that pool by
 * running parallel bids across the rendered channels. loadFromCache gives a cached, available ad
 * for the slot's code id to the listener and starts a background refill; on a miss it runs a live
 * request. requestChannels gives each request its own CacheSession, schedules a timeout and sends
 * every channel's load to a worker pool. finishAuction runs once per session, after the last
 * channel reports or the timeout fires, and then either stores results in the pool or returns the
 * winning ad and triggers a refill.
 */
package com.bririvan.sdk.nativecache;

import android.content.Context;

import com.bririvan.sdk.ad.AdInfo;
import com.bririvan.sdk.ad.CachedAd;
import com.bririvan.sdk.callback.EmptyChannelCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.channel.AdBidManager;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.SdkDefaults;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 自渲染信息流广告加载,维护按广告位缓存的广告池.
 */
public class NativeCacheLoader extends AdBidManager {

    /**
     * Static, so every loader shares one pool for all ad slots, with entries told apart by code
     * id. Iterating must hold the list's own lock, as loadFromCache does, because the synchronized
     * wrapper does not guard iterators.
     */
    public static final List<CachedAd> cachePool = Collections.synchronizedList(new ArrayList<CachedAd>());

    /**
     * A hit is served at once and always followed by loadAsync, so the slot gets a new entry for
     * the next call.
     */
    public void loadFromCache(
            final Context ctx,
            final DMAdConfig config,
            final List<AbstractChannel> renderedChannels,
            final DMLoadNativeAdListener listener) {

        try {
            // Without a listener no result can be delivered, so nothing is loaded and the pool is
            // left untouched.
            if (listener == null) {
                Logger.info("自渲染信息流->广告无法回调,listener为空");
                return;
            }

            // The lock keeps concurrent pool changes out of the walk; the listener's onSuccess
            // also runs while this lock is held.
            synchronized (cachePool) {
                int size = cachePool.size();
                if (size > 0) {
                    Logger.debug("自渲染信息流->缓存池目前存在 " + size + " 条广告 : " + cachePool);
                    Iterator<CachedAd> iterator = cachePool.iterator();
                    while (iterator.hasNext()) {
                        CachedAd cachedAd = iterator.next();
                        // Stale and null entries are pruned for every slot during the walk, not
                        // only for the requested code id.
                        if (cachedAd == null || !cachedAd.isAvailable()) {
                            iterator.remove();
                            continue;
                        }

                        // Only the first usable match is served. Example: A(slot X, expired),
                        // B(slot Y), C(slot X), request X: A is removed, B is kept, C is served
                        // and removed.
                        if (cachedAd.getCodeId().equals(config.getCodeId())) {
                            final DMNativeAd ad = cachedAd.getAd();
                            if (ad != null) {
                                Logger.debug("自渲染信息流->缓存池存在该广告位,渠道: " +
                                        cachedAd.getChannelName() + " ,报价: " + cachedAd.getBidPrice());

                                listener.onSuccess(ad);
                                // Removing the served entry keeps the same ad object from being
                                // handed out twice.
                                iterator.remove();
                                // 发送渠道请求缓存广告
                                loadAsync(ctx, config, renderedChannels, listener);
                                return;
                            } else {
                                // A matching entry without an ad cannot be served, so it is
                                // dropped and the walk continues.
                                iterator.remove();
                            }
                        }
                    }
                }
            }
            Logger.debug("自渲染信息流->缓存池没有该广告位,重新请求广告");
            // 缓存池没有该广告位缓存的广告数据
            requestChannels(ctx, config, renderedChannels, listener, false);
        } catch (Throwable e) {
            // Any throwable here, including one from the listener's own onSuccess, becomes a -6001
            // failure callback.
            if (listener != null) {
                ErrorCodes.getCodeLoadFailed();
                listener.onFailed(-6001, "自渲染信息流->广告处理出现异常 : " + e);
            }
        }
    }

    /**
     * Runs a cache-mode request off the caller's thread; its results go to the pool, not to the
     * listener.
     */
    public final void loadAsync(Context ctx,
                                DMAdConfig config,
                                List<AbstractChannel> renderedChannels,
                                DMLoadNativeAdListener listener) {
        ServiceLocator.getWorkExecutor().execute(() -> {
            Logger.info("===========自渲染信息流->开始异步请求缓存广告===========");
            requestChannels(ctx, config, renderedChannels, listener, true);
        });
    }

    /**
     * isLoadingCache selects the mode: false delivers the winner to the listener, true hands
     * results to requestCachedAd. Each call gets its own session, so concurrent requests share no
     * counters or result lists.
     */
    public final void requestChannels(
            final Context ctx,
            final DMAdConfig config,
            final List<AbstractChannel> renderedChannels,
            final DMLoadNativeAdListener listener,
            final boolean isLoadingCache) {

        try {
            // Holds this request's ads, trackers, completion counter and timeout task, and is
            // captured by every callback below.
            final CacheSession session = new CacheSession();
            // This is the completion target for onChannelFinished. With an empty list it is 0,
            // nothing is requested, and only the timeout ends the session, with no ads.
            final int channelCount = renderedChannels.size();

            // The timeout makes finishAuction run even if a channel never calls back; whichever of
            // this task and the last completion comes first does the work.
            session.refreshTask = delayedPool.schedule(
                    () -> {
                        // 超时触发
                        onTimeout(ctx, config, renderedChannels, isLoadingCache, session, listener);
                    },
                    SdkDefaults.readTimeoutMs,
                    TimeUnit.MILLISECONDS
            );

            // 发送请求
            for (AbstractChannel channel : renderedChannels) {
                // Channels load in parallel on the request pool, so the session's lists are
                // written from several threads.
                requestPool.execute(() -> requestChannelAd(
                        channel, ctx, config,
                        isLoadingCache,
                        session, channelCount, renderedChannels, listener
                ));
            }
        } catch (Throwable e) {
            // No caller waits on a cache request, so its failure is only logged; live mode must
            // tell the listener.
            if (isLoadingCache) {
                Logger.info("自渲染信息流->请求缓存广告出现异常 : " + e);
            } else {
                notifyFailed(listener, "自渲染信息流->load异常 : " + e);
            }
        }
    }

    /**
     * 超时后开始处理竞价
     * @param ctx                       上下文
     * @param config                    广告位信息
     * @param renderedChannels          渠道列表
     * @param isLoadingCache            是否是请求缓存广告的逻辑
     * @param userListener              用户设置的监听器
     */
    private void onTimeout(
            final Context ctx,
            final DMAdConfig config,
            final List<AbstractChannel> renderedChannels,
            final boolean isLoadingCache,
            final CacheSession session,
            final DMLoadNativeAdListener userListener) {

        // 广告请求完成后处理
        finishAuction(ctx, config, renderedChannels,
                isLoadingCache, session, userListener, "超时触发");
    }

    /**
     * Every path (success, failure, cancel, thrown exception) ends in onChannelFinished, so the
     * counter can reach channelCount.
     */
    private void requestChannelAd(
            final AbstractChannel channel,
            final Context ctx,
            final DMAdConfig config,
            final boolean isLoadingCache,
            final CacheSession session,
            final int channelCount,
            final List<AbstractChannel> renderedChannels,
            final DMLoadNativeAdListener userListener) {

        final String channelName = channel.name();
        try {
            channel.loadChannelNativeAd(
                    ctx, config, isLoadingCache,
                    new EmptyChannelCallback() {
                        @Override
                        public void onLoadSuccess(DMNativeAd ad, AdInfo report) {
                            try {
                                // The bid is recorded before the price filter, so a filtered
                                // channel still appears in the bid report.
                                addBidTracker(session.lossTrackers, report, channelName + "->自渲染信息流->");
                                boolean filtered = false;
                                // Only third-party channels are price-checked: a bid of 1 is
                                // logged and left out of the auction, while 2 or more is kept.
                                if (isThirdPartyChannel(channelName)) {
                                    if (ad.getBidPrice() < 2) {
                                        filtered = true;
                                        Logger.info(channelName + "自渲染信息流->广告原价低于2分钱,不参与竞价,广告请求失败, price = " + ad.getBidPrice());
                                    }
                                }
                                // A filtered ad is left out of cachedAds, but the channel is still
                                // added to bidTrackers below.
                                if (!filtered) {
                                    session.cachedAds.add(new CachedAd(channel, ad, report));
                                }
                                // 上报成功的渠道
                                session.bidTrackers.add(toDspTracker(
                                        channel.getChannelId(),
                                        report
                                ));
                            } catch (Throwable e) {
                                // Errors while recording are only logged; the finally block still
                                // counts this channel as finished.
                                Logger.info(channelName + "自渲染信息流->onLoadSuccess处理异常: " + e);
                            } finally {
                                // 所有渠道都请求完毕
                                onChannelFinished(ctx, config, channelCount, renderedChannels,
                                        isLoadingCache, session, userListener);
                            }
                        }

                        // A failed channel adds no ad but is still reported in bidTrackers and
                        // counted toward completion.
                        @Override
                        public void onLoadFailed(AdInfo report, String msg) {
                            Logger.info("自渲染信息流->请求失败的渠道: " + channelName +
                                    " , 是否是请求缓存广告 : " + isLoadingCache);

                            // 上报失败的渠道
                            session.bidTrackers.add(toDspTracker(
                                    channel.getChannelId(),
                                    report
                            ));

                            // 所有渠道都请求完毕
                            onChannelFinished(ctx, config, channelCount, renderedChannels,
                                    isLoadingCache, session, userListener);
                        }

                        // A cancel is counted toward completion but adds no tracker for this
                        // channel.
                        @Override
                        public void onCancel(String msg) {
                            Logger.info("自渲染信息流->请求取消的渠道: " + channelName +
                                    ", msg : " + msg);

                            // 所有渠道都请求完毕
                            onChannelFinished(ctx, config, channelCount, renderedChannels,
                                    isLoadingCache, session, userListener);
                        }
                    }
            );
        } catch (Throwable e) {
            // A synchronous throw is counted as completion so the session need not wait for the
            // timeout.
            Logger.info(channelName + "自渲染信息流->请求异常: " + e);

            // 所有渠道都请求完毕
            onChannelFinished(ctx, config, channelCount, renderedChannels,
                    isLoadingCache, session, userListener);
        }
    }


    /**
     * 统计请求完成的渠道数量
     * 1: 如果所有渠道都完成,则处理广告
     * 2: 因为固定超时可能已经处理过了,注意安全.
     *
     * @param ctx              参数透传.
     * @param config           参数透传.
     * @param channelCount     参数透传.
     * @param renderedChannels 参数透传.
     * @param isLoadingCache   参数透传.
     * @param userListener     参数透传.
     */
    public final void onChannelFinished(
            Context ctx,
            DMAdConfig config,
            int channelCount,
            List<AbstractChannel> renderedChannels,
            boolean isLoadingCache,
            CacheSession session,
            DMLoadNativeAdListener userListener) {

        // With 3 channels, the first two completions give 1 and 2 and return here; the third gives
        // 3 and calls finishAuction. Any later completion also passes this check and is left to
        // finishAuction's claim check.
        if (session.requestCount.incrementAndGet() < channelCount) return;

        // 所有渠道都请求完毕
        finishAuction(ctx, config, renderedChannels, isLoadingCache,
                session, userListener, "所有渠道都请求完成");
    }

    /**
     * 广告请求完成后处理
     *
     * @param ctx                     应用上下文
     * @param config                  广告位配置信息
     * @param renderedChannels        模版渲染渠道列表对象
     * @param isLoadingCache          是否加载缓存的标识
     * @param userListener            用户回调接口
     */
    public final void finishAuction(final Context ctx,
                                    final DMAdConfig config,
                                    final List<AbstractChannel> renderedChannels,
                                    final boolean isLoadingCache,
                                    final CacheSession session,
                                    final DMLoadNativeAdListener userListener,
                                    final String reason) {
        try {
            // Both the timeout and the final completion reach here; only a caller for which
            // tryClaim returns true goes on, and the others log and return.
            if (!session.tryClaim()) {
                Logger.info("自渲染信息流->" + reason + "竞价逻辑已执行过,跳过");
                return;
            }

            Logger.debug("自渲染信息流->" + reason + ",开始处理竞价");

            session.cancelRefresh();

            // 上报请求的所有渠道
            if (session.bidTrackers.size() > 0) {
                // Lists the channels that called back with success or failure; cancelled or
                // throwing channels are absent.
                UnionReporter.reportUnionRequest(
                        ctx, 20005,
                        "https://u-sdk-track.example/union/req", config.getCodeId(),
                        session.bidTrackers,
                        "自渲染信息流->广告请求渠道列表->"
                );
            }

            // 上报出价的渠道
            if (session.lossTrackers.size() > 0) {
                // Lists the bids recorded in onLoadSuccess, including those the price filter
                // excluded.
                UnionReporter.reportUnionRequest(
                        ctx, 20005,
                        "https://u-sdk-track.example/union/bid",
                        config.getCodeId(),
                        session.lossTrackers,
                        "自渲染信息流->广告出价渠道列表->"
                );
            }

            // 加载缓存的情况
            if (isLoadingCache) {
                // The return below skips both the listener and loadAsync, so a cache refill never
                // triggers another refill.
                requestCachedAd(
                        ctx, 20005,
                        session.cachedAds, cachePool, config,
                        "自渲染信息流->缓存广告"
                );
                return;
            }

            // 实时请求的情况
            if (userListener != null) {
                // Every branch below gives the listener onSuccess or onFailed -6001, and loadAsync
                // then refills the pool even when no ad was found or the listener is null.
                if (session.cachedAds.size() > 0) {
                    // The winner is chosen only among ads that passed the price filter; a null
                    // result is reported as a failure.
                    CachedAd bestAd = selectWinningBid(
                            ctx, 20005,
                            session.cachedAds, config.getCodeId(),
                            "自渲染信息流->"
                    );

                    if (bestAd != null) {
                        userListener.onSuccess(
                                bestAd.getAd()
                        );
                    } else {
                        ErrorCodes.getCodeLoadFailed();
                        userListener.onFailed(
                                -6001,
                                "未请求到有效广告"
                        );
                    }
                } else {
                    // Reached when every channel failed, was cancelled, threw or was filtered, or
                    // when the timeout fired before any success arrived.
                    ErrorCodes.getCodeLoadFailed();
                    userListener.onFailed(
                            -6001,
                            "所有渠道都未请求到有效广告"
                    );
                }
            } else {
                Logger.info("自渲染信息流->广告无法回调,callback为空");
            }
            // 发送渠道请求缓存广告
            loadAsync(ctx, config, renderedChannels, userListener);
        } catch (Throwable e) {
            // Same split as in requestChannels: cache mode only logs, live mode reports through
            // notifyFailed.
            if (isLoadingCache) {
                Logger.info("自渲染信息流->请求缓存广告出现异常 : " + e);
            } else {
                notifyFailed(userListener, "广告请求完成后处理异常: " + e);
            }
        }
    }

    /**
     * Shared failure path; it always uses code -6001 and does nothing when the listener is null.
     */
    public final void notifyFailed(DMLoadNativeAdListener userListener,
                                   String reasonMsg) {
        if (userListener != null) {
            ErrorCodes.getCodeLoadFailed();
            userListener.onFailed(
                    -6001,
                    reasonMsg
            );
        }
    }
}
