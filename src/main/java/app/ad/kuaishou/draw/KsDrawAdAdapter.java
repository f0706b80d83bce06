/*
 * Adapts a Kuaishou KsDrawAd to the TemplateNativeAd base so the shared template layer can show
 * its view, track clicks and exposures, and send bidding results back to the SDK. Clicks and
 * exposures are forwarded only after setListener has installed the SDK interaction listener.
 * Visibility hooks go to AdInteractionHelper, and the bidding report follows the same rules as the
 * native adapter: the code chooses the reason sent and which eCPM is reported.
 */
package app.ad.kuaishou.draw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateNativeAd;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class KsDrawAdAdapter extends TemplateNativeAd<KsDrawAd> {
    public KsDrawAdAdapter(KsDrawAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public View getView(Context context) {
        // This class keeps no cached view; each call asks nativeAd for the draw view again.
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getDrawView(context);
    }

    @Override
    public void setListener(TemplateAdListener listener) {
        // The base listener is stored first, even when nativeAd is null, and click and show events
        // reach it only after this method has run.
        super.setListener(listener);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                //广告点击
                onAdClick();
            }

            @Override
            public void onAdShow() {
                //广告曝光
                onAdExposed();
            }

            // Video playback events are received but not forwarded anywhere.
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayPause() {
            }

            @Override
            public void onVideoPlayResume() {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayError() {
            }
        });
    }

    /**
     * Width and height are always 0 here, whatever the draw ad contains.
     */
    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public boolean isValid() {
        return false;
    }

    /**
     * Price is ignored; the ad's own eCPM is sent as the winning bid.
     */
    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            nativeAd.setBidEcpm(getEcpm());
        }
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");

        AdExposureFailedReason failedReason = new AdExposureFailedReason();

        // winEcpm starts at the winning price; code 0 with a non-zero insuredEcpm swaps in
        // getInsuredEcpm() and uses adnType 1, and other codes use adnType 2.
        failedReason.winEcpm = price;

        if (code == 0) {
            failedReason.adnType = 1;
            if (insuredEcpm != 0) {
                failedReason.winEcpm = getInsuredEcpm();
            }
        } else {
            failedReason.adnType = 2;
        }

        // An empty or null winAd leaves adnName unset; otherwise the name is mapped by
        // AdSourceUtils.mapChannelName.
        if (!TextUtils.isEmpty(winAd)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(winAd));
            failedReason.adnName = AdSourceUtils.mapChannelName(winAd);
        }

        if (biddingReportBean != null) {
            if (!TextUtils.isEmpty(biddingReportBean.adUserName)) {
                failedReason.setAdUserName(biddingReportBean.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + biddingReportBean.adUserName);
            }

            if (!TextUtils.isEmpty(biddingReportBean.adTitle)) {
                failedReason.setAdTitle(biddingReportBean.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + biddingReportBean.adTitle);
            }
        }

        // Reason 1 is sent for code 0, 3 for code 2, and 2 otherwise, where winEcpm is replaced by
        // this ad's eCPM: price 800 with code 1 reports getEcpm(), not 800.
        if (code == 0) {
            String winatecpm = "竞价广告低于底价，上报保价为: " + failedReason.winEcpm;
            nativeAd.reportAdExposureFailed(1, failedReason);
        } else if (code == 2) {
            nativeAd.reportAdExposureFailed(3, failedReason);
        } else {
            failedReason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, failedReason);
        }

    }
}
