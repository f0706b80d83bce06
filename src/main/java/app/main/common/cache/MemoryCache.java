package app.main.common.cache;

import app.main.common.storage.LocalStorage;

/** Values kept in memory by key, shared through LocalStorage. */
public final class MemoryCache {
    private MemoryCache() {
    }

    public static <T> T get(String key) {
        // Same map as CacheStore, so keys are shared between them.
        return LocalStorage.get(key);
    }
}
