/*
 * Runs one splash ad auction across several ad channels and reports the result through a
 * DMSplashAdListener. loadSplash creates a CacheSession, schedules a total timeout and starts one
 * load per channel on a pool. Each channel's callback stores its ad and trackers in the session
 * and then counts itself as finished. runAuction runs once per session, started by whichever comes
 * first: the timeout or the last channel finishing. Render success goes through notifySuccess,
 * which waits until both the auction has picked a winner and that winner's channel has rendered,
 * so the two may finish in either order.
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
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.report.ErrorCodes;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 聚合SDK->开屏广告聚合管理器
 * 对开屏广告加载, 竞价, 回调流程进行管理
 * */
public class SplashAdLoader extends AdBidManager{
    /** 标识渠道竞价的优胜者*/
    public volatile CachedAd winner;
    /** 胜者广告是否已经渲染完成, 尝试回调标识符*/
    public volatile boolean ready = false;
    /** 已渲染完成的渠道, 用于在竞价结束后确认胜者是否已渲染*/
    private final Set<AbstractChannel> renderedChannels = Collections.synchronizedSet(new HashSet<AbstractChannel>());

    /**
     * Returns at once; every result reaches the listener later from pool threads. An empty channel
     * list starts no loads, so only the timeout runs the auction, which then reports that no
     * channel returned an ad.
     */
    public void loadSplash(final Context context,
                           final DMAdConfig config,
                           final List<AbstractChannel> channels,
                           final DMSplashAdListener callback){
        // A null channel list fails on size() and lands in the catch, which reports a load failure
        // instead of throwing to the caller.
        try{
            // Without a listener there is nobody to tell, so nothing is scheduled or loaded.
            if (callback == null) {
                Logger.error("聚合SDK->开屏->listener为空,开屏广告无法回调");
                return;
            }
            /* 聚合管理器缓存类, 包含缓存列表,上报列表,超时任务*/
            final CacheSession session = new CacheSession();
            // Fixed at start and compared against the session counter; with 3 channels, the third
            // finished call brings the count to 3 and settles early.
            final int totalCount = channels.size();

            /* 设置延迟任务：SDK总超时后触发竞价*/
            session.refreshTask=delayedPool.schedule(() -> onTimeout(context,config,session,callback),
                    SdkDefaults.connectTimeoutMs,
                    TimeUnit.MILLISECONDS);

            // Channel loads may run concurrently, and so may their callbacks, which all write into
            // the same session.
            for (final AbstractChannel channel : channels) {
                requestPool.execute(()->{
                    loadChannel(channel,context,config,session,totalCount,callback);
                });
            }
        }catch (Throwable e){
            notifyFail(callback,"开屏广告处理出现异常 : "+e);
        }
    }


    /**
     * 总超时触发: 由CacheSession.refreshTask在SdkDefaults.connectTimeoutMs之后调用
     */
    private void onTimeout(final Context context,
                           final DMAdConfig config,
                           final CacheSession session,
                           final DMSplashAdListener callback) {
        runAuction(context,config,session,callback,"超时触发");
    }

    /**
     * 将某个渠道的发广告逻辑封装进loadChannel
     * 便于线程池统一调用
     * */
    private void loadChannel(final AbstractChannel channel,
                             final Context context,
                             final DMAdConfig config,
                             final CacheSession cacheSession,
                             final int totalCount,
                             final DMSplashAdListener callback) {
        final String channelName = channel.name();
        try {
            channel.loadChannelSplashAd(context,
                    config,
                    new RewardAdCallback(){
                        @Override
                        public void onRewardAdLoaded(DMTemplateAd ad, AdInfo info) {
                            // The loss tracker is recorded before the price filter, so a dropped
                            // cheap bid still shows up in the bid report.
                            try {
                                /* 过滤低于2分钱的广告, 其余加入候选列表*/
                                addBidTracker(cacheSession.lossTrackers,info,channelName+"->开屏->");
                                // The floor applies only to third-party channels; for example, a
                                // third-party price of 1 is logged and left out of cachedAds,
                                // while other channels pass at any price.
                                if (isThirdPartyChannel(channelName) && ad.getBidPrice()<2){
                                    Logger.error(channelName+"->开屏广告原价低于2分钱,不参与竞价,广告请求失败, price = "+ad.getBidPrice());
                                }else{
                                    cacheSession.cachedAds.add(new CachedAd(channel, ad, info));
                                }
                                cacheSession.bidTrackers.add(buildDspTracker(channel.getChannelId(),info));
                            } catch (Throwable e) {
                                Logger.error(channelName+"开屏->onLoadSuccess处理异常: "+e);
                            } finally{
                                // In finally so that every load callback counts exactly once, even
                                // if handling throws; otherwise the auction would wait for the
                                // timeout.
                                onChannelFinished(context,config,totalCount,cacheSession,callback);
                            }
                        }

                        @Override
                        public void onRenderFail(int errCode, String errMsg) {
                            Logger.error("开屏广告渲染失败的渠道: "+channelName);

                            /* 防止非胜者推广告 */
                            if (winner==null || channel != winner.getChannel()) {
                                return;
                            }
                            if (callback!=null){
                                callback.onRenderFail(errCode,errMsg);
                            }
                        }
                        @Override
                        public void onRewardAdCached(DMTemplateAd dmTemplateAd, String msg) {
                            /* 防止非胜者推广告 */
                            if (winner!=null && channel != winner.getChannel()) {
                                return;
                            }
                            renderedChannels.add(channel);
                            ready=true;
                            notifySuccess(callback);
                        }
                        @Override
                        public void onRewardAdReady(AdInfo info, String msg) {
                            Logger.error("开屏广告请求失败的渠道: "+channelName);
                            // This failure path still adds a DSP tracker, so the channel appears
                            // in the request report.
                            cacheSession.bidTrackers.add(buildDspTracker(channel.getChannelId(),info));
                            onChannelFinished(context,config,totalCount,cacheSession,callback);
                        }
                        @Override
                        public void onRewardAdError(String msg) {
                            Logger.error("开屏广告请求取消的渠道: "+channelName+", msg : "+msg);
                            onChannelFinished(context,config,totalCount,cacheSession,callback);
                        }
                    });
        } catch (Throwable e) {
            Logger.error(channelName+"->开屏请求异常: "+e);
            // A synchronous throw from the channel still counts as finished, so it does not hold
            // up early settlement.
            onChannelFinished(context,config,totalCount,cacheSession,callback);
        }
    }

