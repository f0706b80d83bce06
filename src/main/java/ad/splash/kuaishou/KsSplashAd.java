/*
 * Adapts a KsSplashScreenAd to SplashAdObject so the splash can be bid on, shown and tracked. Bid
 * results go back to the SDK either as exposure-failed reports or as a bid ECPM, and an ad counts
 * as valid for 50 minutes after loading. showSplash gets the SDK's view and maps its callbacks
 * onto the base error, click, exposure and close hooks. View visibility events are forwarded to
 * AdInteractionHelper.
 */
package ad.splash.kuaishou;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.common.YYLog;

import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class KsSplashAd extends SplashAdObject<KsSplashScreenAd> {

    public KsSplashAd(KsSplashScreenAd config, AdRequest2 adContentItem) {
        super(config, adContentItem);
    }

    @Override
    public void biddingFail(int winEcpm, int lossCode, String ad_source_id, BiddingReportBean biddingReportBean) {
        // Both bid callbacks do nothing when no SDK ad is held.
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");
        AdExposureFailedReason report = new AdExposureFailedReason();
        report.winEcpm = winEcpm;
        // lossCode 0 marks the bid as below the floor price. In that case the report carries
        // getInsuredEcpm() instead of the winning price whenever insuredEcpm is nonzero; otherwise
        // it keeps the winning price as passed.
        if (lossCode == 0) { //竞价失败，价格低于底价
            report.adnType = 1;
            if (insuredEcpm != 0) {
                report.winEcpm = getInsuredEcpm();
            }
        } else {
            report.adnType = 2;
        }
        if (!TextUtils.isEmpty(ad_source_id)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(ad_source_id));
            report.adnName = AdSourceUtils.mapChannelName(ad_source_id);
        }

        if (biddingReportBean != null) {
            if (!TextUtils.isEmpty(biddingReportBean.adUserName)) {
                report.setAdUserName(biddingReportBean.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + biddingReportBean.adUserName);
            }
            if (!TextUtils.isEmpty(biddingReportBean.adTitle)) {
                report.setAdTitle(biddingReportBean.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + biddingReportBean.adTitle);
            }
        }

        // Reason codes sent to the SDK: lossCode 0 gives 1, lossCode 2 gives 3, and any other
        // value gives 2, with winEcpm overwritten by this ad's own getEcpm(). For example,
        // lossCode 1 with winEcpm 800 reports getEcpm(), not 800.
        if (lossCode == 0) { //竞价失败，价格低于底价
            String tips = "竞价广告低于底价，上报保价为: " + report.winEcpm;
            nativeAd.reportAdExposureFailed(1, report);
        } else if (lossCode == 2) {
            nativeAd.reportAdExposureFailed(3, report);
        } else {
            report.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, report);
        }
    }

    /**
     * Reports this ad's own getEcpm() as the bid price; the price argument is not used.
     */
    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.setBidEcpm(getEcpm());
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * 50*60*1000 is 3,000,000 ms, so an ad loaded at time t is valid up to t+2,999,999 ms and
     * invalid from t+3,000,000.
     */
    @Override
    public boolean isValid() {
        // 加载后50分钟内有效
        return System.currentTimeMillis() - loadAdTime < 50*60*1000;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 listener) {
        // The base showSplash runs first, even when no SDK ad is held and nothing is shown.
        super.showSplash(container, listener);
        if (nativeAd == null) {
            return;
        }
        View adView = nativeAd.getView(container.getContext(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdShowError(int code, String msg) {
                onAdError(code, msg);
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onAdShowStart() {
                onAdExposed();
            }

            // Normal end and skip both go to onAdClose, so the close hook cannot tell them apart.
            @Override
            public void onAdShowEnd() {
                onAdClose();
            }

            @Override
            public void onSkippedAd() {
                onAdClose();
            }
        });
        // Without a view the splash is closed at once and nothing is added to the container.
        if (adView == null) {
            onAdClose();
            return;
        }
        container.addView(adView);

    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View adView) {
        super.viewWillAppear(adView);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }
}
