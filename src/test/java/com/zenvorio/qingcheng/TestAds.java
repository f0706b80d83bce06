package com.zenvorio.qingcheng;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.partner.SDKController;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdWrapper;
import ad.core.render.AdRequester;
import ad.sdk.AdSdk;
import ad.sdk.base.AbstractAdSdk;
import ad.splash.pool.SplashAdPool;

/**
 * A network's ad through the mediation as the screens ask for it: every placement of the ad site names
 * the network (TestBackend.useNetwork), the screen asks AdManager for the site, and the ad the network's
 * stand-in shows is found on screen and acted on.
 */
public final class TestAds {

    private TestAds() {
    }

    /**
     * The program from its launcher on a Huawei phone (whose identifier service gives the OAID), as a user
     * starts it: "agree" tapped on the privacy terms, the splash ad waited out; the main screen it opens (the
     * finished launcher goes away; the screens the main screen opens on its own are left unfollowed).
     */
    public static org.robolectric.android.controller.ActivityController<MainActivity> launch() throws Exception {
        org.robolectric.shadows.ShadowBuild.setManufacturer("HUAWEI");
        // a fresh process on a phone that has been on for a while: the device login's 2 s throttle (on the
        // uptime clock, which restarts with each test) starts anew
        app.bi.BiReporter.reset();
        // and its ad networks are set up anew from the ads it asks for (their setup takes this app's context)
        ((SDKController) AdSdk.getSdkController()).adapterCache.clear();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        org.robolectric.android.controller.ActivityController<com.zenvorio.qingcheng.splash.SplashActivity> launcher =
                Robolectric.buildActivity(com.zenvorio.qingcheng.splash.SplashActivity.class).setup();
        FragmentActivity splash = launcher.get();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(splash);
        // the terms are asked for once per install (the stores outlive a test)
        assertTrue(TestBackend.waitFor(() -> privacyOk(splash) != null || shadow.peekNextStartedActivity() != null));
        if (privacyOk(splash) != null) {
            privacyOk(splash).performClick();
        }
        assertTrue(TestBackend.waitFor(() -> shadow.peekNextStartedActivity() != null));
        org.robolectric.android.controller.ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup();
        launcher.pause().stop().destroy();
        TestBackend.waitFor(() -> false, 500);
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        while (shadow.getNextStartedActivity() != null || app.getNextStartedActivity() != null) {
            // the drama the first start opens in the player
        }
        return main;
    }

