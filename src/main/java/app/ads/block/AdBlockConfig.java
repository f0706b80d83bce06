package app.ads.block;

import ad.callback.AdWrapper;
import ad.sdk.report.bid.AdKeywordFilter;
import ad.sdk.model.view.base.NativeAd2;
import app.config.model.item.BlockedWords;
import app.config2.AdManager2;

/**
 * The server's blocked words (app config blockedWords, kept by the splash scene): an ad whose title,
 * description or app name holds one of them is blocked.
 */
public class AdBlockConfig {

    /**
     * Read on every call, so a replaced splash config takes effect at once; a null config blocks
     * nothing.
     */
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
        // Only ad.sdk.model.view.base.NativeAd2 wrappers are checked; any other AdWrapper is never
        // blocked.
        BlockedWords words = config();
        return ad instanceof NativeAd2 && words != null && AdKeywordFilter.containsAny((NativeAd2) ad, words.words);
    }

    /** An API ad's text holds a blocked word. */
    public static boolean isBlocked(ad.base.NativeAd2 ad) {
        BlockedWords words = config();
        return words != null && AdKeywordFilter.containsAny(ad, words.words);
    }
}
