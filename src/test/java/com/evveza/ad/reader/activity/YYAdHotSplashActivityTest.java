package com.evveza.ad.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evveza.scene.splash.hot.YYAdHotSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot splash opens from the hot splash scene when the app comes back with the hot-start
 * switch on, and stays shut while the switch is off.
 */
@RunWith(RobolectricTestRunner.class)
public class YYAdHotSplashActivityTest {

    @Test
    public void comingBackAfterTheServedIntervalShowsTheHotSplash() throws Exception {
        com.zenvorio.qingcheng.TestBackend.start();
        // the served hot start (switch on) with an interval of 1 s instead of 30 (the app reads the wall clock)
        com.google.gson.JsonObject hotStart = backend.Data.appConf.getAsJsonObject("hotStartCfg");
        hotStart.addProperty("hotStartSplashTime", 1);
        try {
            org.robolectric.android.controller.ActivityController<com.zenvorio.qingcheng.MainActivity> main =
                    com.zenvorio.qingcheng.TestAds.launch();
            Application app = RuntimeEnvironment.getApplication();
            // the user leaves the app for longer than the interval and comes back
            main.pause().stop();
            Thread.sleep(1100);
            main.start().resume();

            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(YYAdHotSplashActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            hotStart.addProperty("hotStartSplashTime", 30);
        }
    }

    @Test
    public void foregroundWithSwitchOnOpensTheHotSplash() {
        Application app = RuntimeEnvironment.getApplication();
        YYAdHotSplash scene = new YYAdHotSplash();
        scene.setHotStartReqSwitch(1);
        scene.onForeground();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(YYAdHotSplashActivity.class.getName(), started.getComponent().getClassName());

        YYAdHotSplashActivity splash = Robolectric.buildActivity(YYAdHotSplashActivity.class, started).create().get();
        assertTrue(splash.hotSplash);
    }

    @Test
    public void foregroundWithSwitchOffOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        YYAdHotSplash scene = new YYAdHotSplash();
        scene.setHotStartReqSwitch(0);
        scene.onForeground();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
