/*
 * Base splash screen that hosts a splash ad controller in a full-screen container and ends the
 * splash through one delayed handler message that calls the subclass's onSplashFinished. onCreate
 * builds the view and the controller. Subclasses then call showAd or requestAd and one of the
 * schedule methods, and the controller's listener callbacks reschedule or replace the pending
 * message. Every schedule path clears earlier pending messages before posting, so only the latest
 * deadline counts. The clicked and paused flags keep the splash open while the user is away after
 * tapping an ad, and onResume posts the finish message once they return.
 */
package com.evveza.ad.reader.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import java.lang.ref.WeakReference;

import ad.sdk.AdSdk;
import ad.sdk.config.SiteConfig;
import ad.core.feed.FeedAdListener;
import ad.callback.AdWrapper;
import app.config3.ConfigControl;
import app.main.ad.module.splash.ui.SplashAdController;
import app.ad.log.AdReporter;
import com.adsdk.core.state.SplashState;
import app.config2.AdManager2;
import com.evveza.common.util.ScreenUtils;

public abstract class YYAdSplashActivity extends FragmentActivity {
    /**
     * Set to this in onCreate; the handler checks its type to recognise a hot-start subclass.
     */
    public Activity activity;
    private SplashAdController adLoader;

    /**
     * Set when the ad is tapped; together with paused it means the user left for the ad's target,
     * which holds off the finish until onResume.
     */
    private boolean clicked = false;
    /**
     * Set in onPause and cleared in onResume; when true, launchIntent starts the intent itself
     * instead of passing it to the controller.
     */
    public boolean paused = false;
    /**
     * Makes the finish path run at most once, even if several delayed messages arrive.
     */
    private boolean finished = false;
    public boolean hotSplash = false;
    /**
     * Set once the ad reports exposure; launchIntent bypasses the controller only while this is
     * still false.
     */
    private boolean exposed = false;
    /**
     * Millis when the ad was about to show, 0 until then; launchIntent measures its five-second
     * window from here.
     */
    private long showTime = 0;
    private ViewGroup adContainer;
    /**
     * The only message code the handler acts on; every timeout in this class is posted with it.
     */
    private final int messageWhat = 1;

