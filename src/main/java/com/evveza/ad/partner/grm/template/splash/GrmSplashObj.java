/*
 * Wraps a loaded splash ad for display, lifecycle events and bidding. GrmSplash fills its weight,
 * absCp, reportCp and request data at load. showSplash attaches SDK callbacks that refresh the
 * same data from the shown ad's eCPM info on show and on click, before firing the base-class
 * exposure and click events. The weight, absCp and reportCp getters prefer the value stored here
 * and fall back to the base class when it is zero or empty. Bidding outcomes are passed back to
 * the SDK ad as win or loss calls.
 */
package com.evveza.ad.partner.grm.template.splash;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

public class GrmSplashObj extends SplashAdObject<CSJSplashAd> {

    /**
     * These fields override the base-class getters. A null or empty string, or a weight of zero,
     * means the base value is used instead.
     */
    public String absCp;
    public String reportCp;
    public int weight = 0;

    public GrmSplashObj(CSJSplashAd nativeAd, AdRequest2 adRequest2) {
        super(nativeAd, adRequest2);
    }

    /**
     * Re-resolves identity from show-time eCPM info, which may differ from the load-time best bid.
     * It updates the request id and slot id when they are non-empty, then looks up the local
     * config for that slot. Unlike the load path, a non-empty config cp is applied at once through
     * setCp. The config weight replaces any weight set at load, including one from a template
     * bean.
     */
    private void updateAdInfo(MediationAdEcpmInfo showEcpm) {
        if (showEcpm == null) {
            return;
        }
        String requestId = showEcpm.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            setAdRequestId(requestId);
        }
        String slotId = showEcpm.getSlotId();
        if (!TextUtils.isEmpty(slotId)) {
            getExtra().slotId = slotId;
            this.commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
            if (this.commonParams().getExtra().adConfig != null) {
                if (!TextUtils.isEmpty(this.commonParams().getExtra().adConfig.cp)) {
                    String cp = this.commonParams().getExtra().adConfig.cp;
                    getExtra().cp = cp;
                    setCp(cp);
                }
                weight = this.commonParams().getExtra().adConfig.cpWeight;
            }
        }
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    /**
     * The visibility hooks report resumed, dismissed and paused events through
     * AdInteractionHelper.
     */
    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdResumed(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The mediation manager is destroyed before the base class releases its own state.
        if (nativeAd != null && nativeAd.getMediationManager() != null) {
            nativeAd.getMediationManager().destroy();
        }
        super.destroy();
    }

    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 interaction) {
        // Base handling runs first, and nothing more happens if no ad was loaded.
        super.showSplash(container, interaction);
        if (nativeAd == null) {
            return;
        }
        // The listener is attached before the splash view is added to the container.
        nativeAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(final CSJSplashAd ad) {
                if (ad != null && ad.getMediationManager() != null && ad.getMediationManager().getShowEcpm() != null) {
                    updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                    // Same truncation as at load time, so "8.7" becomes 8. A missing or
                    // non-numeric value leaves the real eCPM unset.
                    try {
                        int ecpm = (int) Float.parseFloat(ad.getMediationManager().getShowEcpm().getEcpm());
                        commonParams().setRealEcpm(ecpm);
                    } catch (NumberFormatException | NullPointerException ignored) {
                    }
                }
                // Exposure is reported even when no show-time eCPM is available.
                onAdExposed();
            }

            @Override
            public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                onAdClose();
            }

            @Override
            public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                if (nativeAd != null && nativeAd.getMediationManager() != null && nativeAd.getMediationManager().getShowEcpm() != null) {
                    updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                }
                onAdClick();
            }
        });
        // A null splash view leaves the container unchanged. Otherwise the container must be
        // non-null.
        View splashView = nativeAd.getSplashView();
        if (splashView != null) {
            container.addView(splashView);
        }
    }

    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);
    }

    @Override
    public int getAdPriceWeight() {
        // A weight of 0 counts as unset, so a config cpWeight of 0 also falls back to the base
        // weight.
        if (weight != 0) {
            return weight;
        }
        return super.getAdPriceWeight();
    }

    @Override
    public String getAbsCp() {
        if (!TextUtils.isEmpty(absCp)) {
            return absCp;
        }
        return super.getAbsCp();
    }

    @Override
    public String getReportCp() {
        if (!TextUtils.isEmpty(reportCp)) {
            return reportCp;
        }
        return super.getReportCp();
    }

    @Override
    public boolean isValid() {
        // The ad stays valid for 3,000,000 ms, which is 50 minutes, after loadAdTime.
        return System.currentTimeMillis() - loadAdTime < 3000000;
    }

    @Override
    public void biddingSuccess(int winEcpm) {
        if (nativeAd != null) {
            // The winning price is passed to the SDK as a double.
            nativeAd.win((double) winEcpm);
        }
    }

    @Override
    public void biddingFail(int winEcpm, int lossCode, String winRemoteAdType, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // A lossCode of 2 selects reason "201", and any other code selects "102". The winner's
            // ad type is mapped through GrmUtils.getAdn.
            if (lossCode == 2) {
                nativeAd.loss((double) winEcpm, "201", GrmUtils.getAdn(winRemoteAdType));
            } else {
                nativeAd.loss((double) winEcpm, "102", GrmUtils.getAdn(winRemoteAdType));
            }
        }
    }
}
