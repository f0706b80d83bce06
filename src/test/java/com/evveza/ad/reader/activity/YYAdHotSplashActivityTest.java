/*
 * Drives the hot splash two ways. One calls YYAdHotSplash.onForeground with its switch set
 * directly and checks which activity the shadow application records as started. The other runs end
 * to end from the launcher, with the test backend serving the app config and the ad sites. That
 * path shortens the served hotStartSplashTime, backgrounds and foregrounds the main activity,
 * builds the splash from the recorded intent, and watches either the ad's close or the timeout
 * finish it.
 */
package com.evveza.ad.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evveza.scene.splash.hot.YYAdHotSplash;
import com.zenvorio.qingcheng.TestAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The hot splash opens from the hot splash scene when the app comes back with the hot-start
 * switch on, and stays shut while the switch is off; it shows the splash site's ad and ends.
 */
@RunWith(RobolectricTestRunner.class)
public class YYAdHotSplashActivityTest {

    /**
     * From the launcher: the user leaves the app for longer than the served interval (1 s here instead of 30; the
     * app reads the wall clock) and comes back; the hot splash opens.
     */
    private static YYAdHotSplashActivity comeBack() throws Exception {
        com.google.gson.JsonObject hotStart = backend.Data.appConf.getAsJsonObject("hotStartCfg");
        // The backend's shared config object is changed in place; the finally block puts back 30
        // even when an assertion fails, so the short interval does not leak into later tests.
        hotStart.addProperty("hotStartSplashTime", 1);
        try {
            org.robolectric.android.controller.ActivityController<com.zenvorio.qingcheng.MainActivity> main =
                    com.zenvorio.qingcheng.TestAds.launch();
            main.pause().stop();
            // 1100 ms is just past the 1 s interval; real sleeping is needed because the app reads
            // the wall clock, which the looper does not advance.
            Thread.sleep(1100);
            main.start().resume();

            // getNextStartedActivity removes the intent from the queue, so it is read once and
            // reused to build the splash.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(YYAdHotSplashActivity.class.getName(), started.getComponent().getClassName());
            // setup runs the activity through create, start and resume, so it asks for its ad as a
            // real launch would.
            return Robolectric.buildActivity(YYAdHotSplashActivity.class, started).setup().get();
        } finally {
            hotStart.addProperty("hotStartSplashTime", 30);
        }
    }

    /** The hot splash shows the splash site's ad (CSJ's stand-in) in its container and ends when the ad is closed. */
    @Test
    public void comingBackAfterTheServedIntervalShowsTheSplashAdUntilClosed() throws Exception {
        com.zenvorio.qingcheng.TestBackend.start();
        YYAdHotSplashActivity splash = comeBack();

        // The ad's Close view appearing proves the ad was rendered, and the splash must still be
        // open until that view is tapped.
        assertTrue(com.zenvorio.qingcheng.TestBackend.waitFor(() -> TestAds.withText(splash, "Close") != null));
        assertFalse(splash.isFinishing());
        TestAds.withText(splash, "Close").performClick();
        // Finishing must follow within 500 ms of the click, which shows it comes from the close
        // and not from the timeout.
        assertTrue(com.zenvorio.qingcheng.TestBackend.waitFor(splash::isFinishing, 500));
    }

    /** The splash site's config served without placements: no ad comes, and the hot splash ends at its timeout. */
    @Test
    public void withoutAnAdTheHotSplashEndsAtItsTimeout() throws Exception {
        com.zenvorio.qingcheng.TestBackend.start();
        com.zenvorio.qingcheng.TestBackend.useNetwork(1, "toutiao");
        // Site 1 gets an empty adContentList, so no placement can load and only the timeout can
        // end the splash; the 8 s wait below leaves room for it.
        backend.Data.AD_SITES.get(1).add("adContentList", new com.google.gson.JsonArray());
        YYAdHotSplashActivity splash = comeBack();

        assertTrue(com.zenvorio.qingcheng.TestBackend.waitFor(splash::isFinishing, 8000));
        // An empty container confirms that nothing was added before the timeout ended the splash.
        assertEquals(0, ((android.view.ViewGroup) splash.findViewById(com.evveza.ad.R.id.splash_ad_container)).getChildCount());
    }

    @Test
    public void foregroundWithSwitchOnOpensTheHotSplash() {
        Application app = RuntimeEnvironment.getApplication();
        YYAdHotSplash scene = new YYAdHotSplash();
        scene.setHotStartReqSwitch(1);
        // With the switch set to 1, onForeground starts the splash activity through the
        // application.
        scene.onForeground();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(YYAdHotSplashActivity.class.getName(), started.getComponent().getClassName());

        YYAdHotSplashActivity splash = Robolectric.buildActivity(YYAdHotSplashActivity.class, started).create().get();
        // create alone is enough to read the intent; an activity started by the scene must have
        // hotSplash set.
        assertTrue(splash.hotSplash);
    }

    @Test
    public void foregroundWithSwitchOffOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        YYAdHotSplash scene = new YYAdHotSplash();
        scene.setHotStartReqSwitch(0);
        scene.onForeground();
        // With the switch at 0 nothing is started, so the queue of started intents stays empty.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
