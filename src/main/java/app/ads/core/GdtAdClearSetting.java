/*
 * Keeps one boolean flag in the yyad_kv_id key-value store: saveClearNotTodayAd sets it from a
 * ClearAdConfig, and isClearNotTodayAd reads it back, giving false before any save.
 */
package app.ads.core;

import com.evveza.common.database.YYKv;

import app.config.model.item.ClearAdConfig;
import app.config2.AdManager2;

public class GdtAdClearSetting {

    private final static String TAG = "ClearGdtAdData";
    private final static String KEY_CLEAR_NOT_TODAY_AD = "clear_not_today_ad";

    public static boolean isClearNotTodayAd() {
        return  YYKv.getBoolValueWithID("yyad_kv_id", KEY_CLEAR_NOT_TODAY_AD, false);
    }

    public static void saveClearNotTodayAd(ClearAdConfig clearAdConfig) {
        // True only for a non-null config whose clearStatus is exactly 1; a null config or any
        // other status saves false and overwrites an earlier true.
        boolean clrAd =  (clearAdConfig!= null && clearAdConfig.clearStatus == 1);
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "配置是否清空广点通广告: " + clrAd + " 配置: " + clearAdConfig + " 配置值: " + (clearAdConfig != null ? clearAdConfig.clearStatus : "nil");
        }
        YYKv.putBoolValueWithID("yyad_kv_id", KEY_CLEAR_NOT_TODAY_AD, clrAd);
    }
}
