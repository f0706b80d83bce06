/*
 * Wraps a loaded InterstitialAd (the inherited nativeAd) so it can be used as an insert ad. For
 * DSP slots, the bidding, pricing and id getters read from the wrapped ad; for other slots they
 * defer to the base class. Every delegating method checks nativeAd for null and falls back to a
 * fixed default. showInsert shows the wrapped ad and relays its exposure, close, error and click
 * callbacks to this object's own handlers. The view lifecycle hooks report to AdInteractionHelper.
 */
package ad.sdk.core.adapter.dsp.load.nativead;

import android.app.Activity;
import android.view.View;

import ad.config.AdManager2;
import ad.interstitial.InterstitialAd;
import ad.interstitial.InterstitialAdListener;
import app.ads.adapter.NativeAdUtils;
import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertAd;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class FeedNativeAd extends InsertAdImpl<InterstitialAd> implements InsertAd {

    public FeedNativeAd(InterstitialAd ad, AdRequest2 request) {
        super(ad, request);
    }

    @Override
    public void addFullMode() {
        // The base class is updated first and then the wrapped ad, so both layers agree on full
        // mode.
        super.addFullMode();
        if (nativeAd != null) {
            nativeAd.addFullMode();
        }
    }

    @Override
    public void biddingFail(int ecpm, int reason, String winnerContentProvider, BiddingReportBean report) {
        // A call without a wrapped ad does nothing.
        if (nativeAd == null) return;
        // Reason 2 is passed through unchanged and any other reason is sent as 1; for example,
        // reason 3 reaches notifyLoss as 1.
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
    public String getAbsCp() {
        // For DSP slots the cp comes from the slot's own config, not from the wrapped ad; a
        // missing content item or config gives an empty string.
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
        // Without a wrapped ad, a DSP slot reports a weight of 100.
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
        // The sensitivity likewise defaults to 100 when no ad was wrapped.
        if (nativeAd == null)
            return 100;
        else
            return nativeAd.getSensitivity();
    }

    @Override
    public String getRealRequestId() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getRealRequestId();
        }
        // An empty string stands in when there is no wrapped ad to supply the id.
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
        if (nativeAd == null)
            return "";
        else
            return nativeAd.getPlaceId();
    }

    @Override
    public boolean hasFullMode() {
        if (nativeAd != null) {
            return nativeAd.hasFullMode();
        }
        // With no wrapped ad, full mode is reported as absent.
        return false;
    }

    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null)
            return false;

        // The API manager decides from this wrapper's cp, which the loader copies from the loaded
        // ad; the wrapped ad is only checked for presence.
        return AdManager2.getApiManager().isSecondPrice(getCp());
    }

    @Override
    public boolean isBidding() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.isBidding();
        }
        // A DSP slot with no wrapped ad still counts as bidding.
        if (nativeAd == null)
            return true;
        else
            return nativeAd.isBidding();
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null)
            return false;

        // Compares this wrapper's cp with the wrapped ad's cp through the API manager.
        return AdManager2.getApiManager().isBivalence(getCp(), nativeAd.getCp());
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null)
            return false;
        return nativeAd.isValid();
    }

    /**
     * Pause and resume are left empty, so the wrapped ad sees neither.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null)
            return false;
        return nativeAd.isVerticalAd();
    }

    @Override
    public int width() {
        // Width and height are always 0 for this ad type.
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public void showInsert(Activity activity, InsertCallback listener) {
        // The base showInsert runs even when no ad is wrapped; only the native show is skipped.
        super.showInsert(activity, listener);
        if (nativeAd == null) return;
        // Only exposure, close, error and click reach this object; rendered, show, download,
        // progress, auto-close and skip events are dropped.
        nativeAd.show(activity, new InterstitialAdListener() {

            @Override
            public void onAdExposed() {
                FeedNativeAd.this.onAdExposed();
            }

            @Override
            public void onAdClose() {
                FeedNativeAd.this.onAdClose();
            }

            @Override
            public void onAdError(int code, String msg) {
                FeedNativeAd.this.onAdError(code, msg);
            }

            @Override
            public void onAdRendered() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onVideoProgress(int i) {

            }

            @Override
            public void onAdAutoClose() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClick() {
                FeedNativeAd.this.onAdClick();
            }
        });
    }

    @Override
    public void viewAppear() {
        // Appearance is reported as onAdAppear.
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewWillAppear(View view) {
        // Before the view appears, the view is passed to onViewClick.
        AdInteractionHelper.onViewClick(this,view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }
}
