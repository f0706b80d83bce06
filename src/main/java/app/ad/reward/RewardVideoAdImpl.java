/*
 * Wraps an SDK RewardedVideoAd as a RewardAdObject for the bidding and display flow. Bidding
 * results go back to the SDK. A loss forwards the price and a loss reason mapped from the code. A
 * win computes a settle price and sends it as the win notice, and getWindEcpm returns that price.
 * Appear, pause and dismiss are reported through AdInteractionHelper, and showReward lets the base
 * class run before asking the SDK ad to show.
 */
package app.ad.reward;

import android.app.Activity;
import android.view.View;

import com.elravo.api.RewardedVideoAd;
import com.evveza.ad.partner.huichuan.HCUtils;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import app.config2.AdManager2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class RewardVideoAdImpl extends RewardAdObject<RewardedVideoAd> {

    /**
     * Settle price written by biddingSuccess and returned by getWindEcpm; it stays 0 until a win
     * is handled.
     */
    public int settlePrice;

    public RewardVideoAdImpl(RewardedVideoAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingFail(int price, int code, String winAdxId, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            nativeAd.sendLossNotification(price, HCUtils.getLossReason(code));
        }
    }

    @Override
    public void biddingSuccess(int secondPrice) {
        // The eCPM and extra price were both set from the SDK price at load; HCUtils.getEcpm
        // combines them with the runner-up price and the cp tag.
        int ecpm = getEcpm();

        int adPrice = getExtra().price;
        settlePrice = HCUtils.getEcpm(ecpm, adPrice, secondPrice, getCp());
        if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
            String msg = "开始汇川二价处理" +
                    " 汇川报价：" + adPrice +
                    " 汇川真实价格: " + ecpm +
                    " 排名第二价格: " + secondPrice +
                    " 结算价格：" + settlePrice;
        }
        // The settle price is stored even when no SDK ad is held; only the notice is skipped.
        if (nativeAd != null) {
            nativeAd.sendWinNotification(settlePrice);
        }
    }

    @Override
    public int getWindEcpm() {
        return settlePrice;
    }

    @Override
    public void destroy() {
        // The SDK ad is destroyed before the base cleanup runs.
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
    public boolean isBivalenceAd() {
        return true;
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isValid();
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
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void showReward(Activity activity, RewardAdListener adListener) {
        // The base class gets the activity and listener first; without an SDK ad nothing is shown.
        super.showReward(activity, adListener);

        if (nativeAd == null) {
            return;
        }
        nativeAd.show();
    }
}
