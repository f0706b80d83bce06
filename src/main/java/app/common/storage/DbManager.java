package app.common.storage;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class DbManager {
    public static final DbManager instance = new DbManager();

    private DbManager() {
    }

    /**
     * Same store as CacheHelper.storage(); both return CacheManager.INSTANCE.
     */
    public CacheManager getStore() {
        return CacheManager.INSTANCE;
    }
}
