/*
 * Wraps a loaded RewardVideoAD as a RewardAdObject so shared reward-ad code can show it, check its
 * validity and report bidding results. Showing calls the SDK after the base class has taken the
 * listener. View events are relayed to AdInteractionHelper. It reports itself as vertical with a
 * size of 0, and pause and resume do nothing.
 */
package adapter.gdt.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.HashMap;
import java.util.Map;

import app.ads.config.AdModeSwitch;
import ads.adapter.gdt.core.GdtAdUtils;
import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * 广点通激励视频广告包装实例
 */
public class RewardVideoAdWrapper extends RewardAdObject<RewardVideoAD> {

    public RewardVideoAdWrapper(RewardVideoAD rewardVideoAd, AdRequest2 adSlot){
        super(rewardVideoAd, adSlot);
    }


    /**
     * Only the base class is destroyed here; no destroy call is made on the SDK ad object.
     */
    @Override
    public void destroy() {

        super.destroy();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base class receives the listener first, and the SDK show call follows only when an
        // ad is held.
        super.showReward(activity, listener);
        if (nativeAd == null){
            return;
        }
        nativeAd.showAD();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Valid requires a held ad, a same-day ad when ad mode is on, and the SDK's own isValid
     * result.
     */
    @Override
    public boolean isValid() {
        if (nativeAd == null){
            return false;
        }
        if (AdModeSwitch.isAdMode() && !isTodayAd()){
            return false;
        }
        return nativeAd.isValid();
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
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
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
    public void viewAppear() {

        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public void biddingSuccess(int secondEcpm) {
        if (nativeAd == null){
            return;
        }
        // The win notice carries the wrapper's ecpm field as set by the loader on load.
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void biddingFail(int winEcpm, int failReason, String adId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null){
            return;
        }
        // failReason 2 is reported as loss reason 10001 and any other value as 1, together with
        // the winning price and the platform code built from adId and the report bean's bidding
        // field, which must not be null.
        Map<String, Object> params = new HashMap<>();
        params.put("winPrice", winEcpm);
        if (failReason == 2) {
            params.put("lossReason", 10001);
        } else {
            params.put("lossReason", 1);
        }
        params.put("adnId", GdtAdUtils.getPlatformCode(adId, biddingReportBean.bidding));
        nativeAd.sendLossNotification(params);
    }

}
