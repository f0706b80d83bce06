/*
 * Wraps a loaded TTRewardVideoAd as a RewardAdObject, the handle the shared reward flow uses to
 * show the ad, grant rewards, report bids and release resources. The loader sets absCp, reportCp
 * and weight, and the getters prefer them when non-empty or non-zero. showReward attaches an
 * interaction listener before showRewardVideoAd. That listener refreshes slot, cp and weight from
 * the shown ecpm info on show and click, and turns SDK events into exposure, click, close, error
 * and reward callbacks.
 */
package com.evveza.ad.partner.grm.template.reward;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.partner.grm.cum.GrmUtil;

import ad.callback.AdInteractionHelper;
import ad.request.AdRequest2;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;

public class GrmRewardObj extends RewardAdObject<TTRewardVideoAd> {
    public String absCp;
    public String reportCp;

    public GrmRewardObj(TTRewardVideoAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
    }

    public String getAbsCp() {
        if (!TextUtils.isEmpty(absCp)) {
            return absCp;
        }
        return super.getAbsCp();
    }

    public int weight = 0;

    /**
     * A weight of 0 means unset and defers to the superclass.
     */
    public int getAdPriceWeight() {
        if (weight != 0) {
            return weight;
        }
        return super.getAdPriceWeight();
    }

    public String getReportCp() {
        if (!TextUtils.isEmpty(reportCp)) {
            return reportCp;
        }
        return super.getReportCp();
    }

    /**
     * Same refresh as at load time but driven by the shown ad's ecpm info. It sets cp and realCp
     * only from a non-empty slot-config cp.
     */
    private void updateRewardInfo(MediationAdEcpmInfo adEcpmInfo) {
        if (adEcpmInfo == null) {
            return;
        }
        String requestId = adEcpmInfo.getRequestId();
        if (!TextUtils.isEmpty(requestId)) {
            setAdRequestId(requestId);
        }
        String slotId = adEcpmInfo.getSlotId();
        if (!TextUtils.isEmpty(slotId)) {
            getExtra().slotId = slotId;

            commonParams().getExtra().adConfig = GrmUtil.getAdConfigByPlaceId(slotId);
            if (commonParams().getExtra().adConfig != null) {
                if (!TextUtils.isEmpty(commonParams().getExtra().adConfig.cp)) {
                    String cp = commonParams().getExtra().adConfig.cp;
                    getExtra().realCp = cp;
                    setCp(cp);
                }
                weight = commonParams().getExtra().adConfig.cpWeight;
            }
        }
    }

    public boolean isValid() {
        // Valid for 50 minutes, 3,000,000 ms, with exactly that age still valid, unlike the strict
        // 45-minute check of the insert object.
        return System.currentTimeMillis() - loadAdTime <= 50 * 60 * 1000;
    }

    public int height() {
        return 0;
    }

    public int width() {
        return 0;
    }

    public boolean isVerticalAd() {
        // Always true, whereas the insert object reports false.
        return true;
    }

    public void showReward(Activity activity, RewardAdListener listener) {
        // The superclass call runs before the null check, so it happens even when there is no ad
        // to show.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        // The listener must be registered before showRewardVideoAd so that early show events are
        // caught.
        nativeAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {


            @Override
            public void onRewardVerify(boolean verify, int amount, String name, int code, String msg) {

            }

            @Override
            public void onAdShow() {
                if (nativeAd != null && nativeAd.getMediationManager() != null && nativeAd.getMediationManager().getShowEcpm() != null) {
                    updateRewardInfo(nativeAd.getMediationManager().getShowEcpm());
                    // Empty strings are skipped before parsing, so only malformed numbers reach
                    // the catch, and the previous real ecpm then stays.
                    String ecpmStr = nativeAd.getMediationManager().getShowEcpm().getEcpm();
                    if (!TextUtils.isEmpty(ecpmStr)) {
                        try {
                            int ecpm = (int) Float.parseFloat(ecpmStr);
                            commonParams().setRealEcpm(ecpm);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                onAdExposed();
            }

            @Override
            public void onAdVideoBarClick() {
                if (nativeAd != null && nativeAd.getMediationManager() != null && nativeAd.getMediationManager().getShowEcpm() != null) {
                    updateRewardInfo(nativeAd.getMediationManager().getShowEcpm());
                }
                onAdClick();
            }

            @Override
            public void onAdClose() {
                // Qualified so that the outer object's close handling runs instead of recursing
                // into this listener method.
                GrmRewardObj.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                // Video errors are reported with code 0 and a fixed message.
                GrmRewardObj.this.onVideoError(0, "onVideoError");
            }

            @Override
            public void onRewardArrived(boolean verify, int type, Bundle extra) {
                // onReward fires only when the SDK verified the reward.
                if (verify) {
                    onReward();
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        nativeAd.showRewardVideoAd(activity);
    }

    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    public void biddingSuccess(int upPrice) {
        if (nativeAd != null) {
            // upPrice is widened to double for the SDK win notification.
            nativeAd.win((double) upPrice);
        }
    }

    public void biddingFail(int upPrice, int losReason, String adn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // losReason 2 is sent as "201" and anything else as "102", with adn converted through
            // GrmUtils.getAdn.
            if (losReason == 2) {
                nativeAd.loss((double) upPrice, "201", GrmUtils.getAdn(adn));
            } else {
                nativeAd.loss((double) upPrice, "102", GrmUtils.getAdn(adn));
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
    public void destroy() {
        // The mediation manager is released before the superclass destroy.
        if (nativeAd != null && nativeAd.getMediationManager() != null) {
            nativeAd.getMediationManager().destroy();
        }
        super.destroy();
    }
}
