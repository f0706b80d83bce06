package app.ads.block;

import android.text.TextUtils;

import java.util.List;

import ad.callback.AdWrapper;
import ad.sdk.model.view.base.NativeAd2;
import app.config.model.item.BlockedWords;
import app.config2.AdManager2;

/**
 * The server's blocked words (app config blockedWords, kept by the splash scene): an ad whose title,
 * description or app name holds one of them is blocked.
 */
public class AdBlockConfig {

    private static BlockedWords config() {
        return AdManager2.getInstance().getAdSplash().getConfig();
    }

    /** Blocking is switched on in the config. */
    public static boolean isBlockEnabled() {
        BlockedWords words = config();
        return words != null && words.isEnabled();
    }

    /** The ad's text holds a blocked word (whether or not blocking is switched on). */
    public static boolean isBlocked(AdWrapper ad) {
        BlockedWords words = config();
        if (!(ad instanceof NativeAd2) || words == null || words.words == null) {
            return false;
        }
        NativeAd2 nativeAd = (NativeAd2) ad;
        String appName = nativeAd.getAppInfo() == null ? null : nativeAd.getAppInfo().appName;
        List<String> list = words.words;
        for (String word : list) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            if (contains(nativeAd.getTitle(), word) || contains(nativeAd.getDesc(), word) || contains(appName, word)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String text, String word) {
        return !TextUtils.isEmpty(text) && text.contains(word);
    }
}
