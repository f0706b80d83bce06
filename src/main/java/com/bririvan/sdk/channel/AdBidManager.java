/*
 * Engine for choosing among competing channel ads. selectWinningBid makes one pass over candidate
 * CachedAds, keeps the highest price, empties the input list and tells each loser the winning
 * price, batching tracker reports to UnionReporter. requestCachedAd adds that winner to a cache
 * pool kept sorted by price. The shared static requestPool and delayedPool run request work and
 * scheduled tasks. A CacheSession bundles the per-request state: the scheduled refresh, a one-shot
 * claim flag, a counter and synchronized lists of ads and trackers.
 */
package com.bririvan.sdk.channel;

import android.content.Context;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionTracker;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.model.CachedAd;
import com.bririvan.sdk.model.NativeAdImpl;
import com.bririvan.sdk.nativecache.UnionReporter;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.bririvan.sdk.platform.utils.OpenUtils;
import com.bririvan.sdk.render.TemplateAdImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 广告请求引擎
 */
public class AdBidManager {

    /**
     * 缓存会话：一次缓存请求的状态
     */
    public static class CacheSession {
        /** 定时任务 */
        public volatile ScheduledFuture<?> refreshTask;
        /** 领取标记 */
        public final AtomicBoolean claimed = new AtomicBoolean(false);
        /** 计数器 */
        public final AtomicInteger requestCount = new AtomicInteger(0);
        /** 缓存广告列表 */
        public final List<CachedAd> cachedAds = Collections.synchronizedList(new ArrayList<CachedAd>());
        /** 竞价 Tracker */
        public final List<UnionTracker.UnionDspTracker> bidTrackers =
                Collections.synchronizedList(new ArrayList<UnionTracker.UnionDspTracker>());
        /**
         * Like the other lists it is wrapped with Collections.synchronizedList, which serializes
         * single add or get calls from pool threads. Iterating still requires holding the list's
         * lock.
         */
        public final List<UnionTracker.UnionDspTracker> requestTrackers =
                Collections.synchronizedList(new ArrayList<UnionTracker.UnionDspTracker>());

        /** 取消未完成的定时任务 */
        public void cancelRefresh() {
            // cancel(false) does not interrupt a task already running. The field is cleared only
            // when the task was still pending.
            if (refreshTask != null && !refreshTask.isDone()) {
                refreshTask.cancel(false);
                refreshTask = null;
            }
        }

        /** CAS 领取 — 仅首次调用返回 true */
        public boolean tryClaim() {
            return claimed.compareAndSet(false, true);
        }
    }

    /**
     * int: 核心线程数 初始线程池大小
     * int: 最大线程数
     * long: 线程最大空闲时间
     * TimeUnit: 时间单位为秒
     * BlockingQueue<Runnable>: 线程等待队列,最多等待100个任务
     * RejectedExecutionHandler 当线程池满时，打印日志并启动新线程执行
     */
    public static  final ThreadPoolExecutor requestPool = new ThreadPoolExecutor(
            10,40, 60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(100),
            (r, executor) -> {
                // Reached once 10 core threads are busy, the 100-slot queue is full and 30 more
                // threads have started. With long-running tasks the 141st submission lands here
                // and runs on a new unpooled thread instead of being rejected.
                Logger.error("广告并发请求线程池已满,启动溢出线程执行");
                final Thread thread = new Thread(r);
                thread.start();
            });

