package app.common.util.cache;

import app.main.common.storage.LocalStorage;

/** Values kept in memory by key, shared through LocalStorage. */
public final class ValueCache {
    private ValueCache() {
    }

    /**
     * T comes from the caller; it must match the type stored under key.
     */
    public static <T> T get(String key) {
        return LocalStorage.get(key);
    }

    public static void remove(String key) {
        LocalStorage.remove(key);
    }
}
