package ad.sdk.report.bid;

import android.text.TextUtils;

import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import app.config.model.item.CommerceAd;

/**
 * Recognises commerce (discount) ads by the keywords of the reader config (commerceAd.descList)
 * in their title, description or app name.
 */
public class AdKeywordFilter {
    /**
     * Volatile so a config replaced on one thread is seen by readers on other threads.
     */
    private static volatile CommerceAd config;

    public static void updateConfig(CommerceAd commerceAd) {
        config = commerceAd;
    }

    public static boolean hasDiscountTag(NativeAd2 ad) {
        // Read once into a local so a concurrent updateConfig cannot change it between the null
        // check and the use.
        CommerceAd current = config;
        return current != null && containsAny(ad, current.descList);
    }

    /** One of the words stands in the ad's title, description or app name. */
    public static boolean containsAny(NativeAd2 ad, List<String> words) {
        if (ad == null || words == null) {
            return false;
        }
        String appName = ad.getAppInfo() == null ? null : ad.getAppInfo().appName;
        for (String word : words) {
            // Empty keywords are skipped, because String.contains is always true for an empty
            // keyword and would flag every ad.
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            if (contains(ad.getTitle(), word) || contains(ad.getDesc(), word) || contains(appName, word)) {
                return true;
            }
        }
        return false;
    }

    /** The same check for an API (exchange) ad. */
    public static boolean containsAny(ad.base.NativeAd2 ad, List<String> words) {
        if (ad == null || words == null) {
            return false;
        }
        String appName = ad.getAppInfo() == null ? null : ad.getAppInfo().appName;
        for (String word : words) {
            if (!TextUtils.isEmpty(word)
                    && (contains(ad.getTitle(), word) || contains(ad.getDesc(), word) || contains(appName, word))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null or empty text never matches, and matching is case-sensitive.
     */
    private static boolean contains(String text, String keyword) {
        return !TextUtils.isEmpty(text) && text.contains(keyword);
    }
}
