/*
 * Maps an SDK native ad's creative type code to the app's material type. The native loader stores
 * the result on each wrapped ad, and OppoNativeAd checks it before binding a video view.
 */
package app.ad.oppo;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

public class CreativeTypes {
    // Material type of a creative: 1 for image creatives, 2 for video, 0 otherwise
    public static int getAdType(INativeAdvanceData data) {
        if (data == null) {
            return 0;
        }
        // Codes 3, 6, 7 and 8 all give 1, code 13 gives 2, and any other code falls through to 0.
        if (data.getCreativeType() == 3
                || data.getCreativeType() == 6
                || data.getCreativeType() == 7
                || data.getCreativeType() == 8) {
            return 1;
        } else if (data.getCreativeType() == 13) {
            return 2;
        }
        return 0;
    }
}
