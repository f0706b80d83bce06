package app.core.base.storage;

import java.util.HashMap;
import java.util.Map;

/**
 * Pages of the theater kept in memory by key (page type followed by channel id), so a recreated
 * page can show what it showed before.
 */
public final class PageCache {

    /**
     * Holds strong references until remove or clear. clear drops one key, the same as remove.
     */
    private static final Map<String, Object> PAGES = new HashMap<>();

    public static synchronized void save(String key, Object page) {
        PAGES.put(key, page);
    }

    public static synchronized Object get(String key) {
        return PAGES.get(key);
    }

    public static synchronized void remove(String key) {
        PAGES.remove(key);
    }

    public static synchronized void clear(String key) {
        PAGES.remove(key);
    }
}
