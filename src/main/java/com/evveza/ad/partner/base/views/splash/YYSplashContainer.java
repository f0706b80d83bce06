package com.evveza.ad.partner.base.views.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The splash screens' ad container; it remembers when the splash ad in it appeared.
 */
public class YYSplashContainer extends FrameLayout {

    /**
     * Stays 0 until setViewAppearTime is called; nothing in this class sets it.
     */
    public long viewAppearTime;

    public YYSplashContainer(Context context) {
        super(context);
    }

    public YYSplashContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAppearTime(long viewAppearTime) {
        this.viewAppearTime = viewAppearTime;
    }
}
