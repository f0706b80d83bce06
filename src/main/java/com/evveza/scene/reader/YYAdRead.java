/*
 * Reader scene of type 3 that, on show and on resume, fetches the per-book ad config and fans its
 * fields out to the ad managers and stores. It then passes the whole config to the registered
 * ConfigCallback. configCallback is captured when loadAd is called and invoked on success, so it
 * must be set before onShow or onResume. readState is static, so the value from the latest config
 * is shared by every instance. Chapter progress is pushed as one count to both the exit-read pop
 * and the full insert manager.
 */
package com.evveza.scene.reader;

import android.app.Activity;

import com.evveza.scene.base.AdVirtualScene;

import java.util.List;

import app.base.net.http.callback.AdCallback;
import app.cache.ad.AppListMatcher;
import app.cache.ad.RewardCache;
import app.exitpop.ExitAppPopAd;
import app.exitpop.ExitReadPopAd;
import app.fullscreen.FullScreenAdManager;
import app.fullscreen.CpcAdManager;
import app.ad.fullinsert.FullInsertAdManager;
import ya.b.y0.yi.fullscreen.FullScreenAdController;
import app.config3.ConfigControl;
import ad.store.AdLocalStore;
import app.ads.core.GdtAdClearSetting;
import app.config.model.AdConfig2;
import app.config.model.item.ChapterAdConfig;
import app.config.model.item.DynamicRequest;
import app.config.model.item.SlideConfig;
import app.config.model.item.TimeWindow;
import ad.sdk.report.bid.AdKeywordFilter;
import ad.sdk.report.bid.ConfigDispatcher;
import ad.sdk.report.bid.ConfigHolder;
import app.config.state.AdDialogConfig;
import app.ad.reader.callback.ConfigCallback;
import app.ad.reader.callback.ReadSupportListener;
import app.config2.AdManager2;
import app.clipboard.ClipboardHelper;

public class YYAdRead extends AdVirtualScene implements ReadSupportListener {
    /**
     * Static and shared by all instances; it is set from isShowCancelAdsBtn, and isReading
     * compares it with 1.
     */
    public static int readState;
    /**
     * 书籍信息相关
     */
    public int bookId;
    public ConfigCallback configCallback;
    /**
     * Becomes true only when the slide switch equals 2, and keeps its last value when the slide
     * config is null.
     */
    public boolean vipOnly = false;

    public DynamicRequest config;

    public YYAdRead() {
        super(3);
    }

    /**
     * isEnter is true from onShow and false from onResume, and random mode on CpcAdManager is
     * enabled only in the true case. The two calls after requestConfig run once it returns,
     * whether or not its callback has fired.
     */
    private void loadAd(int adBookId, ConfigCallback cb, boolean isEnter) {
        requestConfig(adBookId, new AdCallback<AdConfig2>() {
            @Override
            public void onSuccess(AdConfig2 config) {
                // A null config skips every store below, including the callback.
                if (config == null) {
                    return;
                }
                FullScreenAdManager.getInstance().applyConfig(config.touchCfg);
                if(isEnter){
                    CpcAdManager.getInstance().enableRandom();
                }
                ConfigDispatcher.dispatch(config.secondOrderList);
                GdtAdClearSetting.saveClearNotTodayAd(config.clearAdGdt);
                AdDialogConfig.setCommonConfig(config.startBookAd);
                ConfigHolder.updateConfigs(config.multiCfg);
                ConfigHolder.setMode(config.cmifs);
                AdKeywordFilter.updateConfig(config.commerceAd);
                setConfig(config.dynamicReq);
                setReadState((config.isShowCancelAdsBtn));
                RewardCache.getInstance().setReadAdCfg(config);
                AppListMatcher.getInstance().setAppListConfig(config.appList);
                AdDialogConfig.updateConfigTime(config.buckaCfg);
                AdDialogConfig.setChapterEndEnabled(config.trafficCfg);
                applyChapterRule(config.pdfcCfg);
                FullScreenAdController.getInstance().setTouchCfg(config.treasureBoxCfg);
                List<TimeWindow> rewardConfig = config.adChapter;
                // The adChapter windows are wrapped in a new ChapterAdConfig before saving, so
                // even a null list is saved inside a wrapper.
                ChapterAdConfig reward = new ChapterAdConfig();
                reward.chapters = rewardConfig;
                AdLocalStore.saveRewardConfig(reward);
                AdDialogConfig.setEnabled(config.isAdClosed);
                AdDialogConfig.setChapterEndConfig(config.chapterEndAd);
                // Called last, so the callback sees every setting above already applied.
                cb.onConfigLoaded(config);
            }

            @Override
            public void onFailure(int code, String errorMsg) {

            }
        });
        AdManager2.getInstance().disableEnabled();
        FullInsertAdManager.getInstance().loadConfig();
    }

    @Override
    public void onShow(Activity activity) {
        super.onShow(activity);
        loadAd(bookId, configCallback, true);
        onLoadFailed(bookId);
        new ClipboardHelper().checkClipboardCode(activity);
        ConfigControl.getInstance().loadConfigWithOrigin(87, 87, null, null);
    }

    @Override
    public void onHide() {
        super.onHide();
        // The book id is reset to 0, so the next onResume loads for book 0 unless setBookId is
        // called first.
        AdDialogConfig.setChapterEndConfig(null);
        CpcAdManager.getInstance().resetConfigKey();
        setBookId(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same load as onShow, except that CpcAdManager random mode is not enabled.
        loadAd(bookId, configCallback, false);
        onLoadFailed(bookId);
        ConfigControl.getInstance().loadConfigWithOrigin(87, 87, null, null);
    }

    public DynamicRequest getConfig() {
        return config;
    }

    public boolean isVipOnly() {
        return vipOnly;
    }

    public boolean isReading() {
        return readState == 1;
    }

    public void releaseResources() {
        // This calls app.ad.manager2.AdManager2, not the imported app.config2.AdManager2.
        app.ad.manager2.AdManager2.refreshSign();
        ExitAppPopAd.getInstance().requestAdIfEligible();
    }

    public void setBookId(int id) {
        bookId = id;
    }


    public void setReadState(int readState) {

        YYAdRead.readState = readState;
    }

    public void setConfigCallback(ConfigCallback configCallback) {
        this.configCallback = configCallback;
    }

    public void setConfig(DynamicRequest config) {
        this.config = config;
    }

    public void applyChapterRule(SlideConfig pdfcCfg) {
        if (pdfcCfg != null) {
            // slideSwitch 2 gives true, and any other value such as 0 or 1 gives false.
            vipOnly = pdfcCfg.slideSwitch == 2;
        }
    }

    public void updateReadProgress(int oldChapter, int newChapter) {
        // Going from chapter 3 to 7 gives 4, while going from 5 to 3 is clamped to 0, so the count
        // is never negative.
        int count = newChapter - oldChapter;
        if (count <= 0) {
            count = 0;
        }
        setCount(count);
    }

    /** The chapters read, for the exit-read pop and the full insert. */
    public void setCount(int count) {
        // Both receive the same count, so the two managers stay in step.
        ExitReadPopAd.getInstance().setReadChapterCount(count);
        FullInsertAdManager.getInstance().setReadChapterCount(count);
    }

    public void release() {
    }
}
