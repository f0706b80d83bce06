/*
 * Wraps a loaded TTFullScreenVideoAd as an InsertAdImpl so the shared insert-ad flow can show it,
 * expire it, report bidding results and release it. absCp, reportCp and weight are set by the
 * loader. They override the superclass getters only when non-empty or non-zero. showInsert
 * registers an interaction listener and then calls showFullScreenVideoAd. On show or click, the
 * listener reads the shown ad's ecpm info again to refresh request id, slot, cp and weight before
 * reporting the event.
 */
package com.evveza.ad.partner.grm.template.insert;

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
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;

public class GrmInsertObj extends InsertAdImpl<TTFullScreenVideoAd> {
    public String absCp;
    public String reportCp;

    public GrmInsertObj(TTFullScreenVideoAd nativeAd, AdRequest2 adRequest) {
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
     * 0 means unset, so a configured weight of 0 cannot override the superclass value.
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
     * Refreshes the object from the ecpm info of the ad actually shown, which can differ from the
     * best-ecpm info used at load. Unlike the load path, it takes cp only from the slot config and
     * ignores template beans.
     */
    private void updateAdInfo(MediationAdEcpmInfo adEcpmInfo) {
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
        // Expires 45 minutes after loadAdTime, 45*60*1000 = 2,700,000 ms; exactly that age already
        // counts as expired.
        return System.currentTimeMillis() - loadAdTime < 45 * 60 * 1000;
    }

    public int height() {
        return 0;
    }

    public int width() {
        return 0;
    }

    public boolean isVerticalAd() {
        return false;
    }

    public void showInsert(Activity activity, InsertCallback listener) {
        // super.showInsert runs first, even when nativeAd is null and nothing gets shown.
        super.showInsert(activity, listener);

        if (nativeAd == null) {
            return;
        }
        // The listener is attached before showFullScreenVideoAd so that onAdShow cannot be missed.
        nativeAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

            @Override
            public void onAdShow() {
                // The show-time ecpm becomes the real ecpm in commonParams. If it is missing or
                // cannot be parsed, the previous value stays, and onAdExposed still fires.
                if (nativeAd != null && nativeAd.getMediationManager() != null && nativeAd.getMediationManager().getShowEcpm() != null) {
                    updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                    try {
                        int ecpm = (int) Float.parseFloat(nativeAd.getMediationManager().getShowEcpm().getEcpm());
                        commonParams().setRealEcpm(ecpm);
                    } catch (NumberFormatException | NullPointerException ignored) {
                    }
                }
                onAdExposed();
            }

            @Override
            public void onAdVideoBarClick() {
                // Info is refreshed before onAdClick so that click reporting sees the shown ad's
                // slot and cp.
                if (nativeAd != null && nativeAd.getMediationManager() != null && nativeAd.getMediationManager().getShowEcpm() != null) {
                    updateAdInfo(nativeAd.getMediationManager().getShowEcpm());
                }
                onAdClick();
            }

            @Override
            public void onAdClose() {
                // The qualified call reaches the outer object's onAdClose; calling it unqualified
                // would recurse into this listener method.
                GrmInsertObj.this.onAdClose();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onSkippedVideo() {

            }
        });
        nativeAd.showFullScreenVideoAd(activity);
    }

    public void biddingSuccess(int oppPrice) {
        if (nativeAd != null) {
            // oppPrice is widened to double for the SDK's win report.
            nativeAd.win((double) oppPrice);
        }
    }

    public void biddingFail(int oppPrice, int losReason, String adn, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // losReason 2 is sent as loss code "201" and every other reason as "102". adn is
            // converted through GrmUtils.getAdn in both cases.
            if (losReason == 2) {
                nativeAd.loss((double) oppPrice, "201", GrmUtils.getAdn(adn));
            } else {
                nativeAd.loss((double) oppPrice, "102", GrmUtils.getAdn(adn));
            }
        }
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

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The mediation manager is destroyed before the superclass cleanup runs.
        if (nativeAd != null && nativeAd.getMediationManager() != null) {
            nativeAd.getMediationManager().destroy();
        }
        super.destroy();
    }
}
