package common.store.core;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class ConfigStore {
    public static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    /**
     * Always the shared CacheManager; there is no separate store.
     */
    public CacheManager getStore() {
        return CacheManager.INSTANCE;
    }
}
