/*
 * Wraps a loaded Sigmob WindAd rewarded video as a RewardAdObject so shared ad code can show,
 * destroy, expire and settle bids on it. Bid outcomes are passed to the SDK's win or loss
 * notification as info maps. View lifecycle events are relayed to AdInteractionHelper. Each SDK
 * call is skipped when the wrapped object is null.
 */
package app.ad.reward2;

import android.app.Activity;
import android.view.View;

import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.HashMap;
import java.util.Map;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import app.ad.sigmob.SigmobMapper;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardVideoAdapter extends RewardAdObject<WindRewardVideoAd> {

    public RewardVideoAdapter(WindRewardVideoAd sdkAdObj, AdRequest2 adRequest) {
        super(sdkAdObj, adRequest);
    }

    @Override
    public void biddingFail(int lossEcpm, int code, String lossWinnerAdNetworkID, BiddingReportBean biddingReportBean) {
        // The loss reason depends on the caller's code: 2 sends "2000", 4 sends "2001", and any
        // other code (for example 0) sends the SDK's low-price reason code. The winning network ID
        // is translated by SigmobMapper before it is reported.
        if (nativeAd != null) {
            Map<String, Object> info = new HashMap<>();
            info.put("AUCTION_PRICE", lossEcpm);
            info.put("CURRENCY", "CNY");
            //竞败原因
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
            // The win notice reports the caller's price as the auction price and this ad's own
            // real eCPM as the highest losing price.
            info.put("HIGHEST_LOSS_PRICE", getRealEcpm());
            info.put("CURRENCY", "CNY");
            nativeAd.sendWinNotificationWithInfo(info);
        }
    }


    @Override
    public void destroy() {
        // The SDK object is released before the base class cleans up its own state.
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
        // An ad stays valid for 110 minutes after loading: 110 × 60 × 1000 = 6,600,000 ms, so an
        // ad loaded 6,600,001 ms ago is invalid.
        long validTime = 110 * 60 * 1000L;
        return interval <= validTime;
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        super.showReward(activity, listener);
        if (nativeAd != null) {
            // The base class runs first, and the real eCPM is handed to the SDK as the bid price
            // just before show(), which gets an empty options map.
            nativeAd.setBidEcpm(getRealEcpm());
            HashMap<String, String> options = new HashMap<>();
            nativeAd.show(options);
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
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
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
    public int width() {
        return 0;
    }
}
