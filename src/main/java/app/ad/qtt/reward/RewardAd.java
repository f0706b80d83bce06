/*
 * Wraps a loaded IMultiAdObject as a RewardAdObject, forwarding bidding results, validity,
 * playback and release to the SDK. Each use of the inherited nativeAd field follows a null check,
 * and bidding notices catch every Throwable so SDK failures only print a trace. showReward bridges
 * the SDK's reward-video listener onto the base class's click, close, exposure, reward and error
 * hooks.
 */
package app.ad.qtt.reward;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.reward.model.RewardAdListener;
import ad.reward.model.RewardAdObject;
import ad.request.AdRequest2;
import ya.b.y0.yg.qm.QmAdUtils;

public class RewardAd extends RewardAdObject<IMultiAdObject> {
    public RewardAd(IMultiAdObject iMultiAdObject, AdRequest2 adSlot) {
        super(iMultiAdObject, adSlot);
    }

    /**
     * Sends a loss notice only for lossReason 2, 4 or 0, each with its own fixed code string and
     * the channel name converted by QmAdUtils.mapChannelName; any other reason sends nothing, and
     * biddingReportBean is unused.
     */
    @Override
    public void biddingFail(int price, int lossReason, String type, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        try {
            if (lossReason == 2) {
                nativeAd.lossNotice(price, "1001", QmAdUtils.mapChannelName(type));
            } else if (lossReason == 4) {
                nativeAd.lossNotice(price, "1002", QmAdUtils.mapChannelName(type));
            } else if (lossReason == 0) {
                nativeAd.lossNotice(price, "100", QmAdUtils.mapChannelName(type));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        try {
            nativeAd.winNotice(price);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The SDK object is released before the base class's own destroy runs.
     */
    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();

    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showReward(Activity activity, RewardAdListener listener) {
        // The base showReward always runs first, so its handling of the listener happens even when
        // nativeAd is null and no video is started.
        super.showReward(activity, listener);
        if (nativeAd != null) {
            nativeAd.showRewardVideo(activity, new AdRequestParam.ADRewardVideoListener() {
                // The RewardAd.this qualifier is required: the anonymous listener declares
                // onAdClick, onAdClose and onReward taking a Bundle, and those names would hide
                // the outer no-argument methods. onAdShow needs none because onAdExposed has no
                // clash.
                @Override
                public void onAdClick(Bundle bundle) {
                    RewardAd.this.onAdClick();
                }

                @Override
                public void onAdClose(Bundle bundle) {
                    RewardAd.this.onAdClose();
                }

                @Override
                public void onAdShow(Bundle bundle) {
                    onAdExposed();
                }

                @Override
                public void onReward(Bundle bundle) {
                    RewardAd.this.onReward();
                }

                // Skip and completion events are ignored; the reward is reported only through
                // onReward and the ad's end only through onAdClose.
                @Override
                public void onSkippedVideo(Bundle bundle) {

                }

                @Override
                public void onVideoComplete(Bundle bundle) {

                }

                @Override
                public void onVideoError(Bundle bundle) {
                    // The error bundle is dropped; the base always receives code 0 and a fixed
                    // message.
                    RewardAd.this.onVideoError(0, "qtt reward video error");
                }
            });
        }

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
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }
}
