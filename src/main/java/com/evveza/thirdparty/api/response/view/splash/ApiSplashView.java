package com.evveza.thirdparty.api.response.view.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import ad.base.NativeAd2;

/**
 * Full-screen splash of an API (exchange) ad: the ad's image and title, a skip button that counts
 * down, a swipe-up or shake hint. The host (AbstractSplashAdData) hears the state through StateListener.
 */
public class ApiSplashView extends FrameLayout {
    /** Seconds the splash stays before it closes by itself. */
    private static final int COUNTDOWN_SECONDS = 5;
    /** Interaction type of a shake-to-open splash. */
    private static final int INTERACTION_SHAKE = 1;

    /**
     * The hint view is the only entry added here; the list is public so the host can read it.
     */
    public final List<View> anchor = new ArrayList<>();
    /**
     * Image and title are the clickable views handed out by getClickList.
     */
    private final List<View> clickList = new ArrayList<>();
    /**
     * Runs the countdown on the main thread; all its callbacks are dropped on detach and on close.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView skipView;
    private final TextView hintView;
    private StateListener stateListener;
    /**
     * Ticks report 5, 4, 3, 2, 1 and 0, one second apart, and close at 0, so the splash lasts
     * about five seconds.
     */
    private int remainSec = COUNTDOWN_SECONDS;
    /**
     * Set once by close; it stops further ticks and guards against a second onAdClose.
     */
    private boolean closed;
    private float downY;

    public interface StateListener {
        float getShakeThreshold();

        int getInteractionType();

        void startShake();

        void stopShake();

        void onAdClose();

        void onSwipeUp(Activity clickContext, float rawX, float rawY);

        void onCountdownTick(int remainSec);
    }

    public ApiSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x80000000);
        skipView.setPadding(24, 12, 24, 12);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(0, 48, 32, 0);
        addView(skipView, skipParams);
        // Skip closes at once, through the same path as the end of the countdown.
        skipView.setOnClickListener(v -> close());
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundColor(0x80000000);
        hintView.setGravity(Gravity.CENTER);
        LayoutParams hintParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        hintParams.setMargins(0, 0, 0, 120);
        addView(hintView, hintParams);
        clickList.add(imageView);
        clickList.add(titleView);
        anchor.add(hintView);
    }

    public void setNativeAd(NativeAd2 nativeAd) {
        // A null ad leaves the view unchanged.
        if (nativeAd == null) {
            return;
        }
        titleView.setText(nativeAd.getTitle());
        List<String> images = nativeAd.getImageUrls();
        if (images != null && !images.isEmpty()) {
            // Only the first image URL is shown.
            Glide.with(imageView).load(images.get(0)).into(imageView);
        }
    }

    public List<View> getClickList() {
        return clickList;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    private boolean isShake() {
        return stateListener != null && stateListener.getInteractionType() == INTERACTION_SHAKE;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Hint text and shake depend on the listener, so setStateListener has to run before
        // attach; without a listener the swipe hint shows and no shake starts.
        hintView.setText(isShake() ? "摇一摇 了解更多" : "向上滑动 了解更多");
        if (isShake()) {
            stateListener.startShake();
        }
        // The countdown starts on attach; after a detach and reattach it resumes from remainSec
        // unless already closed.
        tick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so no tick runs on a detached view.
        handler.removeCallbacksAndMessages(null);
        if (isShake()) {
            stateListener.stopShake();
        }
    }

    private void tick() {
        if (closed) {
            return;
        }
        // The skip label shows the seconds left, including 0 on the last tick.
        skipView.setText("跳过 " + remainSec);
        if (stateListener != null) {
            stateListener.onCountdownTick(remainSec);
        }
        // At 0 the view closes itself right after reporting the final tick.
        if (remainSec <= 0) {
            close();
            return;
        }
        remainSec--;
        // The next tick runs one second later.
        handler.postDelayed(this::tick, 1000);
    }

    private void close() {
        // Repeated calls, from skip and from the countdown, do nothing after the first.
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        if (stateListener != null) {
            stateListener.onAdClose();
        }
    }

    /** A swipe upward of a fifth of the view's height opens the ad. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw screen coordinates keep the distance independent of which child the touch
            // started on.
            downY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isShake()
                && downY - ev.getRawY() > getHeight() / 5f && stateListener != null
                && getContext() instanceof Activity) {
            // Reached only in swipe mode for an upward travel above height/5 (over 400 px on a
            // 2000 px view) with an Activity context; returning true takes the gesture from the
            // children.
            stateListener.onSwipeUp((Activity) getContext(), ev.getRawX(), ev.getRawY());
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
