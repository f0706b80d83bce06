package app.core.util;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class CacheProvider {
    public static final CacheProvider INSTANCE = new CacheProvider();

    private CacheProvider() {
    }

    public CacheManager getCache() {
        // Always the single shared CacheManager, not a separate store.
        return CacheManager.INSTANCE;
    }
}
