/*
 * Base class for ad channel adapters. loadPlatformConfig finds this channel's DSP entry in the
 * aggregate SDK config by getChannelId() and stores its appId and zone options; fillTrackerConfig
 * copies them onto an AdInfo. loadChannelSplashAd calls requestSplash directly once checkInit
 * passes. Otherwise it polls on a per-instance HandlerThread every 100 ms for up to about 500 ms,
 * and the requesting flag turns away another splash load while a wait is pending. Banner and
 * native loads report "not supported" unless a subclass overrides them.
 */
package com.bririvan.sdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.bririvan.sdk.callback.ChannelSdkAdapter;
import com.bririvan.sdk.callback.EmptyChannelCallback;
import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.callback.RewardAdCallback;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.proto.UnionConfig;
import com.bririvan.sdk.config3.ServiceLocator;
import com.bririvan.sdk.device.Logger;
import com.bririvan.sdk.device.ViewUtils;
import com.bririvan.sdk.model.AdInfo;

import java.util.List;

/**
 * Subclasses supply getChannelId and usually override initChannel, checkInit and requestSplash;
 * the defaults here do nothing or return false.
 */
public abstract class AbstractChannel implements ChannelSdkAdapter{

    /**
     * Empty until loadPlatformConfig finds a matching DSP; loadChannelSplashAd treats an empty
     * appId as missing configuration.
     */
    public String appId = "";
    /**
     * Stays null until a matching DSP is found; it is not reset when a later lookup finds no
     * match, so earlier values persist.
     */
    public List<UnionConfig.UnionZoneOption> zoneOptions;
    /**
     * Created lazily by obtainHandler and cleared by releaseThread together with initHandler, both
     * under the instance lock.
     */
    public HandlerThread initThread;
    public Handler initHandler;
    /**
     * Set to true while a splash load waits for initialization; both exits of the polling runnable
     * clear it through setInitializing.
     */
    public volatile boolean requesting = false;

    public void initChannel(Context context) {
    }

    /**
     * With this default of false, a splash load never succeeds directly and always ends in the 500
     * ms timeout path.
     */
    public boolean checkInit(){
        return false;
    }

    public abstract int getChannelId();

    /**
     * Used as the log prefix and in the polling thread's name.
     */
    public String name() {
        String className = this.getClass().getName();
        return ViewUtils.getSimpleName(className);
    }

    /**
     * Sets the channel id, appId and given zone id on adInfo, then copies the union zone id,
     * margin and expand data from the first zone option whose id equals adZoneId. With no match
     * those fields are left untouched. Any exception is caught and logged.
     */
    public void fillTrackerConfig(AdInfo adInfo,String adZoneId,String printTrackerLine){
        // 保存渠道配置
        try{
            if(adInfo != null){
                int nUnionDspId = getChannelId();
                adInfo.setUnionDspId(nUnionDspId);
                //保存渠道配置
                adInfo.setUnionAppId(appId);
                adInfo.setAdZoneId(adZoneId);

                //保存配置 - ssp
                if(zoneOptions != null && zoneOptions.size() > 0){
                    for(int i = 0; i < zoneOptions.size(); i++){
                        UnionConfig.UnionZoneOption unionOption = zoneOptions.get(i);
                        if(unionOption != null){
                            String adzoneId = unionOption.getAdZoneId();
                            if(adzoneId.equals(adZoneId)){
                                //相同广告位则保存 - ssp-tracker
                                adInfo.setUnionAdZoneId(unionOption.getUnionAdZoneId());
                                adInfo.setProfitMargin(unionOption.getProfitMargin());
                                adInfo.setExpandData(unionOption.getExpandData());
                                // Stops at the first match, so a later duplicate zone id is
                                // ignored.
                                break;
                            }
                        }
                    }
                }
                //打印调试日志
                Logger.debug(name() + printTrackerLine + adInfo);
            }
        }catch(Throwable tr){
            Logger.error(name() + "addConfig()发生异常 : "+tr);
        }
    }

