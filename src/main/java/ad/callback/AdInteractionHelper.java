/*
 * Static helpers that ads behind AdWrapper call around touch, click and display. setTouchListeners
 * reports a click reward when a touch lifts inside an ad view, unless it began in a top strip
 * touchHeight dp tall. onViewClick reports the ad-pool result only while the extra isCached flag
 * is false, then sets it, and fillExtraDevice records whether the device is offline. The policy
 * checks return fixed values, and the appear, disappear and close hooks forward into onAdShown,
 * onAdPaused or onAdDismissed, whose bodies are empty.
 */
package ad.callback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.track.AdUtils;
import ad.sdk.env.EnvChecker;

public final class AdInteractionHelper {

    /**
     * 用于处理带有按死区域的广告
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void setTouchListeners(final @NonNull AdWrapper ad, final List adViewContainer,
                                         final int touchHeight) {
        // No listeners are attached to an ad that is not ready or when touchHeight is 0; a
        // negative touchHeight still attaches them, but then no touch counts as starting in the
        // strip.
        if (!ad.isReady()) {
            return;
        }
        if (touchHeight == 0) {
            return;
        }
        final int ms = YYUtils.dp2px(touchHeight);

        // One set of holders is shared by every view in the list, so the width captured from the
        // first touched view is reused for the others.
        AtomicInteger x = new AtomicInteger();
        AtomicInteger y = new AtomicInteger();

        AtomicBoolean isDown = new AtomicBoolean(false); // 按下点位置，true表示位于不可触摸区域

        for (View view : (List<View>) adViewContainer) {
            view.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 若坐标为0，表示尚未记录，记录视图宽度
                    if (!(x.get() != 0 && y.get() != 0)) {
                        x.set(view.getWidth());
                        y.set(view.getWidth());
                    }
                    // Example: width 1080 and a 120 px strip give the rect from 0,0 to 1080,120; a
                    // down at (500,60) lies inside, so the matching up is not reported, while a
                    // down at (500,300) lets an up inside the view report the reward.
                    final RectF rectF = new RectF(0, 0, x.get(), ms);
                    // 按下的位置在按裆区域内
                    isDown.set(touchHeight > 0 && rectF.contains(event.getX(), event.getY()));
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    if (!isDown.get()) {
                        if (AdUtils.isTouchInsideView(view, event)) {
                            // 判断按下和抬时位置在同一所在区域时，触发激励
                            app.ad.log.AdReporter.reportAdReward(ad); // 上报点击激励
                        }
                    }
                }
                return false; // 不拦截，继续进入到广告自身逻辑
            });
        }
    }

    public static boolean isCloseAllowed(AdWrapper ad) {

        return true;
    }

    public static boolean isSkipAllowed(AdWrapper ad) {

        return true;
    }

    public static void onViewClick(AdWrapper ad, View view) {
        if (view != null) {
            ad.bindContext(view.getContext());
        }
        if (ad.recordShouldExposed() && !ad.commonParams().getExtra().isCached) {
            ad.commonParams().getExtra().isCached = true;
            // 上报广告池结果
            app.ad.log.AdReporter.reportAdPoolResult(ad);
        }
    }

    public static void onAdShown(AdWrapper ad) {

    }

    // 仅在尚未标记且广告已加载时检测
    public static void fillExtraDevice(AdWrapper ad, Context context) {
        if (context == null) {
            return;
        }
        // Once isOffline is true it is not checked again, and it is only checked while the ad
        // reports that it is loaded.
        if (!ad.commonParams().getExtra().isOffline && ad.isLoaded()) {
            ad.commonParams().getExtra().isOffline = EnvChecker.isOffline(context);
        }
    }

    public static void onAdClicked(AdWrapper ad) {

    }

    public static void onAdDismissed(AdWrapper ad) {

    }

    public static void onAdPaused(AdWrapper ad) {

    }

    public static boolean isCloseDisabled(AdWrapper ad) {

        return false;
    }

    public static boolean isAutoCloseDisabled(AdWrapper ad) {

        return false;
    }

    public static boolean isShowAllowed(AdWrapper ad) {

        return true;
    }

    public static boolean isBidDisabled(AdWrapper ad) {

        return false;
    }

    // The ad's appear, disappear and close hooks as its adapters call them.
    public static void onAdAppear(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void onAdAppeared(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void onViewAppear(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void viewAppear(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void onAdVisible(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void onAdResumed(AdWrapper ad) {
        onAdShown(ad);
    }

    public static void onViewDisappear(AdWrapper ad) {
        onAdPaused(ad);
    }

    public static void tryCloseAd(AdWrapper ad) {
        onAdDismissed(ad);
    }

}
