/*
 * Wraps a loaded full-screen video ad for the app's full-screen ad interface and adds mediation
 * data on top of the base class. The public absCp, reportCp and weight fields are set by the
 * loader and override the base getters only when non-empty or non-zero. showFullScreen installs an
 * SDK interaction listener and then shows the ad. On show or bar click the listener refreshes the
 * request id, slot, cp and weight from the ecpm info of the ad actually shown, so load-time values
 * can be replaced. Bidding results and destroy are passed on to the SDK ad and its mediation
 * manager.
 */
package com.evveza.ad.partner.grm.template.fullscreen;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;

import ad.callback.AdInteractionHelper;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.fullscreen.impl.FullScreenAdImpl;
import app.ad.fullscreen.impl.FullScreenVideoCallback;

public class GrmFullScreenObj extends FullScreenAdImpl<TTFullScreenVideoAd> {

    public String absCp;
    public String reportCp;
    public int weight = 0;

    public GrmFullScreenObj(TTFullScreenVideoAd ad, AdRequest2 adReq) {
        super(ad, adReq);
    }

    /**
     * 更新请求id、cp和weight
     *
     */
    private void updateAdInfo(MediationAdEcpmInfo adInfo) {
        // A null info leaves everything unchanged. The request id is replaced only by a non-empty
        // id, and cp and adnCp change only when a config is found and its cp is non-empty. weight
        // takes cpWeight even when that is 0, and a 0 weight makes getAdPriceWeight fall back to
        // the base value.
        if (adInfo == null) {
            return;
        }
        String realRequestId = adInfo.getRequestId();
        if (!TextUtils.isEmpty(realRequestId)) {
            setAdRequestId(realRequestId);
        }

        String placeId = adInfo.getSlotId();
        if (!TextUtils.isEmpty(placeId)) {
            getExtra().slotId = placeId;
            commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(placeId);
            if (commonParams().getExtra().adConfig != null) {
                if (!TextUtils.isEmpty(commonParams().getExtra().adConfig.cp)) {
                    String cp = commonParams().getExtra().adConfig.cp;
                    getExtra().adnCp = cp;
                    setCp(cp);
                }
                weight = commonParams().getExtra().adConfig.cpWeight;
            }
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void biddingFail(int winPrice, int lossReason, String adn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // A lossReason of 2 is reported with code "201" and any other value with "102"; the
            // integer price is widened to double for the SDK.
            if (lossReason == 2) {
                nativeAd.loss((double) winPrice, "201", GrmUtils.getAdn(adn));
            } else {
                nativeAd.loss((double) winPrice, "102", GrmUtils.getAdn(adn));
            }
        }
    }

    @Override
    public void biddingSuccess(int winPrice) {
        if (nativeAd != null) {
            nativeAd.win((double) winPrice);
        }
    }

    @Override
    public boolean isValid() {
        // An ad is valid for 45 minutes after loadAdTime, which is 2,700,000 ms: 44 minutes after
        // load gives true, and 45 minutes gives false.
        return (System.currentTimeMillis() - loadAdTime) < 45 * 60 * 1000;
    }

    @Override
    public void destroy() {
        // The mediation manager is destroyed before the base class cleanup runs.
        if (nativeAd != null) {
            if (nativeAd.getMediationManager() != null) {
                nativeAd.getMediationManager().destroy();
            }
        }
        super.destroy();
    }

    @Override
    public int width() {
        // Width and height are reported as 0, and isVerticalAd returns false even though the
        // loader requests vertical orientation.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }


    @Override
    public String getAbsCp() {
        if (!TextUtils.isEmpty(absCp)) {
            return absCp;
        }
        return super.getAbsCp();
    }

    @Override
    public int getAdPriceWeight() {
        // A weight of 0 counts as unset.
        if (weight != 0) {
            return weight;
        }
        return super.getAdPriceWeight();
    }

    @Override
    public String getReportCp() {
        if (!TextUtils.isEmpty(reportCp)) {
            return reportCp;
        }
        return super.getReportCp();
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void showFullScreen(Activity activity, FullScreenVideoCallback callback) {
        // The base show logic runs first. With no SDK ad, no listener is set and nothing is shown.
        super.showFullScreen(activity, callback);
        if (nativeAd == null) {
            return;
        }
        // The listener is installed before showFullScreenVideoAd so that it receives the callbacks
        // from this show.
        nativeAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // 展示广告，并获得当前展示广告的信息
                if (nativeAd != null) {
                    if (nativeAd.getMediationManager() != null) {
                        if (nativeAd.getMediationManager().getShowEcpm() != null) {
                            // Slot info is refreshed before the real ecpm is read. "8.7" gives 8,
                            // while an unparseable or null value leaves the real ecpm unset;
                            // onAdExposed fires in every case.
                            updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                            try {
                                int realEcpm = (int) Float.parseFloat(nativeAd.getMediationManager().getShowEcpm().getEcpm());
                                commonParams().setRealEcpm(realEcpm);
                            } catch (NumberFormatException | NullPointerException ignored) {
                            }
                        }
                    }
                }
                onAdExposed();
            }

            @Override
            public void onAdVideoBarClick() {
                if (nativeAd != null) {
                    if (nativeAd.getMediationManager() != null) {
                        if (nativeAd.getMediationManager().getShowEcpm() != null) {
                            // A click refreshes slot info but not the real ecpm.
                            updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                        }
                    }
                }
                onAdClick();
            }

            @Override
            public void onAdClose() {
                // Qualified with the outer class so it calls the wrapper's method rather than this
                // listener's own onAdClose.
                GrmFullScreenObj.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {
                playCompletion();
            }

            @Override
            public void onSkippedVideo() {
                // Qualified for the same reason, so the outer onSkippedVideo is called.
                GrmFullScreenObj.this.onSkippedVideo();
            }
        });
        nativeAd.showFullScreenVideoAd(activity);
    }
}
