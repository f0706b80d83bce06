/*
 * Wraps one loaded Kuaishou feed ad in TemplateNativeAd so the ad layer can price it, display it
 * and receive its events. setListener routes SDK clicks, shows and download-tip dialog events into
 * the base class hooks. getView asks the SDK for the feed view, and bidding results go back
 * through biddingSuccess or biddingFail. SDK calls are skipped while the wrapped nativeAd is null.
 */
package ks.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import ad.request.AdRequest2;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateNativeAd;

public class KsFeedAd2 extends TemplateNativeAd<KsFeedAd> {

    public KsFeedAd2(KsFeedAd ksFeedAd, AdRequest2 slot) {
        super(ksFeedAd, slot);


    }

    @Override
    public int width() {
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
    public boolean isValid() {
        return false;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Sends getEcpm(), the price the loader copied from the SDK, back to the SDK as the winning
     * bid.
     */
    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setBidEcpm(getEcpm());

    }

    /**
     * Reports the loss with a code chosen by adnType: 0 gives code 1, 2 gives code 3, and any
     * other value gives code 2. For example, winEcpm 500 with adnType 0 and a nonzero insuredEcpm
     * goes out as getInsuredEcpm() under reason.adnType 1. With adnType 5, reason.adnType is set
     * to 2 and 500 is replaced with getEcpm().
     */
    @Override
    public void biddingFail(int winEcpm, int adnType, String winAdn, BiddingReportBean report) {
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");
        AdExposureFailedReason reason = new AdExposureFailedReason();
        reason.winEcpm = winEcpm;
        if (adnType == 0){
            reason.adnType = 1;
            if (insuredEcpm != 0) {
                reason.winEcpm = getInsuredEcpm();
            }
        }
        else {
            reason.adnType = 2;
        }
        // The winner's channel name passes through AdSourceUtils.mapChannelName; a null or empty
        // name leaves adnName unset.
        if (!TextUtils.isEmpty(winAdn)){
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(winAdn));
            reason.adnName = AdSourceUtils.mapChannelName(winAdn);
        }
        if (report != null) {
            if (!TextUtils.isEmpty(report.adUserName)) {
                reason.setAdUserName(report.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + report.adUserName);
            }
            if (!TextUtils.isEmpty(report.adTitle)) {
                reason.setAdTitle(report.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + report.adTitle);
            }
        }
        if (adnType == 0) {
            String s = "竞价广告低于底价，上报保价为: " + reason.winEcpm;
            nativeAd.reportAdExposureFailed(1, reason);

        } else if (adnType == 2) {
            nativeAd.reportAdExposureFailed(3, reason);
        } else {
            reason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, reason);
        }
    }

    /**
     * The base listener is stored first, so it is kept even when nativeAd is null and no SDK
     * listener gets attached.
     */
    @Override
    public void setListener(TemplateAdListener templateAdListener) {
        super.setListener(templateAdListener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onDislikeClicked() {

            }

            @Override
            public void onDownloadTipsDialogShow() {
                KsFeedAd2.this.onDownloadTipsDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                KsFeedAd2.this.onDownloadTipsDialogDismiss();
            }
        });
    }

    /**
     * These lifecycle hooks forward this wrapper to AdInteractionHelper; viewWillAppear also hands
     * its view to onViewClick.
     */
    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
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
    public void destroy() {
        super.destroy();

    }

    /**
     * Returns null when no SDK ad is wrapped; otherwise the SDK builds the feed view for the given
     * context.
     */
    @Override
    public View getView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getFeedView(context);
    }
}
