package app.base.store;

import app.lib.cache.CacheManager;

/** Hands out the app's store (values by table and key). */
public final class CacheHelper {
    public static final CacheHelper INSTANCE = new CacheHelper();

    private CacheHelper() {
    }

    /**
     * The same CacheManager.INSTANCE that DbManager.getStore returns.
     */
    public CacheManager storage() {
        return CacheManager.INSTANCE;
    }
}
