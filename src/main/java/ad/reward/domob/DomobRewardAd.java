/*
 * Wraps a loaded SDK template reward video so the mediation layer can show it, bid with it and
 * release it. showReward keeps the activity weakly and plays at once if the template is ready.
 * Otherwise it sets pendingShow, and onRenderSuccess, which the loader calls when rendering
 * finishes, starts the video later. startRewardVideo forwards the SDK's show, click, close and
 * verified-reward callbacks to the base class. Losing a bid or calling destroy releases the
 * template and the activity reference.
 */
package ad.reward.domob;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import java.lang.ref.WeakReference;

import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

/**
 * Reward ad that reports a size of 0 by 0, is always vertical and always takes part in bidding;
 * the wrapped template stays set until destroy nulls it.
 */
public class DomobRewardAd extends RewardAdObject<DMTemplateAd> {

    /**
     * Set when showReward meets a template that is not ready yet, and cleared by the next
     * showReward; the loader reads it on render failure to decide whether to report an error.
     */
    public boolean pendingShow = false;
    /**
     * Held weakly so a show that is waiting for the render does not keep a finished activity in
     * memory; destroy clears it.
     */
    public WeakReference<Activity> activityRef;

    public DomobRewardAd(DMTemplateAd nativeAd, AdRequest2 adRequest2) {
        super(nativeAd, adRequest2);
    }

    @Override
    public boolean shouldShowReward() {
        return false;
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public boolean recordShouldExposed() {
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
    public boolean isVerticalAd() {
        return true;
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
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * If the ad loaded at time T, it is still valid at T + 1,800,000 ms because the check uses <=,
     * and it becomes invalid one millisecond later.
     */
    @Override
    public boolean isValid() {
        // 30 minutes
        return System.currentTimeMillis() - loadTime() <= 1800000L;
    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base call runs before the null check, so it still happens when the template has
        // already been destroyed.
        super.showReward(activity, listener);

        if (nativeAd == null) {
            return;
        }

        // Cleared first, so a show that finds the template ready cancels any earlier wait for the
        // render.
        pendingShow = false;

        activityRef = new WeakReference<>(activity);

        if (nativeAd.isReady()) {
            startRewardVideo();
        } else { // 未就绪时等模板渲染完成后再展示
            pendingShow = true;
        }
    }

    /**
     * Plays only if a show was waiting; a render that finishes before any showReward call does
     * nothing here.
     */
    public void onRenderSuccess(){
        if (pendingShow) {
            startRewardVideo();
        }
    }

    public void startRewardVideo() {
        Activity activity = activityRef != null ? activityRef.get() : null;

        // Returns without any callback if the template was destroyed, the activity was garbage
        // collected, or the template is still not ready.
        if (nativeAd == null || activity == null || !nativeAd.isReady()) {
            return;
        }

        // Readiness is signalled before the SDK listener is attached and before the video starts.
        interactionListener.onRewardReady();

        // A new listener is set on every call, so a second start replaces the callbacks from the
        // first.
        nativeAd.setRewardAdListener(new DMTemplateAd.RewardAdListener() {
            @Override
            public void onRewardArrived(boolean rewardVerify, int i, Bundle bundle) {
                // onReward fires only when the SDK verified the reward.
                if (rewardVerify) {
                    DomobRewardAd.this.onReward();
                }
            }

            @Override
            public void onSkipVideo() {
                // A skip does not close the ad; the close is reported by onAdClose.
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {

            }

            @Override
            public void onAdShow() {
                DomobRewardAd.this.onAdExposed();
            }

            @Override
            public void onAdClick() {
                DomobRewardAd.this.onAdClick();
            }

            @Override
            public void onAdClose() {
                DomobRewardAd.this.onAdClose();
            }
        });

        nativeAd.showRewardVideoAd(activity);
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            nativeAd.biddingSuccess(price);
        }
    }

    @Override
    public void biddingFail(int price, int winAdScore, String winData, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            if (winAdScore == 2) {
                nativeAd.biddingFailed(price, DMAdBiddingCode.TIMEOUT);
            } else if (winAdScore == 0) {
                nativeAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            } else {
                nativeAd.biddingFailed(price, DMAdBiddingCode.UNKNOWN);
            }
        }
        destroy();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        super.destroy();
    }
}
