/*
 * Static helpers that classify an AdRequest2 slot and map NativeFeedResponse codes to internal
 * kinds.
 */
package app.ads.adapter;

import ad.request.AdRequest2;
import api.render.ad.NativeFeedResponse;

public class NativeAdUtils {

    /**
     * A null request, content item or config, or a cp other than "yydsp", yields true; the
     * constant-first equals also tolerates a null cp.
     */
    public static boolean isNotDspSlot(AdRequest2 nativeAdSlot) {
        return !(nativeAdSlot != null && nativeAdSlot.adContentItem != null && nativeAdSlot.adContentItem.config != null && "yydsp".equals(nativeAdSlot.adContentItem.config.cp));
    }

    /**
     * A null response gives 0, material type 2 gives 2, and any other type, such as 3, gives 1.
     */
    public static int getMaterialKind(NativeFeedResponse response) {
        if (response == null) {
            return 0;
        } else if (response.getMaterialType() == 2) {
            return 2;
        }
        return 1;
    }

    // Maps the SDK's behavior code to the internal behavior type; anything unknown becomes 10
    public static int getBehaviorKind(NativeFeedResponse response) {
        // Needs a non-null response; e.g. behavior 14 yields 13, 13 yields 12, and 12 falls
        // through to 10.
        if (response.getBehavior() == 13) {
            return 12;
        }else if (response.getBehavior() == 11) {
            return 11;
        }else if (response.getBehavior() == 14) {
            return 13;
        }else if (response.getBehavior() == 15) {
            return 15;
        }
        return 10;
    }
}
