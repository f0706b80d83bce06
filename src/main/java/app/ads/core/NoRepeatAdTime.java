/*
 * Saves, per provider, app key and placement, the second at which a placement reached its
 * no-return interval, in the yyad_kv_id store; getNoRepeatTime reads it back, with 0 when nothing
 * was saved.
 */
package app.ads.core;

import com.evveza.common.database.YYKv;

import app.config2.AdManager2;
import ad.sdk.config.AdConfig2;

/**
 * 广告的无返回间隔的存储
 */
public class NoRepeatAdTime {
    public static final String NO_REQ_AGAIN_TAG = "NoReqAgainTimeData";

    private static String buildKey(final AdConfig2 config2) {
        // The "nrat_" prefix keeps these entries apart from the "loadTime_" keys built from the
        // same config.
        return "nrat_" + config2.cp + config2.appKey + config2.placeId;
    }

    public static void saveNoRepeatTime(final AdConfig2 config2) {
        final long cur = System.currentTimeMillis() / 1000;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "达到无返回间隔，记录时间: " + cur + " 广告商: " + config2.cp +
                    " AppKey: " + config2.appKey + " 代码位: " + config2.placeId;
        }
        YYKv.putLongValueWithID("yyad_kv_id", buildKey(config2), cur);
    }

    public static long getNoRepeatTime(AdConfig2 config2) {
        return YYKv.getLongValueWithID("yyad_kv_id", buildKey(config2), 0);
    }

}
