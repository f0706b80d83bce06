package com.evveza.ad.reader.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.config3.ConfigControl;

/**
 * The hot-start splash: the splash ad shown over the app when it returns from the background
 * (opened by the hot splash scene). When the splash is done it closes, uncovering the app.
 */
public class YYAdHotSplashActivity extends YYAdSplashActivity {

    /** The splash site, whose placements the cold start's splash shows too. */
    private static final int SPLASH_SITE = 1;

    /**
     * The splash site's config is fetched first (as the splash controller refreshes it); then the
     * base class's hot-splash timeout runs and its ad is asked for. Without a config the timeout
     * ends the page at once.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Success and error both lead to showSplashAd, so the timeout is always scheduled once the
        // config request ends.
        ConfigControl.getInstance().loadConfigWithOrigin(SPLASH_SITE, SPLASH_SITE, config -> showSplashAd(), error -> showSplashAd());
    }

    private void showSplashAd() {
        scheduleAdTimeout(SPLASH_SITE);
        showAd(SPLASH_SITE);
    }

    @Override
    public void onSplashFinished() {
        // Only closes the page, since the app is already running underneath.
        finish();
    }
}
