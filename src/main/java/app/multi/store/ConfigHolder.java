package app.multi.store;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class ConfigHolder {
    /**
     * Made eagerly when the class loads.
     */
    public static final ConfigHolder instance = new ConfigHolder();

    private ConfigHolder() {
    }

    public CacheManager getStore() {
        // Always returns the same CacheManager.INSTANCE.
        return CacheManager.INSTANCE;
    }
}
