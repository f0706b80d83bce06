/*
 * Stores and reads one float per cp in the YYKv store api_ad_kv_id, under the key api_ad_percent_
 * plus cp, reading 0 when nothing was stored.
 */
package app.ad.config3;

import com.evveza.common.database.YYKv;

/**
 * 按 cp 存取广告比例
 */
public class AdPercent {

    public static float getPercent(String cp) {
        return YYKv.getFloatValueWithID(AdKeys.kvId, AdKeys.percentKeyPrefix + cp, 0f);
    }

    public static void setPercent(String cp, float percent) {
        YYKv.putFloatValueWithID(AdKeys.kvId, AdKeys.percentKeyPrefix + cp, percent);
    }

    public interface AdKeys {
        String kvId = "api_ad_kv_id";
        String percentKeyPrefix = "api_ad_percent_";
    }
}
