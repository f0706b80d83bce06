/*
 * Wraps a loaded Sigmob WindAd splash object as a SplashAdObject so shared code can show it in a
 * container, expire it and settle bids on it. Bid results are passed to the SDK's win or loss
 * notification as info maps. Each SDK call is skipped when the wrapped object is null.
 */
package app.ad.splash3;

import android.view.ViewGroup;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.WindAdBiddingLossReason;

import java.util.HashMap;
import java.util.Map;

import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import app.ad.sigmob.SigmobMapper;
import ad.sdk.report.bid.model.BiddingReportBean;

public class SplashAdapter extends SplashAdObject<WindSplashAD> {

    public SplashAdapter(WindSplashAD sdkAdObj, AdRequest2 adRequest) {
        super(sdkAdObj, adRequest);
    }

    @Override
    public void biddingFail(int lossEcpm, int code, String lossWinnerAdNetworkID, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("AUCTION_PRICE", lossEcpm);
            info.put("CURRENCY", "CNY");
            // Code 2 sends "2000", code 4 sends "2001", and any other code sends the SDK's
            // low-price loss reason.
            if (code ==2){
                info.put("LOSS_REASON", "2000");
            }else if (code ==4){
                info.put("LOSS_REASON", "2001");
            }else {
                info.put("LOSS_REASON", WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode());
            }
            //竞败广告平台ID
            String sigmobLossId = SigmobMapper.toChannelId(lossWinnerAdNetworkID);
            info.put("ADN_ID", sigmobLossId);
            nativeAd.sendLossNotificationWithInfo(info);
        }
    }

    @Override
    public void biddingSuccess(int highEcpm) {
        if (nativeAd != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("AUCTION_PRICE", highEcpm);
            // The caller's price is reported as the auction price, and this ad's real eCPM as the
            // highest losing price.
            info.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            info.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(info);
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public boolean isValid() {
        long interval = System.currentTimeMillis() - commonParams().loadTime();
        // Splash ads expire sooner than rewarded ones: 40 × 60 × 1000 = 2,400,000 ms after
        // loading.
        long validTime = 40 * 60 * 1000L;
        return interval <= validTime;
    }

    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 listener) {
        // The base class runs before the SDK renders the ad into the given container.
        super.showSplash(container, listener);
        if (nativeAd != null) {
            nativeAd.show(container);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public int width() {
        return 0;
    }
}
