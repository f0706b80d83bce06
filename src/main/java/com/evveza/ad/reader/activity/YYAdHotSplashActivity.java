package com.evveza.ad.reader.activity;

/**
 * The hot-start splash: the splash ad shown over the app when it returns from the background
 * (opened by the hot splash scene). When the splash is done it closes, uncovering the app.
 */
public class YYAdHotSplashActivity extends YYAdSplashActivity {

    @Override
    public void onSplashFinished() {
        finish();
    }
}