    /**
     * 该渠道请求完成，累加计数；若全部渠道均已完成则提前结算，无需等超时
     */
    public final void onChannelFinished(final Context context,
                                   final DMAdConfig config,
                                   final int totalCount,
                                   final CacheSession cacheSession,
                                   final DMSplashAdListener callback) {
        // Uses >= rather than ==, so a channel that calls back more than once also reaches
        // runAuction; tryClaim turns such later calls away.
        int count = cacheSession.requestCount.incrementAndGet();
        if (count >= totalCount) {
            runAuction(context, config, cacheSession, callback, "所有渠道都请求完成");
        }
    }


    /**
     * 超时或所有渠道都请求完成时进入竞价结算, 只执行第一次
     * */
    public final void runAuction(final Context context,
                            final DMAdConfig config,
                            final CacheSession cacheSession,
                            final DMSplashAdListener callback,
                            String tag) {
        try {
            /* 保证竞价分支只执行第一次*/
            if (!cacheSession.tryClaim()) {
                Logger.error(tag+"竞价逻辑已执行过,跳过");
                return;
            }
            Logger.info("开屏->"+tag+",开始处理竞价");
            // When every channel finishes first, this stops the pending timeout from starting a
            // second, rejected auction.
            cacheSession.cancelRefresh();

            // Both reports are queued on a worker thread and skipped when their list is empty.
            if (cacheSession.bidTrackers.size()>0){
                UnionReporter.reportUnionRequest(context,
                        60002,
                        "https://tracker.example/union/req",
                        config.getCodeId(),
                        cacheSession.bidTrackers,
                        "开屏->广告请求渠道列表->");
            }

            if (cacheSession.lossTrackers.size()>0){
                UnionReporter.reportUnionRequest(context,
                        60002,
                        "https://tracker.example/union/bid",
                        config.getCodeId(),
                        cacheSession.lossTrackers,
                        "开屏->广告出价渠道列表->");
            }

            if (callback != null) {
                // Ads that arrive after this point are still added to cachedAds but are never
                // considered.
                if (cacheSession.cachedAds.size() > 0) {
                    /* 选择胜者并上报胜者竞价结果 */
                    this.winner = selectWinningBid(context,
                            60002,
                            cacheSession.cachedAds,
                            config.getCodeId(),
                            "开屏广告");

                    // selectWinningBid may return null even with candidates, so that case is
                    // reported as a failure.
                    if (this.winner!=null){
                        /* 回调广告请求成功*/
                        callback.onLoadSuccess(winner.getAd());
                        // Covers the case where the winner rendered before the auction ended;
                        // otherwise a later onRewardAdCached call completes the render callback.
                        notifySuccess(callback);
                    }else{
                        notifyFail(callback,"未请求到有效广告");
                    }
                } else {
                    notifyFail(callback,"所有渠道都未请求到有效广告");
                }
            }else{
                Logger.error("callback为空,开屏广告无法回调");
            }
        } catch (Throwable e) {
            notifyFail(callback,"广告请求完成后处理异常: " + e);
        }
    }

    /**
     * 回调广告加载失败
     * */
    public final void notifyFail(final DMSplashAdListener callback,
                            String msg){
        // Every failure uses the same code; only the message tells the causes apart.
        if (callback != null){
            ErrorCodes.getInstance();
            callback.onLoadFail(-6001,msg);
        }
    }

    /**
     * 胜者广告渲染完成后回调渲染成功
     * */
    public final void notifySuccess(final DMSplashAdListener callback){
        // The render callback fires at most once per readiness. Both winner and ready must be set,
        // the winner's channel must have rendered, and ready is reset before the call.
        if(winner == null || !ready || !renderedChannels.contains(winner.getChannel())){
            return;
        }

        ready=false;
        // Clearing the set means a later render success needs a fresh render notice from the
        // winner's channel.
        renderedChannels.clear();

        if (callback !=null){
            callback.onRenderSuccess(winner.getAd());
            // The winner is cleared only when the listener was called, which stops a repeat render
            // callback for the same ad.
            winner = null;
        }else{
            Logger.error("开屏广告渲染完成,但是回调监听为空,无法回调");
        }
    }
}
