package app.core.util.cache;

import app.main.common.storage.LocalStorage;

/** Values kept in memory by key, shared through LocalStorage. */
public final class DataCache {
    private DataCache() {
    }

    public static void put(String key, Object value) {
        // Forwards to LocalStorage, where RequestCache.get reads values by key.
        LocalStorage.put(key, value);
    }
}
