package app.core.base.storage;

import app.main.common.storage.LocalStorage;

/** A list page's items kept in memory by page id, in LocalStorage, until cleared. */
public final class PageCache {
    private PageCache() {
    }

    public static void save(String id, Object items) {
        LocalStorage.put(id, items);
    }

    public static void clear(String id) {
        LocalStorage.remove(id);
    }
}
