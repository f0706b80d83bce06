package ad.reward2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.thirdparty.api.ui.activity.ApiRewardActivity;

import java.util.List;

import ad.config.AdManager2;
import api.render.ad.ApiRenderResponse;

/**
 * 单个激励视频广告实现
 */
public class RewardAdImpl extends ApiRenderResponse<RewardAdListener> implements RewardAd {

    public RewardAdListener rewardListener;

    @Override
    public void performClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        super.performClick(activity, behavior, downOnDirectView, upOnDirectView);
        // Shake detection is turned off after a click so that one ad cannot produce repeated shake
        // clicks.
        setShakeEnabled(false);
    }

    /**
     * 展示广告（对外统一方法）
     */
    @Override
    public void showAd() {
        if (nativeAd == null) {
            return;
        }

        // Set rewardListener through setRewardAdListener before calling this; a null listener is passed
        // on as is.
        this.setListener(rewardListener);

        ApiRewardActivity.setAdData(nativeAd, new ApiRewardActivity.RewardAdListener() {
            @Override
            public void onCountDownEnd() {
                if (rewardListener != null) {
                    rewardListener.onCountDownEnd();
                }
            }

            @Override
            public void onAdClose() {
                if (rewardListener != null) {
                    rewardListener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (rewardListener != null) {
                    rewardListener.onVideoComplete();
                }
            }


            @Override
            public void onSwipeUp(Activity activity, float startX, float startY) {
                // A swipe is recorded as a tap at its start point: the down and up coordinates are
                // equal.
                touchDownX = startX;
                touchDownY = startY;
                touchUpX = startX;
                touchUpY = startY;
                // Clicks the native ad directly instead of going through performClick, so shake
                // detection stays on.
                nativeAd.handleClick(activity, nativeAd.getBehavior(), false, false);
                if (rewardListener != null) {
                    rewardListener.onAdClick();
                }
            }

            @Override
            public float getSwipeDistance() {
                return shakeSensitivity;
            }


            @Override
            public void onShakeStart(Activity activity) {
                // 启用震动
                setShakeEnabled(true);
                // 初始化 Sensor
                startShakeSensor(activity);
            }


            @Override
            public void onListenerDestroy() {
                // Releases the shake sensor when the activity's listener is torn down.
                RewardAdImpl.this.releaseSensor();
            }

            @Override
            public void registerClickViews(View adContainer, List<View> clickViews, List<View> triggerViews) {
                RewardAdImpl.this.bindAnchor(adContainer, triggerViews);
                recordImpression(adContainer);
                RewardAdImpl.this.bindClickViews(clickViews, 1);
            }

            @Override
            public int getCountDownSeconds() {
                int value = 0;
                if (nativeAd != null) {
                    value = nativeAd.getCountDownSeconds();
                    if (value <= 0) {
                        // Falls back to the video length in seconds; for example, 15500 ms gives
                        // 15.
                        value = (int) nativeAd.getVideoDuration() / 1000;
                    }
                }
                if (AdManager2.config.debug) {
                    String msg = "获取倒计时时间: " + value;
                }
                return value;
            }

            @Override
            public int getInteractionType() {
                return triggerMode;
            }

            @Override
            public int getJumpDelay() {
                int value = 0;
                if (nativeAd != null) {
                    value = nativeAd.getJumpDelay();
                }
                if (AdManager2.config.debug) {
                    String msg = "获取跳过展示时间: " + value;
                }
                return value;
            }
        });

        Intent intent = new Intent();
        intent.setClass(AdManager2.getContext(), ApiRewardActivity.class);
        // A new-task flag is needed because the app Context used here is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdManager2.getContext().startActivity(intent);
    }

    @Override
    public void setRewardAdListener(RewardAdListener listener) {
        this.rewardListener = listener;
    }
}
