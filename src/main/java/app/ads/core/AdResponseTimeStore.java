/*
 * Saves, per provider, app key and placement, the second at which an ad request returned, in the
 * yyad_kv_id key-value store; getLoadTime reads it back and returns 0 if nothing was saved.
 */
package app.ads.core;

import com.evveza.common.database.YYKv;

import app.config2.AdManager2;
import ad.sdk.config.AdConfig2;
import ad.request.AdRequest2;

/**
 * 广告请求返回时间的保存
 */
public class AdResponseTimeStore {
    public static final String CALLBACK_TIME_TAG = "AdCallbackTimeData";

    private static String buildKey(AdConfig2 config2) {
        // Joined with no separators, e.g. cp "a", appKey "b", placeId "c" gives "loadTime_abc".
        return "loadTime_" + config2.cp + config2.appKey + config2.placeId;
    }

    public static void recordResponseTime(final AdRequest2 request) {
        final long cur = System.currentTimeMillis() / 1000;
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "广告请求返回结果，时间: " + cur + " 广告商: " + request.adContentItem.config.cp +
                    " AppKey: " + request.adContentItem.config.appKey + " 代码位: " + request.adContentItem.config.placeId +
                    " 唯一请求Id: " + request.requestKey;
        }
        YYKv.putLongValueWithID("yyad_kv_id", buildKey(request.adContentItem.config), cur);
    }

    /**
     * 广告数据获取到的时间，为单位为秒的时间戳
     *
     * @return 秒的时间戳
     */
    public static long getLoadTime(AdConfig2 config2) {
        return YYKv.getLongValueWithID("yyad_kv_id", buildKey(config2), 0L);
    }
}
