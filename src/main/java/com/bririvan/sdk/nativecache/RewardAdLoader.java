/*
 * Loads rewarded-video ads by querying every channel in parallel and auctioning the bids, and
 * keeps a static pool of prefetched ads that is checked first. loadRewardAd serves a rendered,
 * valid pooled ad with the same code id when one exists and then schedules a background refill;
 * otherwise loadAds starts a foreground session. Each session sends a request to every channel on
 * requestPool, counts the replies, and runs one auction when all channels have answered or when
 * the load timeout fires, whichever comes first. A foreground winner goes to the listener and
 * waits in biddingPool until its render is reported; a refill session passes its bids and
 * cachePool to requestCachedAd and does not call the listener in the shown paths.
 */
package com.bririvan.sdk.nativecache;

import android.content.Context;

import com.bririvan.sdk.bidding.AdInfo;
import com.bririvan.sdk.bidding.CachedAd;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.channel.AbstractChannel;
import com.bririvan.sdk.channel.AdBidManager;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.config.SdkDefaults;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Uses delayedPool for timed tasks and requestPool for channel requests; both static pools below
 * are shared by every instance.
 */
public class RewardAdLoader extends AdBidManager {
    /**
     * Holds prefetched ads; loadRewardAd serves and removes entries, and render callbacks mark or
     * drop them. Collections.synchronizedList locks only single calls, so each iteration here
     * holds the list's own monitor.
     */
    public static final List<CachedAd> cachePool = Collections.synchronizedList(new ArrayList<CachedAd>());
    /**
     * Holds foreground auction winners whose onLoadSuccess has been sent but whose render result
     * has not yet been forwarded; the entry is removed once that result is forwarded.
     */
    public static final List<CachedAd> biddingPool = Collections.synchronizedList(new ArrayList<CachedAd>());