    // 定时任务线程池
    public static final ScheduledThreadPoolExecutor delayedPool = new ScheduledThreadPoolExecutor(10);
    static{
        // Lets idle threads of both pools exit after 60 seconds, including core threads.
        // requestPool's 60-second keep-alive comes from its constructor.
        delayedPool.setKeepAliveTime(60L, TimeUnit.SECONDS);
        delayedPool.allowCoreThreadTimeOut(true);
        requestPool.allowCoreThreadTimeOut(true);
    }
    /**
     * 广告竞价排序选取最大的SSP模板广告
     */
    public CachedAd selectWinningBid(Context context, int unionDspId,
                                     List<CachedAd> cacheAdList, String codeId, String printLog){
        // Single pass: each candidate that does not beat the current winner, or a replaced winner,
        // goes to losers. Null entries are skipped.
        CachedAd winner = null;
        // 准备竞价失败的集合，用于上报竞价上报接口
        List<CachedAd> losers = new ArrayList<>();
        if (null != cacheAdList && cacheAdList.size() > 0){
            for (int i = 0; i < cacheAdList.size(); i++){
                CachedAd current = cacheAdList.get(i);
                if (null == current){
                    continue;
                }
                Logger.debug(printLog + "竞价渠道: " + current.getChannelName() + " ,价格 = " + current.getPrice() + " 分,竞价渠道 : " + cacheAdList.size() + " 个");
                if (null == winner){
                    winner = current;
                } else {
                    // The comparison is strict, so ties keep the earlier entry. For prices 50, 80,
                    // 80 the second ad wins and the first and third lose.
                    if (current.getPrice() > winner.getPrice()) {
                        // winner 竞价失败
                        losers.add(winner);
                        winner = current;
                    } else {
                        // current 竞价失败
                        losers.add(current);
                    }
                }
            }
            // The caller's candidate list is emptied even when no winner is found among non-null
            // entries.
            cacheAdList.clear();
        }

        if (null != winner){
            Long winPrice = winner.getPrice();
            Logger.info(printLog + "竞价成功的渠道: " +  winner.getChannelName() + " ,价格 = " + winPrice + " 分");
            if (null != losers && losers.size() > 0){
                // 引擎内部上报竞价失败渠道
                List<UnionTracker.UnionDspTracker> lTrackers = new ArrayList<>();
                for (int i = 0; i < losers.size(); i++) {
                    CachedAd lAd = losers.get(i);
                    if (null == lAd){
                        continue;
                    }
                    AdInfo lInfo = lAd.getAdInfo();
                    String channelName = lAd.getChannelName();
                    DMTemplateAd lTemplateAd = lAd.getTemplateAd();
                    DMNativeAd nativeAd = lAd.getNativeAd();
                    // A template ad takes precedence over a native one. A loser with neither is
                    // skipped without any report.
                    if (null != lTemplateAd){
                        Logger.error(printLog + "竞价失败的渠道: " +  channelName + " ,价格 = " + lTemplateAd.getBidPrice() + " 分");
                        if (lTemplateAd instanceof TemplateAdImpl){
                            TemplateAdImpl lTemplateAdImpl = ((TemplateAdImpl) lTemplateAd);
                            if (lInfo != null) {
                                // Internal implementations with AdInfo get lTrackers so their loss
                                // can be batched. Other implementations are told directly through
                                // biddingFailed.
                                lTemplateAdImpl.requestBidding(lTrackers,
                                        lInfo, winPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                            }
                        } else {
                            lTemplateAd.biddingFailed(winPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                        }
                    } else if (null != nativeAd) {
                        // 自渲染竞价失败的上报
                        Logger.error(printLog + "自渲染竞价失败的渠道: " +  channelName + " ,价格 = " + nativeAd.getBidPrice() + " 分");
                        if (nativeAd instanceof NativeAdImpl){
                            NativeAdImpl nativeAdImpl = ((NativeAdImpl) nativeAd);
                            if (lInfo != null) {
                                nativeAdImpl.reportBiddingFailed(lTrackers,
                                        lInfo, winPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                            }
                        } else {
                            nativeAd.biddingFailed(winPrice, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
                        }
                    }
                }
                // 上报请求竞价失败的渠道
                if (lTrackers.size() > 0) {
                    // One batch report per auction, sent only when at least one internal loser
                    // added a tracker.
                    UnionReporter.reportUnionRequest(context,
                            unionDspId,"https://track.example/union/lwin",
                            codeId, lTrackers,
                            printLog + "->竞价失败渠道列表->");
                }
            }else{
                // Reached when only one valid candidate existed.
                Logger.error(printLog + "竞价失败的渠道为空,无需上报渠道竞价失败");
            }
        }
        return winner;
    }

    /**
     * 竞价选取最大的SSP模板广告并加入缓存池
     */
    public void requestCachedAd(Context context,int unionDspId,List<CachedAd> cacheAdList,
                                List<CachedAd> cachePool, DMAdConfig adConfig, String printLog){
        // Runs the auction on cacheAdList and adds the winner, with time window saved and codeId
        // replaced by the config's, into cachePool. Null or empty inputs are only logged.
        if (null != cacheAdList && cacheAdList.size() > 0){
            if (null != cachePool && null != adConfig){
                CachedAd winner = selectWinningBid(context,unionDspId,cacheAdList, adConfig.getCodeId(), printLog);
                if (null != winner){
                    // 保存起止时间
                    winner.saveCacheTime();
                    // 统一CodeId
                    winner.setCodeId(adConfig.getCodeId());
                    // 渠道缓存填充
                    cachePool.add(winner);
                    // 降序排列 : 价格降序、结束时间升序
                    Collections.sort(cachePool, new Comparator<CachedAd>() {
                        @Override
                        public int compare(CachedAd o1, CachedAd o2) {
                            int compareVal = Long.compare(o2.getPrice(), o1.getPrice());
                            if (0 == compareVal)
                                return Long.compare(o1.getEndTime(), o2.getEndTime());
                            else
                                return compareVal;
                        }
                    });
                }else{
                    Logger.error(printLog +  "未请求到有效的缓存广告");
                }
            }else{
                Logger.error(printLog +  "缓存池或配置为空,未请求到有效的缓存广告");
            }
        }else{
            Logger.error(printLog +  "请求失败");
        }
    }

    /**
     *  组装渠道的广告出价 - tracker
     */
    public void addBidTracker(List<UnionTracker.UnionDspTracker> unionDspTrackerList,
                              AdInfo adInfo, String printTrackerLine){
        // Null list or AdInfo is skipped silently. The tracker itself is built by
        // OpenUtils.createChannelTracker.
        if(unionDspTrackerList != null && adInfo != null){
            UnionTracker.UnionDspTracker unionDspTracker = OpenUtils.createChannelTracker(adInfo,
                    "聚合SDK->" + printTrackerLine +"组装广告出价Tracker->");
            unionDspTrackerList.add(unionDspTracker);
        }
    }

    /**
     * Case-insensitive comparison against a fixed literal. A null sdkVersion throws
     * NullPointerException.
     */
    public boolean isThirdPartyChannel(String sdkVersion){
        return !sdkVersion.equalsIgnoreCase("domob");
    }

    /**
     * UnionDspRequest-tracker
     */
    public UnionTracker.UnionDspTracker buildDspTracker(int unionDspId, AdInfo adInfo){
        // The DSP id is set first. If a later setter throws, for example a protobuf setter given a
        // null string, the error is logged and the partly filled builder is still built and
        // returned.
        UnionTracker.UnionDspTracker.Builder unionDspTracker = UnionTracker.UnionDspTracker.newBuilder();//渠道的tracker
        try{
            unionDspTracker.setUnionDspId(unionDspId);
            // 渠道填充AdParam实体类
            if(null != adInfo){
                unionDspTracker.setUnionAppid(adInfo.getUnionAppId());
                unionDspTracker.setUnionAdZoneId(adInfo.getUnionAdZoneId());
            }
        }catch(Throwable tr){
            try{
                // The inner catch swallows even a logging failure, so a tracker is always
                // returned.
                Logger.error(unionDspId + "渠道组装req-tracker异常 : "+tr.toString());
            }catch(Throwable tr2){

            }
        }
        return unionDspTracker.build();
    }
}
