package app.common.util.storage;

import app.main.common.storage.LocalStorage;

/** Request results kept in memory by key, shared through LocalStorage. */
public final class RequestCache {
    private RequestCache() {
    }

    public static <T> T get(String key) {
        // T is whatever type the caller expects. Nothing is checked here.
        return LocalStorage.get(key);
    }
}
