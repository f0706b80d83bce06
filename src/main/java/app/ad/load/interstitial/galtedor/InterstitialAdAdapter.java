/*
 * Adapts an SDK InterstitialAd to the shared InsertAdImpl contract, passing validity, display,
 * destruction and bidding results on to the wrapped object in the inherited nativeAd field. Each
 * method that touches nativeAd checks it for null first, so a missing SDK object gives a no-op or
 * a false result.
 */
package app.ad.load.interstitial.galtedor;

import android.app.Activity;

import com.galtedor.adsdk.interstitial.InterstitialAd;

import ad.request.AdRequest2;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * Wraps a loaded galtedor InterstitialAd. Validity comes from the SDK object itself.
 */
public class InterstitialAdAdapter extends InsertAdImpl<InterstitialAd> {


    public InterstitialAdAdapter(InterstitialAd nativeAd, AdRequest2 adRequest) {
        super(nativeAd, adRequest);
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

    @Override
    public void showInsert(Activity activity, InsertCallback callback) {
        // The superclass runs first with the callback; the SDK ad is shown only if it still
        // reports itself valid, otherwise nothing is displayed here.
        super.showInsert(activity, callback);
        if (nativeAd != null && nativeAd.isValid()) {
            nativeAd.show();
        }
    }

    @Override
    public boolean isValid() {
        if (nativeAd != null) {
            return nativeAd.isValid();
        }
        return false;
    }

    @Override
    public void destroy() {
        // The SDK object is released before the superclass cleanup runs.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd != null) {
            nativeAd.sendWinNotification(ecpm);
        }
    }

    @Override
    public void biddingFail(int ecpm, int adnId, String adnName, BiddingReportBean data) {
        if (nativeAd != null) {
            // Translate the loss code into the SDK's loss reason
            int reason = 4;
            if (adnId == 0) {
                reason = 1;
            } else if (adnId == 4 || adnId == 2) {
                reason = 3;
            }
            nativeAd.sendLossNotification(ecpm, reason);
        }
    }
}
