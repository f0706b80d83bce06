/*
 * Static helpers for ad containers, identifiers and info sheets. It creates FrameLayouts to hold
 * ads and derives lowercase or raw MD5 hex identifiers from ad fields, the user id, the clock and
 * random numbers. It also opens bottom-sheet dialogs for an ad's permission and privacy pages on
 * the activity that hosts a given view.
 */
package ad.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.ad.base.hook.AdContext;
import com.zenvorio.ad.ui.WebViewBottomSheetDialogFragment;
import com.zenvorio.ad.ui.permission.PermissionSheetFragment;
import com.zenvorio.common.Util;

import app.common.util.AppInfo;
import app.common.util.HashUtils;
import app.data.UserInfo2;
import app.lib.cache.CacheManager;

public class AdHelper {
    public static FrameLayout createFrameLayout() {
        // Built on a new AdContext instead of a caller-supplied Context, so it takes no arguments.
        return new FrameLayout(new AdContext());
    }

    public static String buildSignature(String cp, String title, String desc, String appName, String materialUrl, String style, int size, String requestId, int downloadType) {
        // Null text fields become empty strings so they add nothing to the hash. style, size,
        // requestId and downloadType are concatenated as they are, so a null style contributes the
        // text "null"; no separators are used.
        if (title == null) title = "";
        if (desc == null) desc = "";
        if (appName == null) appName = "";
        if (materialUrl == null) materialUrl = "";
        return HashUtils.md5Hex(cp + title + desc + appName + materialUrl + style + size + requestId + downloadType).toLowerCase();
    }

    public static FrameLayout createFrameLayoutFor(Context context) {
        return new FrameLayout(context);
    }

    public static String buildRequestId(String cp, String placeId) {
        // Joined with underscores: app name, user id, cp, placeId, current millis and an
        // eight-digit random number, so two calls in the same millisecond still hash different
        // input.
        String appName = AppInfo.getAppName(Util.getContext());
        CacheManager cache = CacheManager.instance;
        return HashUtils.md5Hex(appName + "_" + cache.get(UserInfo2.class).getUserId() + "_" + cp + "_" + placeId + "_" + System.currentTimeMillis() + "_" + Util.randomInt(10000000, 99999999));
    }

    public static String buildTraceId(int siteId, int movieId, int episodeId) {
        // Three nine-digit random numbers are interleaved with the user id, clock, site, movie and
        // episode ids, with no separators between them.
        int a = Util.randomInt(100000000, 999999999);
        int b = Util.randomInt(100000000, 999999999);
        int c = Util.randomInt(100000000, 999999999);
        CacheManager cache = CacheManager.instance;
        return HashUtils.md5Hex(cache.get(UserInfo2.class).getUserId() + a + System.currentTimeMillis() + b + siteId + movieId + c + episodeId);
    }

    public static void showPermissionSheet(String cp, String url, View anchor) {
        Activity activity = Util.Activities.fromView(anchor);
        // Nothing is shown when the view has no activity or the url is empty. The activity must be
        // a FragmentActivity, or the cast throws ClassCastException.
        if (activity != null && !TextUtils.isEmpty(url)) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // One cp value gets the dedicated permission fragment and every other cp gets the
            // generic web-view sheet; both use the same fragment tag.
            if (!"guangdiantong".equals(cp)) {
                WebViewBottomSheetDialogFragment.newInstance(url, "\u6743\u9650\u5217\u8868")
                        .show(fm, "ad_permission_dialog");
            } else {
                PermissionSheetFragment.newInstance(url)
                        .show(fm, "ad_permission_dialog");
            }
        }
    }

    public static void showPrivacySheet(String url, View anchor) {
        Activity activity = Util.Activities.fromView(anchor);
        // Same activity and url checks as showPermissionSheet, always using the web-view sheet.
        if (activity != null && !TextUtils.isEmpty(url)) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            WebViewBottomSheetDialogFragment.newInstance(url, "\u9690\u79c1\u653f\u7b56")
                    .show(fm, "WebViewBottomSheetDialogFragment");
        }
    }
}
