/*
 * Adapts a SplashNativeAd to the splash ad object. For DSP slots the bid, price and id getters
 * read the wrapped ad; for other slots they defer to the base class. destroy releases the wrapped
 * ad before the base cleanup. showSplash shows the wrapped ad into a ViewGroup and relays its
 * callbacks, copying the ad's info tag into the extras before a click is reported.
 * isWrappedAdReady lets callers ask whether the wrapped ad can be shown.
 */
package ad.splash.load;

import android.view.View;
import android.view.ViewGroup;

import ad.config.AdManager2;
import ad.splash3.SplashAdInteractionListener;
import ad.splash3.SplashNativeAd;
import app.ads.adapter.NativeAdUtils;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAdWrapper extends SplashAdObject<SplashNativeAd> implements SplashAdReady {

    public SplashAdWrapper(SplashNativeAd ad, AdRequest2 request2) {
        super(ad, request2);
    }

    @Override
    public void biddingFail(int ecpm, int reason, String winnerContentProvider, BiddingReportBean report) {
        if (nativeAd == null) return;
        // Reason 2 is forwarded as 2 and every other reason as 1; with no wrapped ad the call is
        // ignored.
        if (reason == 2)
            nativeAd.notifyLoss(ecpm, 2, winnerContentProvider);
        else
            nativeAd.notifyLoss(ecpm, 1, winnerContentProvider);
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) return;
        nativeAd.biddingSuccess(ecpm);
    }

    @Override
    public void destroy() {
        // The wrapped ad is released before the base destroy runs.
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public String getAbsCp() {
        // DSP slots take the cp from their content item config, or an empty string when the item
        // or config is missing.
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAbsCp();
        }
        if (nativeAdSlot.adContentItem != null
                && nativeAdSlot.adContentItem.config != null) {
            return nativeAdSlot.adContentItem.config.cp;
        }
        return "";
    }

    @Override
    public int getAdPriceWeight() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAdPriceWeight();
        }
        // 100 is the weight used when no ad is wrapped.
        if (nativeAd == null)
            return 100;
        else
            return nativeAd.getWeight();
    }

    @Override
    public int getAdSensitivity() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAdSensitivity();
        }
        // Sensitivity for DSP slots is read from the wrapped ad's rank, defaulting to 100.
        if (nativeAd == null)
            return 100;
        else
            return nativeAd.getRank();
    }

    @Override
    public String getRealRequestId() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getRealRequestId();
        }
        if (nativeAd == null)
            return "";
        else
            return nativeAd.getRealRequestId();
    }

    @Override
    public String getRequestPlaceId() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getRequestPlaceId();
        }
        // The place id comes from the wrapped ad's getId.
        if (nativeAd == null)
            return "";
        else
            return nativeAd.getId();
    }

    @Override
    public int getWindEcpm() {
        // With no wrapped ad the ecpm is 0.
        if (nativeAd == null)
            return 0;
        return nativeAd.getWindEcpm();
    }

    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null)
            return false;

        // The API manager decides from this wrapper's cp; the wrapped ad only needs to exist.
        return AdManager2.getApiManager().isHuaweiApi(getCp());
    }

    @Override
    public boolean isBidding() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.isBidding();
        }
        // A DSP slot without a wrapped ad reports that it is bidding.
        if (nativeAd == null)
            return true;
        else
            return nativeAd.isBidding();
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null)
            return false;

        // The API manager compares this wrapper's cp with the wrapped ad's cp.
        return AdManager2.getApiManager().isSpecialApi(getCp(), nativeAd.getCp());
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null)
            return false;

        return nativeAd.isValid();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isApiAd() {
        // Always reports that this is an API ad.
        return true;
    }

    @Override
    public boolean isWrappedAdReady() {
        // A missing wrapped ad counts as ready; otherwise canShow decides.
        if (nativeAd == null)
            return true;
        else
            return nativeAd.canShow();
    }

    @Override
    public boolean isVerticalAd() {

        // Always reported as vertical, whatever the wrapped ad is.
        return true;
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
    public void showSplash(ViewGroup viewGroup, SplashInteractionListener2 listener) {
        // The base showSplash runs first, even when there is no wrapped ad to show.
        super.showSplash(viewGroup, listener);
        if (nativeAd == null) return;
        // Auto-close is relayed as onAdClose, so both kinds of close reach the same handler;
        // download start and the tips dialog are relayed too, while rendered, show, progress, skip
        // and countdown are ignored.
        nativeAd.show(viewGroup, new SplashAdInteractionListener() {
            @Override
            public void onAdRendered() {

            }

            @Override
            public void onAdExposed() {
                SplashAdWrapper.this.onAdExposed();
            }

            @Override
            public void onAdClose() {
                SplashAdWrapper.this.onAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                SplashAdWrapper.this.onAdError(code, msg);
            }

            @Override
            public void onStartDownload() {
                SplashAdWrapper.this.onStartDownload();
            }

            public void onDownloadTipsDialogShow() {
                SplashAdWrapper.this.onDownloadTipsDialogShow();
            }

            public void onDownloadTipsDialogDismiss() {
                SplashAdWrapper.this.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdAutoClose() {
                SplashAdWrapper.this.onAdClose();
            }

            @Override
            public void onVideoProgress(int i) {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onCountdown(int i) {

            }

            @Override
            public void onAdClick() {
                try {
                    // The ad's info tag is copied into the extras' adTag before the click is reported,
                    // so click handling can read it.
                    if (nativeAd != null)
                        commonParams().getExtra().adTag = nativeAd.getInfoTag();
                    SplashAdWrapper.this.onAdClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void viewAppear() {
        // Appearance is reported as onAdShown.
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewWillAppear(View view) {
        // Left to the base class behavior.
        super.viewWillAppear(view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        // Reported to AdInteractionHelper as a pause.
        AdInteractionHelper.onAdPaused(this);
    }
}