    private static View privacyOk(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && f.getView() != null && f.getView().findViewById(R.id.privacy_ok) != null) {
                return f.getView().findViewById(R.id.privacy_ok);
            }
        }
        return null;
    }

    /** What a proxied interface method answers by default: the given value, else null, false or zero. */
    public static Object answer(java.lang.reflect.Method m, Object value) {
        if (value != null || !m.getReturnType().isPrimitive()) {
            return value;
        }
        Class<?> type = m.getReturnType();
        if (type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        return type == long.class ? (Object) 0L : (Object) 0;
    }

    /** The first view under root showing the text, or null. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first view in the activity showing the text, or null. */
    public static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    /** The full-screen ad a stand-in shows over the screen, or null. */
    public static Dialog shownAd() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), "Ad") != null) return d;
        }
        return null;
    }

    /** The provider the mediation made for the network. */
    public static AbstractAdSdk provider(String cp) {
        return ((SDKController) AdSdk.getSdkController()).adapterCache.get(cp);
    }

    /** The splash screen's request: site 201 (its pool's placements are config site 1) into the activity's container; the codes it emits go to codes. */
    public static AdManager splash(Activity activity, String cp, List<Integer> codes) {
        TestBackend.useNetwork(1, cp);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager manager = AdManager.forActivity(activity, 201);
        manager.requestAd(container, new AdRequest()).onSuccess(r -> codes.add(r.code));
        return manager;
    }

    /** The ad the splash pool showed, or null. */
    public static AdWrapper shown(AdManager manager) {
        return ((SplashAdPool) manager.splashAd.session).shownAd;
    }

    /** Splash (site 201): shown in the screen's container; a tap is a click, skip ends it (3). */
    public static void splashShowsAndSkips(String cp) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        splash(activity, cp, codes);

        assertTrue(codes.toString(), TestBackend.waitFor(() -> withText(activity, "Skip") != null));
        // a tap on the ad is the splash's click (65535); the screen stays
        ((View) withText(activity, "Skip").getParent()).performClick();
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(65535)));
        withText(activity, "Skip").performClick();
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(3)));
    }

    /**
     * A splash placement that gives the network no code id, asked of the network's provider as the splash pool
     * asks it (requestAdType 10): the SDK's error reaches the pool's listener as an error, and no ad loads.
     */
    public static void splashWithoutCodeIdFails(String cp) throws Exception {
        ad.sdk.config.AdConfig2 config = new ad.sdk.config.AdConfig2();
        config.cp = cp;
        config.appKey = "5000001";
        config.placeId = "";
        config.adType = 10;
        AbstractAdSdk provider = AdSdk.getSdkController().getOrCreateProvider(config);
        ad.request.AdRequest2 request = new ad.request.AdRequest2.Builder()
                .setAdContentItem(new ad.sdk.core.content.AdContentItem(config)).setRequestAdType(10).setSiteId(1).build();
        List<String> calls = new ArrayList<>();
        ya.b.y0.ya.yh.splash.SplashLoadListener listener = (ya.b.y0.ya.yh.splash.SplashLoadListener) java.lang.reflect.Proxy
                .newProxyInstance(TestAds.class.getClassLoader(), new Class<?>[]{ya.b.y0.ya.yh.splash.SplashLoadListener.class},
                        (p, m, a) -> {
                            calls.add(m.getName());
                            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        provider.loadSplashAd(activity, request, listener);

        assertTrue(calls.toString(), TestBackend.waitFor(() -> calls.contains("onError"), 3000));
        org.junit.Assert.assertFalse(calls.toString(), calls.contains("onAdLoad"));
    }

    /** Reward (site 202; config site 70): the video shows full screen; closing it after it played earns the reward (5). */
    public static void rewardShowsAndRewards(String cp) throws Exception {
        TestBackend.useNetwork(70, cp);
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager.forActivity(activity, 202).showAd(null).onSuccess(r -> codes.add(r.code));

        assertTrue(codes.toString(), TestBackend.waitFor(() -> shownAd() != null));
        shownAd().dismiss();
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(5)));
    }

    /** A screen (fragment) the sites are asked for from. */
    public static Fragment screen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        return screen;
    }

    /** The unlock / cash task's reward: site 202 (config site 70) shown from a screen; the codes it emits go to codes. */
    public static AdManager reward(String cp, List<Integer> codes) {
        TestBackend.useNetwork(70, cp);
        AdManager manager = AdManager.create(screen(), 202);
        manager.showAd(null).onSuccess(r -> codes.add(r.code));
        return manager;
    }

    /** The unlock (site 202; config site 70) naming cp, its placement priced at the level, shown from the screen: its answers. */
    public static List<com.zenvorio.ad.base.AdResponse> unlockPricedAt(Fragment screen, String cp, int ecpmLevel) {
        TestBackend.useNetwork(70, cp);
        backend.Data.AD_SITES.get(70).getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("ecpmLevel", ecpmLevel);
        return unlock(screen);
    }

    /** The unlock (site 202; config site 70) naming cp, its placement without the network's code id: its answers. */
    public static List<com.zenvorio.ad.base.AdResponse> unlockWithoutCodeId(Fragment screen, String cp) {
        TestBackend.useNetwork(70, cp);
        withoutCodeId(70);
        return unlock(screen);
    }

    private static List<com.zenvorio.ad.base.AdResponse> unlock(Fragment screen) {
        List<com.zenvorio.ad.base.AdResponse> results = new ArrayList<>();
        AdManager.create(screen, 202).showAd(null).onSuccess(results::add);
        return results;
    }

    /** Every placement of the config site asks for the ad type (the mediation's loader type, e.g. 13 insert). */
    public static void useAdType(int siteId, int adType) {
        synchronized (backend.Data.class) {
            for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(siteId).getAsJsonArray("adContentList")) {
                item.getAsJsonObject().addProperty("adType", adType);
                item.getAsJsonObject().addProperty("type", adType);
            }
        }
    }

    /** Every placement of the config site loses the network's code id. */
    public static void withoutCodeId(int siteId) {
        synchronized (backend.Data.class) {
            for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(siteId).getAsJsonArray("adContentList")) {
                item.getAsJsonObject().addProperty("placeId", "");
            }
        }
    }

    /**
     * Interstitial in the unlock's place (site 202; config site 70 asking for inserts, 13): shown over the screen;
     * closing it after it was seen counts as the unlock's reward (5).
     */
    public static void insertShowsAndRewards(String cp) throws Exception {
        TestBackend.useNetwork(70, cp);
        useAdType(70, 13);
        rewardShowsAndRewards(cp);
    }

    /**
     * Native interstitial over the episode (site 207; config site 91, native inserts, 61): loads (1),
     * then shows in the page's container (2).
     */
    public static void nativeInsertShows(String cp) throws Exception {
        TestBackend.useNetwork(91, cp);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager manager = AdManager.forActivity(activity, 207);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(null, new AdRequest(1, 1)).onSuccess(r -> codes.add(r.code));
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(1)));

        manager.showAd(container).onSuccess(r -> codes.add(r.code));
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(2)));
        assertTrue(container.getChildCount() > 0);
    }

    /** Feed in the episode stream (site 204; config site 89, native feed): loads (1), then shows in the container (2). */
    public static void streamFeedShows(String cp) throws Exception {
        TestBackend.useNetwork(89, cp);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager manager = AdManager.forActivity(activity, 204);
        List<Integer> codes = new ArrayList<>();
        manager.requestAd(null, new AdRequest(1, 1)).onSuccess(r -> codes.add(r.code));
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(1)));

        manager.showAd(container).onSuccess(r -> codes.add(r.code));
        assertTrue(codes.toString(), TestBackend.waitFor(() -> codes.contains(2)));
        assertTrue(container.getChildCount() > 0);
    }

    /** Stream (site 204; config site 89) as VideoPresenter asks and its row shows: the network's native ad loads ahead (1), then renders in the row (2). */
    public static void streamRowShows(String cp) throws Exception {
        Fragment screen = screen();
        AdRequester requester = stream(screen, cp);
        assertTrue(TestBackend.waitFor(() -> requester.responseCode == 1));
        List<Integer> codes = new ArrayList<>();
        FrameLayout row = row(screen, requester, codes);
        assertTrue(TestBackend.waitFor(() -> codes.contains(2)));
        org.junit.Assert.assertEquals(cp, requester.adManager.fullScreenAd.adView.renderResponse().commonParams().getCp());
        assertTrue(row.getChildCount() > 0);
    }

    /** The drama feed's stream ad: site 204 (config site 89) asked for ahead of its row, as VideoPresenter does. */
    public static AdRequester stream(Fragment screen, String cp) {
        TestBackend.useNetwork(89, cp);
        return AdManager.create(screen, 204).request(new AdRequest(1, 0));
    }

    /** The stream ad's row on the screen, as AdVideoViewHolder shows it; the codes it emits go to codes. */
    public static FrameLayout row(Fragment screen, AdRequester requester, List<Integer> codes) {
        Activity activity = screen.requireActivity();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        requester.requestAdWithRetry(row).observe(r -> codes.add(r.code));
        return row;
    }
}
