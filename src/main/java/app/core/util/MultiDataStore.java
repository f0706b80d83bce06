package app.core.util;

import app.lib.cache.CacheManager;

/** The app's config objects by type, as CacheManager keeps them. */
public final class MultiDataStore {
    public static final MultiDataStore INSTANCE = new MultiDataStore();

    private MultiDataStore() {
    }

    public <T> T get(Class<T> type) {
        // Forwards to CacheManager, with no lookup or caching of its own.
        return CacheManager.INSTANCE.get(type);
    }
}