    /**
     * Ends the splash when the scheduled message arrives. An insert-type ad first flushes the SDK
     * lifecycle tracker. If a non-insert ad was tapped and the screen is paused, it returns and
     * leaves the repost to onResume. Otherwise it resumes the controller, sets the SDK ad height
     * to the screen height for a hot start, drops other pending messages and calls
     * onSplashFinished.
     */
    @SuppressLint("HandlerLeak")
    private final Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {
                if (adLoader != null && adLoader.isInsertAd) {
                    AdSdk.getLifecycleTracker().flush();
                }
                if (clicked && paused && (adLoader == null || !adLoader.isInsertAd)) {
                    return;
                }
                if (!finished) {
                    finished = true;
                    if (adLoader != null) {
                        adLoader.resumeAd();
                    }
                    if (activity instanceof YYAdHotSplashActivity) {
                        AdSdk.setAdHeight(ScreenUtils.getScreenHeight(YYAdSplashActivity.this));
                    }
                    timeoutHandler.removeCallbacksAndMessages(null);
                    timeoutHandler.removeMessages(messageWhat);
                    onSplashFinished();
                }
            }
        }
    };

    /**
     * Called once by the handler when the splash ends.
     */
    public abstract void onSplashFinished();

    /**
     * Creates the controller with type 2 for a hot-start subclass and 1 otherwise, then wires its
     * callbacks to the timeout logic. It needs adContainer, which onCreate sets just before
     * calling it.
     */
    private void initAdLoader() {
        int adType = 2;
        if(!(this instanceof YYAdHotSplashActivity)) {
            adType = 1;
        }

        adLoader = new SplashAdController(adType);
        // The controller shows its splash in this screen's container, as AdManager hands it the cold start's.
        adLoader.setAdParent(new WeakReference<>((FrameLayout) adContainer));

        adLoader.setListener(new FeedAdListener() {

            @Override
            public void onAdWillShow() {

                // The container becomes visible only when an ad is about to display, and the
                // display timeout starts from the controller's launch type.
                adContainer.setVisibility(View.VISIBLE);
                showTime = System.currentTimeMillis();
                scheduleTimeout(adLoader.launchType);
            }

            @Override
            public void onAdExposed() {
                exposed = true;
                // Exposure restarts the timeout at full length, because scheduleTimeout clears the
                // pending message first.
                scheduleTimeout(adLoader.launchType);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // An error that arrives after an ad view is already in the container is ignored,
                // so the showing ad keeps its timeout.
                if(adContainer != null && adContainer.getChildCount() > 0) {
                    return;
                }

                timeoutHandler.removeCallbacksAndMessages(null);
                //废弃广告，开始倒计时
                if(!clicked || !paused)
                    YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, 1000);
            }

            @Override
            public ViewGroup getAdContainer() {
                return adContainer;
            }

            @Override
            public void onAdClick(AdWrapper data) {
                clicked = true;
            }

            @Override
            public void onAdClose() {
                // Closing the ad ends the splash at once, unless the user is away after a click;
                // in that case onResume posts the message.
                timeoutHandler.removeCallbacksAndMessages(null);
                if (!clicked || !paused) {
                    YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, 0);
                }
            }
        });
    }

    /**
     * Turns the value into a delay. Up to 7 it counts seconds, so 5 gives 5000 ms and 0 finishes
     * at once. Anything above 7 gives 6500 ms.
     */
    private void scheduleTimeout(int slotId) {
        long timeout = 6500;
        timeoutHandler.removeCallbacksAndMessages(null);
        if(slotId <= 7) { //单位 秒
            timeout = 1000L * slotId;
        }else {
            timeout = 6500;
        }
        YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, timeout);
    }


    /**
     * Reports a session start only once the controller has request params to take the key from.
     */
    public void reportAdSite(int siteId) {
        if(adLoader != null && adLoader.requestParams != null) {
            AdReporter.reportSessionStart(adLoader.requestParams.requestKey, siteId);
        }
    }

    /**
     * Needs onCreate to have run, because adLoader is used without a check. With a config for the
     * site, the controller loads that site and attaches to this screen; without one, requestAd
     * does a plain load.
     */
    public void showAd(int siteId) {

        if(ConfigControl.getInstance().getConfig(siteId) != null) {

            adLoader.setLoadSiteId(siteId);
            adLoader.attachActivity(this);
        }else {

            requestAd();
        }
    }

    public void finishSplash() {
        finish();
    }

    public void requestAd() {

        adLoader.loadAd(this);
    }

    /**
     * Does nothing before the controller exists.
     */
    public void stopAd() {

        if (adLoader == null) {
            return;
        }

        adLoader.release();
    }

    /**
     * Drops any pending finish message without finishing, so the splash stays until something
     * reschedules it.
     */
    public void cancelTimeout() {
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 有广告配置且为热启或开关打开时延时 6.5 秒，否则立即结束
     */
    public void scheduleAdTimeout(int slotId) {

        timeoutHandler.removeCallbacksAndMessages(null);
        boolean requestAd = false;
        SiteConfig siteConfig = ConfigControl.getInstance().getConfig(slotId);
        if(siteConfig != null) {
            requestAd =  true;
        }else {
            requestAd = false;
        }

        // The splash manager learns whether this site has a config before the delay is chosen.
        AdManager2.getInstance().getAdSplash().setInitialized(requestAd);
        int timeout = 0;
        if(requestAd) {

            // siteConfig is non-null here, because requestAd is true only when a config was found.
            if(this instanceof YYAdHotSplashActivity || siteConfig.isSplashSwitchOn()) {

                timeout = 6500;
            }
        }

        YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, timeout);
    }

    /**
     * 默认延时 3 秒
     */
    public void scheduleDefaultTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, 3000);
    }

    /**
     * Replaces any pending deadline, so the splash finishes on the next handler pass.
     */
    public void scheduleImmediateTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, 0);
    }

    /**
     * Starts the intent and finishes when paused, when there is no controller, or when 5 s or more
     * have passed since showTime with no exposure. For example, showTime 10 000 and now 15 200
     * with no exposure goes straight on. Otherwise the controller receives the intent and this
     * screen stays open.
     */
    public void launchIntent(Intent intent) {

        boolean go = false;
        if (adLoader != null && !paused) {

            if (showTime != 0 && System.currentTimeMillis() - showTime >= 5 * 1000 && !exposed) {

                go = true;
                startActivity(intent);
            } else {

                go = false;
                adLoader.handleIntent(this, intent);
            }
        }else {
            startActivity(intent);
            go = true;
        }

        if (go) {
            finishSplash();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null && configuration.fontScale != 1.0f) {
                configuration.fontScale = 1.0f;
                DisplayMetrics metrics = resources.getDisplayMetrics();
                resources.updateConfiguration(configuration, metrics);
            }
        }
        return resources;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The window feature has to be requested before super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
        }
        super.onCreate(savedInstanceState);
        // A launcher start into a task that already has a root closes this screen at once, leaving
        // the task's current screen in front.
        if (!this.isTaskRoot()) {

            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {

                finish();
                return;
            }
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.yyad_activity_splash);
        activity = this;
        SplashState.setShowing(true);
        try {
            final Intent intent = getIntent();
            if (intent != null) {
                final Bundle bundle = intent.getExtras();
                // Any YYHotSplash extra, whatever its value, marks this as a hot splash.
                if (bundle != null && bundle.get("YYHotSplash") != null) {
                    hotSplash = true;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // The mask is hidden by default and shown only when the SDK reports GDPR enabled.
            findViewById(R.id.main_mask).setVisibility(View.GONE);
            if (AdSdk.isGdprEnabled()) {
                findViewById(R.id.main_mask).setVisibility(View.VISIBLE);
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
        // Must be found before initAdLoader, which hands it to the controller and its listener.
        adContainer = findViewById(R.id.splash_ad_container);

        initAdLoader();
    }


    @Override
    public void onDestroy() {
        // Clears the ad views, releases the controller and drops pending messages, so no late
        // message calls onSplashFinished after destruction.
        try {
            if (this.adContainer != null && this.adContainer.getChildCount() > 0) {
                this.adContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(adLoader != null) {
            adLoader.release();
        }

        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed so the user cannot leave the splash with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        adLoader.onPause();

        paused = true;
    }

    @Override
    public void onResume() {

        super.onResume();


        // Returning from a tapped ad clears both flags and posts the finish message at once.
        if (clicked && paused) {
            clicked = false;
            paused = false;
            YYUtils.sendEmptyMessageDelayed(timeoutHandler, messageWhat, 0);
        }

        adLoader.onResume();

        // Both flags are reset on every resume, so a click holds the splash across only one pause.
        clicked = false;
        paused = false;
    }

    @Override
    public void startActivity(Intent intent) {
        // Each start variant drops the transition animation, matching finish.
        super.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(0, 0);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(0, 0);
    }

}
