/*
 * Shared setup and helpers for the screen tests. start() must run at the top of each test. It
 * starts the backend server once per JVM and hooks each new Robolectric application. It restores
 * any ad sites an earlier test changed, points the "qingcheng.server" property and
 * backend.Data.base at the server, and resets EventBus main-thread delivery and the ad layer's
 * hot-start switch. waitFor takes turns advancing the main looper and sleeping in real time, so
 * background request threads and the main-thread callbacks that follow both make progress.
 * useNetwork's edits last only until the next start().
 */
package com.zenvorio.qingcheng;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.player.PlayerView;
import backend.BackendServer;

/**
 * The backend replacement for the screens' tests: started once on a free loopback port, with the
 * host setting pointing the app's requests at it; and a wait that lets the main looper run while
 * the app's requests come back.
 */
public final class TestBackend {

    /**
     * Kept across tests in the same JVM. Port 0 lets the system choose a free port, which start()
     * reads back from getAddress().
     */
    private static HttpServer server;
    /** The application (one each test) whose activities' players get their surfaces. */
    private static Application surfacing;
    /** The ad site configs a test changed, as they were; start() puts them back. */
    private static final java.util.Map<Integer, com.google.gson.JsonObject> CHANGED_SITES = new java.util.HashMap<>();

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = BackendServer.start(0);
        }
        // Robolectric hands each test a new application, so the hook is registered once per
        // application. Comparing by identity keeps a second start() in the same test from adding a
        // second hook.
        if (surfacing != RuntimeEnvironment.getApplication()) {
            surfacing = RuntimeEnvironment.getApplication();
            surfacing.registerActivityLifecycleCallbacks(new Surfacing());
        }
        // Takes the same lock as useNetwork, so restoring AD_SITES cannot interleave with a change
        // being made.
        synchronized (backend.Data.class) {
            if (!CHANGED_SITES.isEmpty()) {
                // forgetSessions drops configs by the keys in CHANGED_SITES, so it has to run
                // before the clear() below empties that map.
                forgetSessions();
            }
            // Puts back the deep copies taken before the first change; sites nobody changed stay
            // as they are.
            backend.Data.AD_SITES.putAll(CHANGED_SITES);
            CHANGED_SITES.clear();
        }
        // With the port read from the live server, a call() made after this line reaches the
        // running backend.
        System.setProperty("qingcheng.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // a test that ran its own server (and stopped it) left its address as the one the answers name
        backend.Data.base = System.getProperty("qingcheng.server");
        restartMainEventDelivery();
        // a fresh process: the ad layer's hot-start switch stays off until the app's start config turns it on
        app.config2.AdManager2.getInstance().getHotSplash().setHotStartReqSwitch(0);
    }

    /**
     * EventBus's main-thread poster outlives Robolectric's main looper of one test: when a test ends with its
     * delivery message still queued, the message goes with that looper and the poster, still marked active,
     * would never deliver a main-thread event again. Each test starts it afresh.
     */
    private static void restartMainEventDelivery() {
        try {
            // The private fields are reached by name. If EventBus renames mainThreadPoster or
            // handlerActive, every start() throws IllegalStateException.
            java.lang.reflect.Field poster = org.greenrobot.eventbus.EventBus.class.getDeclaredField("mainThreadPoster");
            poster.setAccessible(true);
            Object handler = poster.get(org.greenrobot.eventbus.EventBus.getDefault());
            java.lang.reflect.Field active = handler.getClass().getDeclaredField("handlerActive");
            active.setAccessible(true);
            // With handlerActive false, the next main-thread post queues a fresh message on the
            // current test's looper.
            active.setBoolean(handler, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock along with real time) until the condition holds; false after 10 s without it. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At 50 ms per round, 10000 ms allows up to 200 rounds.
        return waitFor(condition, 10000);
    }

    public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The number of rounds is millis / 50, rounded down. For example, 120 ms gives two rounds,
        // and anything under 50 ms gives none, returning false without ever testing the condition.
        for (long i = 0; i < millis / 50; i++) {
            // Advances the looper's clock by 50 ms and runs whatever becomes due in that time; the
            // condition is tested only after this step.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            // The real sleep lets the server and the app's request threads progress between looper
            // steps.
            Thread.sleep(50);
        }
        return false;
    }

    /**
     * The host draws no TextureView, so a player never gets the surface a device gives it when first drawn; its play()
     * then re-posts itself until a surface comes or 30 ms pass, and the host's clock stands still while the looper
     * runs, so on a screen with nothing else to draw it would run for ever. Each layout pass of an activity gives its
     * players their surfaces, as a device's draw after it would.
     */
    private static final class Surfacing implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            View decor = activity.getWindow().getDecorView();
            // The listener fires on every global layout of the decor, not only the first, so
            // players added later also get a surface.
            decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> surface(decor));
        }

        private static void surface(View view) {
            // Players that already report a ready surface are skipped, so repeated layouts do not
            // hand them a second one. Each new surface is a SurfaceTexture on texture name 0 with
            // size 720 by 1280.
            if (view instanceof PlayerView && !((PlayerView) view).isSurfaceReady()) {
                ((PlayerView) view).onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
            }
            // The walk is depth-first over the whole tree; a view that is not a ViewGroup ends the
            // loop at once.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                surface(((ViewGroup) view).getChildAt(i));
            }
        }

        /**
         * The remaining callbacks are required by the interface and do nothing.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    /** Length of stubs/backend/episode.mp4 in ms (its mvhd box: duration 2000 at timescale 1000). */
    public static final int CLIP_MS = 2000;

    /**
     * The host plays the served clip as a device would: Robolectric's media player (reset for each test) gets
     * the clip's duration for the backend's /media/...mp4 URLs and prepares them at once; frames (the app's
     * animations) run as the host's clock advances, not ahead of it, so playback is not run on while a view is set up.
     */
    public static void playClips() {
        // With the choreographer paused, frames run only as the clock is advanced, for example by
        // waitFor's idleFor.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The data source's URL is read from its "dataSource" field by reflection.
            String url = org.robolectric.util.ReflectionHelpers.getField(source, "dataSource");
            // getPath leaves out the query, so "/media/a.mp4?x=1" still matches. A URL without a
            // path gives null, which the null check below treats as no match.
            String path = java.net.URI.create(url).getPath();
            // A backend clip gets duration CLIP_MS (2000 ms) with no preparation delay; any other
            // source gets null.
            return path != null && path.startsWith("/media/") && path.endsWith(".mp4")
                    ? new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(CLIP_MS, 0) : null;
        });
    }

    /** The data of a backend answer to a GET of the path (a test's own setup call). */
    public static com.google.gson.JsonElement call(String pathAndQuery) throws IOException {
        // Built from the system property, so it only reaches the backend after start() has set
        // that property.
        java.net.URL url = new java.net.URL(System.getProperty("qingcheng.server") + pathAndQuery);
        try (java.io.InputStream in = url.openStream()) {
            String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            // Answers arrive wrapped in an object and only its "data" member is returned. A body
            // that is not a JSON object throws.
            return com.google.gson.JsonParser.parseString(text).getAsJsonObject().get("data");
        }
    }

    /** The text of the last toast the app showed through ToastUtil; null without one. */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // A toast without a view, or one whose view lacks the message id, also yields null.
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView text = toast.getView().findViewById(com.zenvorio.qingcheng.R.id.module_view_toast_message);
        return text == null ? null : text.getText().toString();
    }

    /**
     * A test's own setup: every placement of the ad site names the network cp (SDKController's key), and the
     * mediation sessions forget the configs and ads they hold, so the next request loads the changed one. The
     * next start() restores the site (and the sessions forget the changed one).
     */
    public static void useNetwork(int siteId, String cp) {
        synchronized (backend.Data.class) {
            // The site must already exist: for an unknown id, get returns null and deepCopy
            // throws.
            com.google.gson.JsonObject site = backend.Data.AD_SITES.get(siteId);
            // putIfAbsent keeps the first snapshot, so calling this twice on one site in a test
            // still restores the original.
            CHANGED_SITES.putIfAbsent(siteId, site.deepCopy());
            // Edits the live object held in AD_SITES in place, so the backend serves the new
            // network from now on.
            for (com.google.gson.JsonElement item : site.getAsJsonArray("adContentList")) {
                item.getAsJsonObject().addProperty("cp", cp);
            }
        }
        // Runs after the lock is released; start() instead calls it while holding the lock.
        forgetSessions();
    }

    /**
     * The mediation sessions drop their configs and the ads pooled from them (a pooled ad is shown before any load), and
     * the screens' config store (ConfigControl) drops the changed sites' ones.
     */
    private static void forgetSessions() {
        // Only the changed sites' entries leave ConfigControl's configs; every other site stays
        // cached.
        app.config3.ConfigControl.getInstance().configs.keySet().removeAll(CHANGED_SITES.keySet());
        // Loaders are looked up for site ids 0 to 999 only; one registered at a higher id keeps
        // its configs and ads.
        for (int sessionSiteId = 0; sessionSiteId < 1000; sessionSiteId++) {
            app.ad.manager.BaseAdManager<?> session = app.ad.manager.AdLoaderRegistry.getInstance().getLoader(sessionSiteId);
            if (session != null) {
                session.clearConfigs();
                session.reset();
            }
            // Pool managers also hold ads in spareAds, a bidding pool and a shared pool. All three
            // are emptied so that no ad loaded under the old config gets shown.
            if (session instanceof app.ad.pool.manager.AbsAdPoolManager) {
                app.ad.pool.manager.AbsAdPoolManager<?> pool = (app.ad.pool.manager.AbsAdPoolManager<?>) session;
                pool.spareAds.clear();
                pool.clearBiddingPool();
                pool.clearSharedPool();
            }
        }
    }

    private TestBackend() {
    }
}
