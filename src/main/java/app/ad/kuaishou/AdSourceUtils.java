/*
 * Static helpers that turn fields of a KsNativeAd into the app's own codes, styles and image URL
 * lists, plus a channel-name mapping and a fixed ad lifetime; none of them keep state.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

public class AdSourceUtils {

    /**
     * Interaction type 1 gives 12 and any other value gives 10; a null ad throws here.
     */
    public static int getInteractionCode(KsNativeAd ad) {
        int interactionCode;
        if (ad.getInteractionType() == 1) {
            interactionCode = 12;
        } else {
            interactionCode = 10;
        }
        return interactionCode;
    }

    /**
     * Material types 2 and 3 give 1, types 1 and 8 give 2, and a null ad or any other type gives
     * 0.
     */
    public static int getMaterialStyle(KsNativeAd ad){
        if (ad == null) {
            return 0;
        }
        if (ad.getMaterialType() == 2 || ad.getMaterialType() == 3){
            return 1;
        }
        if (ad.getMaterialType() == 1 || ad.getMaterialType() == 8){
            return 2;
        }
        return 0;
    }

    /**
     * Returns null, not an empty list, when the ad has no images; a null ad throws.
     */
    public static List<String> getImageUrls(KsNativeAd ad) {
        List<KsImage> ksImages = ad.getImageList();
        if (ksImages == null || ksImages.isEmpty()) {
            return null;
        }
        List<String> urls = new ArrayList<>();
        for (KsImage ai : ksImages) {
            urls.add(ai.getImageUrl());
        }
        return urls;
    }

    /**
     * For example "toutiao" becomes "chuanshanjia"; unknown or null names all fall through to
     * "other".
     */
    public static String mapChannelName(String name) {
        if ("toutiao".equals(name)) {
            return "chuanshanjia";
        }
        if ("guangdiantong".equals(name)) {
            return "guangdiantong";
        }
        if ("baidu".equals(name)) {
            return "baidu";
        }
        return "other";
    }

    /**
     * 1,200,000 ms is 20 minutes.
     */
    public static long getExpireTimeMillis() {
        return 1200000L;
    }
}
