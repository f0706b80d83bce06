/*
 * Splash ad that renders its native ad in a full-screen splash view. show stores the listener and
 * posts showAd to the main dispatcher. showAd builds the view, binds its click views and a state
 * listener, adds the view to the container, records the impression and enables shake. The state
 * listener forwards closes, swipe-up clicks and countdown ticks to the caller's listener and
 * starts or stops the shake sensor. performClick and release turn shake off again.
 */
package ad.splash3;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.lrz.coroutine.Dispatcher;
import com.evveza.thirdparty.api.response.view.splash.ApiSplashView;

import app.ad.check.AdChecks;
import api.render.ad.ApiRenderResponse;
import app.coroutine.task.scheduler.TaskScheduler;

public abstract class AbstractSplashAdData extends ApiRenderResponse<SplashAdInteractionListener> implements SplashNativeAd {

    /**
     * This adds views, so it must run on the main thread; show schedules it there.
     */
    private void showAd(final Activity context, SplashAdInteractionListener listener, ViewGroup container) {
        ApiSplashView splashView = createSplashView(context);
        bindClickViews(splashView.getClickList(), 1);
        splashView.setStateListener(new ApiSplashView.StateListener() {
            @Override
            public float getShakeThreshold() {
                return shakeThreshold;
            }

            @Override
            public int getInteractionType() {
                return interactionType;
            }

            @Override
            public void startShake() {
                startShakeSensor(context);
            }

            @Override
            public void stopShake() {
                releaseSensor();
            }

            @Override
            public void onAdClose() {
                AbstractSplashAdData.this.onAdClosed();

                // The listener may be null, and the ad's own close handling runs before it either
                // way.
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onSwipeUp(Activity clickContext, float rawX, float rawY) {
                // The down and up touch coordinates both take the swipe's raw position before the
                // click is handled.
                touchDownX = touchUpX = rawX;
                touchDownY = touchUpY = rawY;
                nativeAd.handleClick(clickContext, nativeAd.getBehavior(),
                        false, false);
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onCountdownTick(int remainSec) {
                if (listener != null) {
                    listener.onCountdown(remainSec);
                }
            }
        });

        bindAnchor(splashView, splashView.anchor);
        container.addView(splashView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recordImpression(splashView);
        // Shake is enabled only after the view is attached and the impression is recorded.
        setShakeEnabled(true);
    }

    @Override
    public void performClick(Activity activity, int clickType, boolean clickDownViewUsable, boolean clickUpViewUsable) {
        // Shake is disabled after every performed click, whatever triggered it.
        super.performClick(activity, clickType, clickDownViewUsable, clickUpViewUsable);
        setShakeEnabled(false);
    }

    public ApiSplashView createSplashView(Context context) {
        ApiSplashView splashView = new ApiSplashView(context, null);
        splashView.setNativeAd(nativeAd);
        return splashView;
    }

    //-------------------- SplashNativeAd -----------------------

    @Override
    public void show(ViewGroup container, SplashAdInteractionListener listener) {
        setListener(listener);
        // The container must belong to an Activity context, or this cast throws before anything is
        // scheduled.
        Activity context = (Activity) container.getContext();
        TaskScheduler.execute(Dispatcher.MAIN, () -> showAd(context, listener, container));
    }

    @Override
    public boolean canShow() {
        if (nativeAd == null) {
            return true;
        }
        return AdChecks.check(nativeAd);
    }

    @Override
    public void release() {
        // 关闭强制销毁传感器
        setShakeEnabled(false);
        releaseSensor();
    }
}
