package com.zenvorio.ad.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvorio.qingcheng.TestBackend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import ad.callback.AdWrapper;
import ad.core.render.AdRequester;
import ad.splash.pool.SplashAdPool;

/**
 * The networks' tests' own requests, as the screens make them, with every placement of the site naming the
 * network cp; the codes the request emits go to codes.
 */
public final class NetworkSites {

    /** The splash screen's: AdManager's site 201 (its pool loads the backend's site 1). */
    public static AdManager splash(Activity activity, String cp, List<Integer> codes) {
        TestBackend.useNetwork(1, cp);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager manager = AdManager.forActivity(activity, 201);
        manager.requestAd(container, new AdRequest()).onSuccess(response -> codes.add(response.code));
        return manager;
    }

    /** The unlock / cash task's reward: AdManager's site 202 (its loader loads the backend's site 70) shown from a screen. */
    public static AdManager reward(String cp, List<Integer> codes) {
        TestBackend.useNetwork(70, cp);
        AdManager manager = AdManager.create(screen(), 202);
        manager.showAd(null).onSuccess(response -> codes.add(response.code));
        return manager;
    }

    /** The drama feed's stream ad: AdManager's site 204 (its pool loads the backend's site 89) asked for ahead of its row. */
    public static AdRequester stream(Fragment screen, String cp) {
        TestBackend.useNetwork(89, cp);
        AdManager manager = AdManager.create(screen, 204);
        return manager.request(new AdRequest(1, 0));
    }

    /** The stream ad's row on the screen, as AdVideoViewHolder shows it. */
    public static FrameLayout row(Fragment screen, AdRequester requester, List<Integer> codes) {
        Activity activity = screen.requireActivity();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        requester.requestAdWithRetry(row).observe(response -> codes.add(response.code));
        return row;
    }

    /** A screen (fragment) the sites are asked for from. */
    public static Fragment screen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment screen = new Fragment();
        activity.getSupportFragmentManager().beginTransaction().add(screen, "screen").commitNow();
        return screen;
    }

    /** The site's placements (already naming the network) ask for the ad type (13: interstitial). */
    public static void askFor(int siteId, int adType) {
        for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(siteId).getAsJsonArray("adContentList")) {
            item.getAsJsonObject().addProperty("adType", adType);
            item.getAsJsonObject().addProperty("type", adType);
        }
    }

    /** The site's placements (already naming the network) lose the network's code id. */
    public static void withoutCodeId(int siteId) {
        for (com.google.gson.JsonElement item : backend.Data.AD_SITES.get(siteId).getAsJsonArray("adContentList")) {
            item.getAsJsonObject().addProperty("placeId", "");
        }
    }

    /** The full-screen ad showing (a dialog with the word "Ad"), or null. */
    public static Dialog adDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), "Ad") != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The ad the splash pool showed, or null. */
    public static AdWrapper shown(AdManager manager) {
        return ((SplashAdPool) manager.splashAd.session).shownAd;
    }

    /** The shown view in the activity with the text, or null. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private NetworkSites() {
    }
}