    /**
     * Entry point for a caller; any Throwable is turned into onLoadFail with code -6001, so a
     * failure still reaches the listener.
     */
    public void loadRewardAd(final Context context, final DMAdConfig adConfig, final List<AbstractChannel> channels, final DMRewardAdListener callback) {
        try {
            if (callback == null) {
                Logger.error("聚合SDK->激励视频->listener为空,激励视频广告无法回调");
                return;
            }
            final List pool = cachePool;
            // The lock covers the whole scan because iterating a synchronized list requires it,
            // and because entries are removed through the iterator.
            synchronized (pool) {
                if (pool.size() > 0) {
                    Logger.debug("聚合SDK->激励视频->缓存池目前存在 " + pool.size() + " 条广告 : " + pool);
                    Iterator<CachedAd> iterator = pool.iterator();
                    while (iterator.hasNext()) {
                        CachedAd cachedAd = iterator.next();
                        // Null or invalid entries are dropped as the scan passes them; valid
                        // entries for another code id, or not yet rendered, are kept by the
                        // continue below.
                        if (cachedAd != null && cachedAd.isValid()) {
                            if (cachedAd.getCodeId().equals(adConfig.getCodeId()) && cachedAd.isRendered()) {
                                final DMTemplateAd rewardAd = cachedAd.getAd();
                                if (rewardAd != null) {
                                    Logger.debug("聚合SDK->激励视频->缓存池存在该广告位,渠道: " + cachedAd.getChannelName() + " ,报价: " + cachedAd.getPrice());
                                    // The ad is already rendered, so onLoadSuccess fires now and
                                    // onRenderSuccess 100 ms later on the main handler, giving the
                                    // listener the same load-then-render order as a fresh load.
                                    callback.onLoadSuccess(rewardAd);
                                    ServiceLocator.getMainHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onRenderSuccess(rewardAd);
                                            }
                                        }
                                    }, 100L);
                                    // Removing the entry means a pooled ad is served once; the
                                    // refill then tops the pool up in the background.
                                    iterator.remove();
                                    loadAfterDelay(context, adConfig, channels, callback);
                                    return;
                                }
                                // A valid matching entry with no ad is discarded rather than kept.
                                iterator.remove();
                            }
                            continue;
                        }
                        iterator.remove();
                    }
                }
            }
            Logger.debug("聚合SDK->激励视频->缓存池没有该广告位,重新请求广告");
            // Example: the pool holds one valid ad for a different code id; it is kept, the loop
            // ends, and a foreground session starts with isLoadCachePool false.
            loadAds(context, adConfig, channels, callback, false);
        } catch (Throwable throwable) {
            if (callback != null) {
                ErrorCodes.getCodeLoadFailed();
                callback.onLoadFail(-6001, "激励视频广告处理出现异常 : " + throwable);
            }
        }
    }

    /**
     * Starts a refill session; in the shown paths its errors are only logged and its results go to
     * the pools, not to the listener.
     */
    private void loadCachedAd(Context context, DMAdConfig adConfig, List<AbstractChannel> channels, DMRewardAdListener callback) {
        Logger.error("聚合SDK->激励视频->开始异步请求缓存广告");
        loadAds(context, adConfig, channels, callback, true);
    }

    public final void loadAfterDelay(final Context context, final DMAdConfig adConfig, final List<AbstractChannel> channels, final DMRewardAdListener callback) {
        // The delay is read from SdkDefaults.maxRetryCount and counted in seconds.
        delayedPool.schedule(new Runnable() {
            @Override
            public void run() {
                loadCachedAd(context, adConfig, channels, callback);
            }
        }, SdkDefaults.maxRetryCount, TimeUnit.SECONDS);
    }

    /**
     * Each call builds its own CacheSession, so concurrent loads never share bids, trackers or
     * counters.
     */
    public final void loadAds(final Context context, final DMAdConfig adConfig, final List<AbstractChannel> channels, final DMRewardAdListener callback, final boolean isLoadCachePool) {
        try {
            final CacheSession session = new CacheSession();
            final int channelCount = channels.size();
            // The timeout is scheduled before any request, so the auction still runs if a channel
            // never answers. With an empty channel list, channelCount is 0, nothing is counted,
            // and only this timeout starts the auction.
            session.refreshTask = delayedPool.schedule(new Runnable() {
                @Override
                public void run() {
                    handleTimeout(context, adConfig, channels, isLoadCachePool, session, callback);
                }
            }, SdkDefaults.loadTimeoutMs, TimeUnit.MILLISECONDS);
            for (final AbstractChannel channel : channels) {
                requestPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        requestChannelAd(channel, context, adConfig, isLoadCachePool, session, channelCount, channels, callback);
                    }
                });
            }
        } catch (Throwable throwable) {
            // Refill errors are only logged; foreground errors reach the listener.
            if (isLoadCachePool) {
                Logger.error("聚合SDK->激励视频->请求缓存广告出现异常 : " + throwable);
            } else {
                notifyLoadFail(callback, "激励视频广告load异常 : " + throwable);
            }
        }
    }

    private void handleTimeout(Context context, DMAdConfig adConfig, List<AbstractChannel> channels, boolean isLoadCachePool, CacheSession session, DMRewardAdListener callback) {
        // Runs the auction on whatever bids have arrived; later replies still count, but
        // runAuction then skips through tryClaim.
        runAuction(context, adConfig, channels, isLoadCachePool, session, callback, "超时触发");
    }

    /**
     * Load success, load failure, cancel and a synchronous throw each call countChannelDone once;
     * render callbacks arrive later and are not counted.
     */
    private void requestChannelAd(final AbstractChannel channel, final Context context, final DMAdConfig adConfig, final boolean isLoadCachePool, final CacheSession session, final int channelCount, final List<AbstractChannel> channels, final DMRewardAdListener callback) {
        final String channelName = channel.name();
        try {
            channel.loadChannelRewardVideoAd(context, adConfig, isLoadCachePool, new RewardAdCallback() {
                @Override
                public void onLoadSuccess(DMTemplateAd templateAd, AdInfo adInfo) {
                    try {
                        // Every bid goes to lossTrackers before the price filter, so the reported
                        // bid list includes filtered bids.
                        addBidTracker(session.lossTrackers, adInfo, channelName + "->激励视频->");
                        // Example: a channel for which isThirdPartyChannel is true and that bids 1
                        // is left out of the auction, but its tracker below is still recorded; for
                        // other channels the price check is skipped.
                        if (!isThirdPartyChannel(channelName) || templateAd.getBidPrice() >= 2L) {
                            session.cachedAds.add(new CachedAd(channel, templateAd, adInfo));
                        } else {
                            Logger.error("聚合SDK->激励视频->" + channelName + "->广告原价低于2分钱,不参与竞价,广告请求失败, price = " + templateAd.getBidPrice());
                        }
                        session.bidTrackers.add(createDspTracker(channel.getChannelId(), adInfo));
                    } catch (Throwable throwable) {
                        Logger.error(channelName + "激励视频->onLoadSuccess处理异常: " + throwable);
                    } finally {
                        // The count happens in finally, so a throw during bookkeeping does not
                        // leave the session waiting for the timeout.
                        countChannelDone(context, adConfig, channelCount, channels, isLoadCachePool, session, callback);
                    }
                }

                @Override
                public void onLoadFail(AdInfo adInfo, String s) {
                    Logger.error("聚合SDK->激励视频->请求失败的渠道: " + channelName);
                    session.bidTrackers.add(createDspTracker(channel.getChannelId(), adInfo));
                    countChannelDone(context, adConfig, channelCount, channels, isLoadCachePool, session, callback);
                }

                @Override
                public void onCancel(String s) {
                    Logger.error("聚合SDK->激励视频->请求取消的渠道: " + channelName + ", msg : " + s);
                    // A cancel counts toward completion but records no tracker.
                    countChannelDone(context, adConfig, channelCount, channels, isLoadCachePool, session, callback);
                }

                @Override
                public void onRenderSuccess(DMTemplateAd templateAd, String s) {
                    Logger.info("聚合SDK->激励视频->是否请求缓存池广告: " + isLoadCachePool + " ,渲染成功的渠道: " + s);
                    // Marking the session entry covers a render that arrives before the auction;
                    // if the winner is that entry, renderWinner then sees the flag.
                    if (session.cachedAds.size() > 0) {
                        synchronized (session.cachedAds) {
                            for (int i = 0; i < session.cachedAds.size(); i++) {
                                CachedAd ad = session.cachedAds.get(i);
                                if (ad != null && ad.getChannel() == channel) {
                                    ad.setRendered(true);
                                    break;
                                }
                            }
                        }
                    }

                    // Refill sessions mark the pooled entry, matched by ad identity, because
                    // loadRewardAd serves only rendered entries.
                    if (isLoadCachePool) {
                        final List<CachedAd> pool = cachePool;
                        if (pool != null && pool.size() > 0) {
                            synchronized (pool) {
                                for (CachedAd cachedAd : pool) {
                                    if (cachedAd != null && cachedAd.getAd() == templateAd) {
                                        cachedAd.setRendered(true);
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        final List<CachedAd> pool = biddingPool;
                        if (pool != null && pool.size() > 0) {
                            Logger.info("聚合SDK->激励视频->竞价成功的广告池 : " + pool);
                            // runAuction holds this same lock while it adds the winner and checks
                            // renderWinner, removing the winner if rendered. A render seen there
                            // is therefore not forwarded again here, and one seen only here is
                            // forwarded once.
                            synchronized (pool) {
                                Iterator<CachedAd> iterator = pool.iterator();
                                while (iterator.hasNext()) {
                                    CachedAd cachedAd = iterator.next();
                                    if (cachedAd != null && cachedAd.getAd() == templateAd) {
                                        cachedAd.setRendered(true);
                                        if (callback != null) {
                                            callback.onRenderSuccess(cachedAd.getAd());
                                        } else {
                                            Logger.error("聚合SDK->激励视频->渲染完成,但是回调监听为空,无法回调");
                                        }
                                        // Removal and the refill follow the forwarded render,
                                        // which completes this foreground load.
                                        iterator.remove();
                                        loadAfterDelay(context, adConfig, channels, callback);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRenderFail(int errorCode, String s) {
                    Logger.error("聚合SDK->激励视频->渲染失败的渠道: " + channelName + " , 是否是请求缓存广告 : " + isLoadCachePool);
                    // A bid whose render failed must not take part in the session's auction.
                    synchronized (session.cachedAds) {
                        for (int i = 0; i < session.cachedAds.size(); i++) {
                            CachedAd ad = session.cachedAds.get(i);
                            // Only the first entry from this channel is removed, matched by
                            // channel rather than by ad.
                            if (ad != null && ad.getChannel() == channel) {
                                session.cachedAds.remove(i);
                                break;
                            }
                        }
                    }
                    // Drops the first pooled entry from this channel so an ad that failed to
                    // render is never served from the pool.
                    if (isLoadCachePool) {
                        final List<CachedAd> pool = cachePool;
                        if (pool != null && pool.size() > 0) {
                            synchronized (pool) {
                                Iterator<CachedAd> lis = pool.iterator();
                                while (lis.hasNext()) {
                                    CachedAd cachedAd = lis.next();
                                    if (cachedAd != null && channel == cachedAd.getChannel()) {
                                        lis.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        final List<CachedAd> pool = biddingPool;
                        if (pool != null && pool.size() > 0) {
                            synchronized (pool) {
                                Iterator<CachedAd> iterator = pool.iterator();
                                while (iterator.hasNext()) {
                                    CachedAd cachedAd = iterator.next();
                                    if (cachedAd != null && channel == cachedAd.getChannel()) {
                                        // The failure is forwarded only while this channel's
                                        // winner is still parked, so a losing channel's render
                                        // failure is not reported; no refill is scheduled on this
                                        // path.
                                        if (callback != null) {
                                            callback.onRenderFail(errorCode, s);
                                        }
                                        iterator.remove();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        } catch (Throwable throwable) {
            Logger.error(channelName + "->激励视频请求异常: " + throwable);
            // A synchronous throw counts as a reply, so the remaining channels can still complete
            // the session.
            countChannelDone(context, adConfig, channelCount, channels, isLoadCachePool, session, callback);
        }
    }

    public final void countChannelDone(Context context, DMAdConfig adConfig, int channelCount, List<AbstractChannel> channels, boolean isLoadCachePool, CacheSession session, DMRewardAdListener callback) {
        // Using >= means counts beyond channelCount also call runAuction, which tryClaim turns
        // into a no-op. Example: with 3 channels, counts 1 and 2 wait and count 3 starts the
        // auction.
        if (session.requestCount.incrementAndGet() >= channelCount) {
            runAuction(context, adConfig, channels, isLoadCachePool, session, callback, "所有渠道都请求完成");
        }
    }

    public final void runAuction(Context context, DMAdConfig adConfig, List<AbstractChannel> channels, boolean isLoadCachePool, CacheSession session, DMRewardAdListener callback, String reason) {
        try {
            // The timeout and the last reply can arrive on different threads; tryClaim lets only
            // the first one run the auction.
            if (!session.tryClaim()) {
                Logger.error(reason + "竞价逻辑已执行过,跳过");
                return;
            }
            Logger.debug("激励视频->" + reason + ",开始处理竞价");
            // Stops the pending timeout once a completion-triggered auction has begun.
            session.cancelRefresh();
            // The request environment code depends on screen orientation and is passed to the
            // reports and the bid selection.
            int reqEnv = OpenUtils.isVertical(context) ? 10002 : 70001;
            if (session.bidTrackers.size() > 0) {
                UnionTrackReporter.reportUnionRequest(context, reqEnv, "https://track.sdk.example/union/req", adConfig.getCodeId(), session.bidTrackers, reason + "广告请求渠道列表->");
            }
            if (session.lossTrackers.size() > 0) {
                UnionTrackReporter.reportUnionRequest(context, reqEnv, "https://track.sdk.example/union/bid", adConfig.getCodeId(), session.lossTrackers, reason + ">广告出价渠道列表->");
            }
            if (isLoadCachePool) {
                // Refill bids and cachePool go to requestCachedAd; the listener is not called on
                // this path.
                requestCachedAd(context, reqEnv, session.cachedAds, cachePool, adConfig, reason + "缓存广告");
            } else {
                if (callback != null) {
                    if (session.cachedAds.size() > 0) {
                        CachedAd bestAd = selectWinningBid(context, reqEnv, session.cachedAds, adConfig.getCodeId(), reason);
                        if (bestAd != null) {
                            final List<CachedAd> pool = biddingPool;
                            // The winner is added to biddingPool before onLoadSuccess. This lets a
                            // render callback that arrives meanwhile find it once the pool's lock
                            // is released.
                            synchronized (pool) {
                                pool.add(bestAd);
                                callback.onLoadSuccess(bestAd.getAd());
                                // If the winner is already rendered, its render is forwarded and
                                // the pool entry removed; otherwise the winner stays parked until
                                // onRenderSuccess in requestChannelAd finds it.
                                if (renderWinner(bestAd, callback)) {
                                    Logger.debug(reason + "在竞价完成时,当前竞胜的渠道已渲染完成");
                                    pool.remove(bestAd);
                                    loadAfterDelay(context, adConfig, channels, callback);
                                } else {
                                    Logger.info(reason + "在竞价完成时,当前竞胜的渠道未渲染完成");
                                }
                            }
                        } else {
                            // A failed load also schedules a refill, just like the empty-bid
                            // branch below.
                            ErrorCodes.getCodeLoadFailed();
                            callback.onLoadFail(-6001, "未请求到有效广告");
                            loadAfterDelay(context, adConfig, channels, callback);
                        }
                    } else {
                        ErrorCodes.getCodeLoadFailed();
                        callback.onLoadFail(-6001, "所有渠道都未请求到有效广告");
                        loadAfterDelay(context, adConfig, channels, callback);
                    }
                } else {
                    // Nothing is reported and no refill is scheduled when the listener is null.
                    Logger.error(reason + "callback为空,无法回调");
                }
            }
        } catch (Throwable throwable) {
            // Refill errors are only logged; foreground errors reach the listener through
            // notifyLoadFail.
            if (isLoadCachePool) {
                Logger.error("激励视频请求缓存广告出现异常 : " + throwable);
            } else {
                notifyLoadFail(callback, "广告请求完成后处理异常: " + throwable);
            }
        }
    }

    /**
     * Every load failure in this class uses code -6001; a null callback is ignored without
     * logging.
     */
    public final void notifyLoadFail(DMRewardAdListener callback, String message) {
        if (callback != null) {
            ErrorCodes.getCodeLoadFailed();
            callback.onLoadFail(-6001, message);
        }
    }

    /**
     * Returns true only when the winner is rendered and the callback is present, after
     * onRenderSuccess has fired; a rendered winner with a null callback is logged and returns
     * false.
     */
    public final boolean renderWinner(CachedAd winner, DMRewardAdListener callback) {
        if (winner != null && winner.isRendered()) {
            if (callback != null) {
                callback.onRenderSuccess(winner.getAd());
                return true;
            }

            Logger.error("聚合SDK->激励视频->渲染完成,但是回调监听为空,无法回调");
        }
        return false;
    }
}
