/*
 * Common interface over one loaded ad, covering readiness and validity checks, size, view
 * lifecycle and pause or resume calls, bidding results, touch-area setup and destruction; its
 * metadata is reached through commonParams.
 */
package ad.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;

public interface AdWrapper {

    boolean isLoaded();

    boolean isReady();

    boolean isExpired();

    boolean isTouchable();

    boolean isValid();

    /**
     * 广告是否是竖版的
     */
    boolean isVerticalAd();

    int width();

    int height();

    void bindContext(Context context);

    boolean beforeAddViewRegister();

    void viewWillAppear(View view);

    void viewAppear();

    void viewDisappear();

    void viewWillDisappear();

    void pause();

    void resume();

    void tryCloseAd();

    AdInfo commonParams();

    /**
     * AdInteractionHelper.onViewClick reports the ad-pool result only when this returns true.
     */
    boolean recordShouldExposed();


    /**
     * 竞价成功
     */
    void biddingSuccess(int highPrice);

    /**
     * 竞价失败
     */
    void biddingFail(int winPrice, int highPrice, String windNoticeType, BiddingReportBean bidReportParams);

    boolean isBivalenceAd();

    boolean isBidSucSecondPrice();

    void onAdClose();

    @SuppressLint("ClickableViewAccessibility")
    void setTouchArea(@NonNull List<View> views, int touchHeight);

    void onRewardClick();

    void destroy();
}