    /**
     * Takes the first DSP option whose id equals getChannelId() and returns at once. With no
     * match, appId and zoneOptions keep their current values. Errors are only logged.
     */
    public void loadPlatformConfig() {
        try {
            List<UnionConfig.UnionDspOption> dspList = ServiceLocator.getAggregateSdkConfig().getDspOptions();
            // 取出渠道appid
            if (dspList != null && dspList.size() > 0) {
                for (int i=0;i<dspList.size();i++) {
                    UnionConfig.UnionDspOption unionDspOption = dspList.get(i);
                    if (unionDspOption != null) {
                        int unionDspId = unionDspOption.getUnionDspId();
                        if (unionDspId == getChannelId()) {
                            appId = unionDspOption.getUnionAppid();
                            unionDspOption.getExpandChannelId();
                            zoneOptions = unionDspOption.getUnionZoneOptionList();
                            return;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            Logger.error(name() + "initPlatformAdConfig()异常 : " + tr);
        }
    }

    public void loadChannelSplashAd(final Context context, final DMAdConfig adConfig, final RewardAdCallback adCallback){
        try{
            Logger.info("触发开屏请求的渠道 : " + name());
            // 加载渠道配置
            loadPlatformConfig();
            // A request needs both a non-empty appId and at least one zone option.
            if (!TextUtils.isEmpty(appId) && zoneOptions != null && !zoneOptions.isEmpty()) {
                if (checkInit()) {
                    requestSplash(context,adConfig, adCallback);
                } else {
                    // A second splash load made while a poll is pending is rejected at once with
                    // an error callback.
                    if (requesting) {
                        reportError(adCallback, "上一次请求还在等待初始化中");
                        return;
                    }
                    requesting = true;
                    // Polling runs on the init HandlerThread, so requestSplash may run there
                    // rather than on the caller's thread.
                    final Handler handler = obtainHandler();
                    final long startTime = System.currentTimeMillis();
                    // 轮询等待渠道初始化完成，超时后放弃本次请求
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The runnable reposts every 100 ms. Checks at roughly 0, 100 … 500 ms
                            // continue, and the first run after 500 ms gives up. It clears the
                            // flag and quits the thread, reports the error, then calls initChannel
                            // so that a later request may find the channel ready.
                            if (System.currentTimeMillis() - startTime > 500) {
                                setInitializing(AbstractChannel.this, false);
                                releaseChannelThread(AbstractChannel.this);
                                reportErrorOf(AbstractChannel.this, adCallback, "渠道未初始化成功");
                                initChannel(context);
                                return;
                            }

                            if (checkInit()) {
                                // The flag is cleared and the thread quit before requestSplash.
                                // quitSafely only drops future messages, so this run finishes
                                // normally.
                                setInitializing(AbstractChannel.this, false);
                                releaseChannelThread(AbstractChannel.this);
                                requestSplash(context,adConfig, adCallback);
                            } else {
                                // Reposts this same runnable, keeping the original startTime for
                                // the timeout check.
                                handler.postDelayed(this, 100);
                            }
                        }
                    });
                }
            } else {
                reportError(adCallback, "渠道参数配置获取为空");
            }

        }catch(Throwable tr){
            // Exceptions thrown on the caller's thread are turned into an error callback.
            // Exceptions inside the polling runnable are not caught here.
            reportError(adCallback, "处理开屏请求异常 :" + tr);
        }
    }

    /**
     * Default for channels without banner support: the callback's error method is called at once.
     */
    public void loadChannelBannerAd(Context context, DMAdConfig dmAdConfig, boolean reqBidding, final InteractionAdCallback interactionAdCallback) {
        if (interactionAdCallback != null) {
            interactionAdCallback.onInteractionAdError("该渠道未接入banner广告");
        }
    }

    /**
     * Native loads report through onCancel rather than an error method.
     */
    public void loadChannelNativeAd(Context context, DMAdConfig dmAdConfig, boolean reqBidding, EmptyChannelCallback emptyChannelCallback) {
        if (emptyChannelCallback != null) {
            emptyChannelCallback.onCancel("该渠道未接入自渲染信息流广告");
        }
    }

    public void requestSplash(Context context,DMAdConfig adConfig,RewardAdCallback adCallback) {
        // implemented in subclasses
    }

    /**
     * quitSafely lets messages already due finish but drops delayed ones, so a pending 100 ms poll
     * is discarded.
     */
    public final synchronized void releaseThread() {
        if (initThread != null) {
            initThread.quitSafely();
            initThread = null;
            initHandler = null;
        }
    }

    /**
     * Starts a new thread when none exists or the previous one has ended, so each call after
     * releaseThread gets a fresh looper.
     */
    public final synchronized Handler obtainHandler() {
        if (initThread == null || !initThread.isAlive()) {
            initThread = new HandlerThread("CheckInit-" + name());
            initThread.start();
            initHandler = new Handler(initThread.getLooper());
        }
        return initHandler;
    }

    /**
     * Static forwarders used by the anonymous polling Runnable; each acts on the instance passed
     * in.
     */
    public static void releaseChannelThread(AbstractChannel abstractChannel) {
        abstractChannel.releaseThread();
    }

    public static void reportErrorOf(AbstractChannel abstractChannel, RewardAdCallback adCallback, String msg) {
        abstractChannel.reportError(adCallback, msg);
    }

    public final void reportError(RewardAdCallback adCallback, String msg) {
        if (adCallback != null) {
            adCallback.onRewardAdError(msg);
        }
    }

    /**
     * Assigns the volatile field and returns the value just written.
     */
    public static boolean setInitializing(AbstractChannel abstractChannel, boolean requesting) {
        return abstractChannel.requesting = requesting;
    }

}
