/*
 * Wraps a loaded Sigmob interstitial so the app's insert-ad layer can show it, check its age and
 * report auction results back to the SDK. The loader builds it after a successful load. showInsert
 * runs the base class step and then pushes the price and shows the ad, while the view lifecycle
 * hooks forward to AdInteractionHelper. biddingSuccess and biddingFail each fill an info map for
 * the SDK's win or loss notification, and destroy releases the inherited nativeAd before the base
 * class.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;

import java.util.HashMap;
import java.util.Map;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import app.ad.sigmob.SigmobMapper;
import ad.sdk.report.bid.model.BiddingReportBean;

public class InterstitialAdAdapter extends InsertAdImpl<WindNewInterstitialAd> {
    public InterstitialAdAdapter(WindNewInterstitialAd interstitialAd, AdRequest2 request) {
        super(interstitialAd, request);
    }

    @Override
    public int height() {
        // The interstitial reports no size of its own; width also returns 0.
        return 0;
    }

    @Override
    public boolean isValid() {
        // Valid for 6,600,000 ms (110 minutes) after the load time in commonParams, so an ad
        // loaded 110 minutes and 1 ms ago is rejected.
        return System.currentTimeMillis() - commonParams().loadTime() <= 6600000;
    }

    @Override
    public void viewWillAppear(View clickView) {
        AdInteractionHelper.onViewClick(this, clickView);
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
        AdInteractionHelper.onAdAppear(this);
    }
    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public void showInsert(Activity activity,  InsertCallback adListener) {
        // The base class step runs first, and the real eCPM is set on the SDK ad just before show,
        // which gets an empty options map.
        super.showInsert(activity, adListener);
        if (nativeAd != null) {
            nativeAd.setBidEcpm(getRealEcpm());
            HashMap<String, String> options = new HashMap<>();
            nativeAd.show(options);
        }
    }

    @Override
    public void biddingSuccess(int secondEcpm) {
        if (nativeAd != null) {
            Map<String, Object> infoMap = new HashMap<>();
            // The auction price is the second price passed in, while HIGHEST_LOSS_PRICE carries
            // this ad's own real eCPM.
            infoMap.put("AUCTION_PRICE", secondEcpm);
            infoMap.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            infoMap.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(infoMap);
        }
    }

    @Override
    public void biddingFail(int winEcpm, int lossReason, String winAdnId, BiddingReportBean biddingReportBean) {

        if (nativeAd != null) {
            Map<String, Object> infoMap = new HashMap<>();
            infoMap.put("AUCTION_PRICE", winEcpm);
            infoMap.put("CURRENCY", "CNY");
            // Loss reasons 2 and 4 map to fixed SDK code strings; every other value, including 0,
            // is reported as the SDK's low-price reason.
            if (lossReason == 2) {
                infoMap.put("LOSS_REASON", "2000");
            } else if (lossReason == 4) {
                infoMap.put("LOSS_REASON", "2001");
            } else {
                infoMap.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
            }
            infoMap.put("ADN_ID", SigmobMapper.toChannelId(winAdnId));
            nativeAd.sendLossNotificationWithInfo(infoMap);
        }
    }
}
