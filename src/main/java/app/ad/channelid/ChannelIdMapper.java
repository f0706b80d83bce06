/*
 * Maps an ad-source key to a numeric id string, and turns an integer price in hundredths into a
 * decimal string; both methods are static and keep no state.
 */
package app.ad.channelid;

import android.text.TextUtils;

public class ChannelIdMapper {
    public static String getCpId(String cp) {
        // The default "100" is returned for a null or empty key and for any key not listed below,
        // so the result is never null; the empty check also keeps a null key away from the switch.
        String cpId = "100";
        String message = "getCpId: " + cp;
        if (TextUtils.isEmpty(cp)) {
            return cpId;
        }
        switch (cp) {
            case "guangdiantong":
                cpId = "1";
                break;

            case "toutiao":
                cpId = "2";
                break;

            case "baidu":
                cpId = "3";
                break;

            case "kuaishou":
                cpId = "4";
                break;

            case "oppo": {
                cpId = "8";
                break;
            }
            case "vivo":
                cpId = "7";
                break;

            case "jdsdk":
                cpId = "10";
                break;

            case "pdd":
                cpId = "11";
                break;

            default:
                break;
        }
        return cpId;
    }

    public static String toYuan(int price) {
        // Divides by a float 100, so 100 becomes "1.0" and 250 becomes "2.5".
        return String.valueOf(price / 100.0f);
    }
}
