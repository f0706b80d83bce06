package app.support.storage;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class StorageManager {
    public static final StorageManager INSTANCE = new StorageManager();

    /**
     * Private, so INSTANCE is the only one, and its store is always CacheManager.INSTANCE.
     */
    private StorageManager() {
    }

    public CacheManager getStore() {
        return CacheManager.INSTANCE;
    }
}
