/*
 * Wraps a loaded SplashAD as a SplashAdObject and SplashAd2 so shared splash code can show,
 * validate and settle bidding for it. showSplash lets the base class run, shows the ad in the
 * given container in full-screen or regular form depending on the layout, and then attaches a
 * download-confirm listener when the slot asks for one. viewWillAppear defers to the base class,
 * while the other view events go through AdInteractionHelper. Bidding results go to the SDK as win
 * and loss notices, with an extra loss reason for the no-ad case the loader reports.
 */
package adapter.gdt.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;

import java.util.HashMap;
import java.util.Map;

import app.ads.config.AdModeSwitch;
import ads.adapter.gdt.core.GdtAdUtils;
import app.ads.core.adapter.gdt.download.GdtDownloadConfirm;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAd2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * 广点通开屏广告包装实例
 */
public class SplashAdWrapper extends SplashAdObject<SplashAD> implements SplashAd2 {

    public SplashAdWrapper(SplashAD splashAd, AdRequest2 adSlot){
        super(splashAd, adSlot);
    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void resume() {

    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);
    }

    /**
     * The same three checks as the other wrappers apply: a held ad, a same-day ad when ad mode is
     * on, and the SDK's isValid result.
     */
    @Override
    public boolean isValid() {
        if (nativeAd == null){
            return false;
        }
        if (AdModeSwitch.isAdMode() && !isTodayAd()){
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public int width() {
        return 0;
    }


    @Override
    public void viewWillDisappear() {

        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {

        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void biddingSuccess(int secondEcpm) {
        if (nativeAd == null){
            return;
        }
        // The win notice sends secondEcpm, the price passed in by the caller.
        nativeAd.sendWinNotification(secondEcpm);
    }

    @Override
    public void biddingFail(int winEcpm, int failReason, String adId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // failReason 2 maps to loss reason 10001, 6 maps to 2 and any other value maps to 1. The
        // loader's onNoAD passes 6, so a no-ad result in mode 3 is reported as 2.
        Map<String, Object> params = new HashMap<>();
        params.put("winPrice", winEcpm);
        if (failReason == 2) {
            params.put("lossReason", 10001);
        } else if (failReason == 6) {
            params.put("lossReason", 2);
        } else {
            params.put("lossReason", 1);
        }
        params.put("adnId", GdtAdUtils.getPlatformCode(adId, biddingReportBean.bidding));
        nativeAd.sendLossNotification(params);
    }


    @Override
    public void showSplash(ViewGroup viewGroup, SplashInteractionListener2 listener) {
        // The base class runs first with the listener, even when no ad is held and nothing is
        // shown.
        super.showSplash(viewGroup, listener);
        if (nativeAd == null) {
            return;
        }

        // Layout 101 uses full-screen display, and any other layout uses the regular showAd into
        // viewGroup.
        if (getLayout() == 101){
            nativeAd.showFullScreenAd(viewGroup);
        }else {
            nativeAd.showAd(viewGroup);
        }

        //广点通自定义下载
        if (getSlot().localOption && getSlot().adContentItem.isAutoDownloadDisabled()){
            // The confirm listener is set after the show call, and only when the slot has the
            // local option and auto download is disabled, the same condition the interstitial
            // loader checks.
            nativeAd.setDownloadConfirmListener(GdtDownloadConfirm.downloadConfirmListener);
        }
    }
}
