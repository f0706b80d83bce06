package app.ad.sdk.core.cache;

import android.content.Context;

import com.zenvorio.common.Util;

import ad.sdk.config.SiteConfig;
import app.lib.cache.CacheManager;

/**
 * The last placement config the server gave each ad site, kept as JSON in the "ad_site_config"
 * table; an empty answer drops the kept one.
 */
public class AdConfigCache {
    private static final String TABLE = "ad_site_config";
    private static final AdConfigCache INSTANCE = new AdConfigCache();

    public static AdConfigCache getInstance() {
        return INSTANCE;
    }

    public void saveConfig(Context context, int siteId, SiteConfig config) {
        // Keyed by the site id as text, so each site keeps only its latest config.
        CacheManager.INSTANCE.put(TABLE, String.valueOf(siteId), Util.JsonHelper.toJson(config));
    }

    public void onEmptyConfig(Context context, int siteId) {
        // Stores an empty string instead of removing the key. Readers must treat empty as no
        // config.
        CacheManager.INSTANCE.put(TABLE, String.valueOf(siteId), "");
    }
}
