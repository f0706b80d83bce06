package com.zenvorio.ad.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvorio.qingcheng.TestBackend;

import java.util.List;

import ad.callback.AdWrapper;
import ad.splash.pool.SplashAdPool;

/**
 * The networks' tests' own splash request, as the splash screen makes it: AdManager's site 201 (its pool loads
 * the backend's site 1) with every placement naming the network cp; the codes it emits go to codes.
 */
public final class NetworkSplash {

    public static AdManager request(Activity activity, String cp, List<Integer> codes) {
        TestBackend.useNetwork(1, cp);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        AdManager manager = AdManager.forActivity(activity, 201);
        manager.requestAd(container, new AdRequest()).onSuccess(response -> codes.add(response.code));
        return manager;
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

    private NetworkSplash() {
    }
}
