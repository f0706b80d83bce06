/*
 * Reward-ad object backed by a NativeWallAd. It is valid only while the wall's pool is set,
 * enabled and non-empty. Showing it opens the wall activity and forwards the wall's close,
 * exposure and reward events to the base class handlers. Destroying it releases the wall, which
 * blocks any later reloads. It reports a 0×0, non-vertical size, and its view lifecycle calls go
 * to AdInteractionHelper.
 */
package ad.wall.reward;

import android.app.Activity;
import android.view.View;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.wall.nativead.NativeWallAd;
import ad.sdk.report.bid.model.BiddingReportBean;

public class WallRewardAd extends RewardAdObject<NativeWallAd> {

    public WallRewardAd(NativeWallAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void destroy() {

        if (nativeAd != null) {
            // The wall is released before the base destroy runs, so its pool reference is dropped
            // and further reloads are blocked.
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {

        if (nativeAd == null) {
            return false;
        }

        // Becomes false after release or close, because release clears the pool.
        return nativeAd.isReady();
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base showReward runs first, even when nativeAd is null. Only after that is the wall
        // shown.
        super.showReward(activity, listener);

        if (nativeAd == null) {
            return;
        }

        nativeAd.showWall(activity, new NativeWallAd.WallAdEventListener() {
            @Override
            public void onAdClose() {
                WallRewardAd.this.onAdClose();
            }

            @Override
            public void onAdExposed() {
                WallRewardAd.this.onAdExposed();
            }

            @Override
            public void onAdClick() {
                WallRewardAd.this.onAdClick();
            }

            @Override
            public void onReward() {
                WallRewardAd.this.onReward();
            }
        });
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
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

    }
}
