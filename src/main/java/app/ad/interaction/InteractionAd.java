/*
 * Wraps one loaded interaction ad as an InsertAdImpl and shows it through the SDK when showInsert
 * is called. showInsert installs a listener that maps click to onAdClick, show to onAdExposed, and
 * both dismissal and render error to onAdClose, then displays the ad on the given Activity. Size
 * is reported as 0 by 0, the ad always counts as vertical, and it stays valid for 50 minutes after
 * loading.
 */
package app.ad.interaction;

import android.app.Activity;

import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.model.AdError;

import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class InteractionAd extends InsertAdImpl<PtgInteractionAd> {

    public InteractionAd(PtgInteractionAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {
        // After destroy nativeAd is null, so a later showInsert runs only the base step and shows
        // nothing.
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // The same 3,000,000 ms window as the feed ad: loaded 10 minutes ago is valid, 51 minutes
        // ago is not.
        return System.currentTimeMillis() - loadAdTime < 50 * 60 * 1000L;
    }

    @Override
    public void pause() {
        // nothing to do ...
    }

    @Override
    public void resume() {
        // nothing to do ...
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
    public void biddingSuccess(int adHighPrice) {

    }

    @Override
    public void biddingFail(int adHighPrice, int adAdPosition, String winCp, BiddingReportBean winBidReportBean) {

    }

    @Override
    public void showInsert(Activity context, InsertCallback callback) {
        // The base step runs first, even when nativeAd is null.
        super.showInsert(context, callback);
        if (nativeAd == null) {
            return;
        }
        // The listener is set before showInteractionAd so it is in place when the ad appears.
        nativeAd.setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onAdDismiss() {
                onAdClose();
            }

            @Override
            public void onRenderError(AdError adError) {
                // A render failure is handled like a close, so the close path runs even when
                // nothing was shown.
                onAdClose();
            }
        });
        nativeAd.showInteractionAd(context);
    }
}
