/*
 * Hosts the banner shown on a reader page and lets the banner ad see every touch before normal
 * dispatch. The size and window position from the last layout are handed to the ad host with each
 * event, along with a callback. When the ad host invokes that callback, the container tells its
 * listener the banner should be dismissed. setFullScreen sets the container's height so a banner
 * strip sits below an optional top area.
 */
package com.evveza.ad.reader.view.page;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.common.YYUtils;

import ad.sdk.AdSdk;
import app.ad.view.AdViewHost;

public class YYReadPageBannerContainer extends FrameLayout {
    public AdViewHost childView;
    public BannerListener listener;
    public int viewWidth;
    public int viewHeight;
    /**
     * Window coordinates of the container, refreshed only in onSizeChanged and passed to the ad
     * host with each touch.
     */
    public int[] windowLocation = new int[2];
    /**
     * Fixed banner strip height in pixels, added to any top area in setFullScreen.
     */
    public int bannerHeight = YYUtils.dp2px(60.0F);

    public YYReadPageBannerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without an ad host the event only takes the normal path; with one, the host sees it
        // first and the event is still dispatched to children afterwards.
        if (childView != null) {
            childView.disposeTouchEvent(ev, viewWidth, viewHeight, windowLocation, this::dismissBanner);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The ad instance passed back is ignored; the only effect is notifying the listener, if one is
     * set.
     */
    private void dismissBanner(AdViewHost ad) {
        if (listener != null) {
            listener.onBannerDismiss();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Captured here so touch handling has the on-screen origin without querying it per event.
        getLocationInWindow(windowLocation);
    }

    public void setChildView(AdViewHost childView) {
        this.childView = childView;
    }

    /**
     * Height becomes topHeight dp plus the 60 dp strip, anchored to the parent bottom, with the
     * top area kept as padding; for example topHeight 20 gives dp2px(20) of padding above
     * dp2px(60).
     */
    public void setFullScreen(int topHeight) {
        if (AdSdk.config.debug) {
            if (topHeight > 0) {
                setBackgroundColor(Color.BLUE);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // The parameter is reused, so from here on it holds pixels, not dp.
        topHeight = YYUtils.dp2px(topHeight);
        int height = topHeight + bannerHeight;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        setPadding(0, topHeight, 0, 0);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public interface BannerListener {
        void onBannerDismiss();
    }
}
