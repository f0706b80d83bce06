package app.ad.check;

import ad.base.NativeAd2;

/**
 * Whether an API ad may still be shown.
 */
public class AdChecks {

    /** The ad is present and its own validity (material, expiry) holds. */
    public static boolean check(NativeAd2 nativeAd) {
        // Null counts as not showable, so callers need no separate null check.
        return nativeAd != null && nativeAd.isValid();
    }
}
