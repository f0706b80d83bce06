package app.core;

import app.lib.cache.CacheManager;

/**
 * Whether this is the first run of the app after install: true until a later process start; the
 * mark is stored when the first run starts.
 */
public final class FirstStartState {
    private static volatile Boolean firstStart;

    private FirstStartState() {
    }

    public static boolean isFirstStart() {
        // Read once per process. The mark is written right after, and the cached answer stays true
        // for the whole first run.
        if (firstStart == null) {
            firstStart = !CacheManager.INSTANCE.get("app_state", "started_once", false);
            CacheManager.INSTANCE.put("app_state", "started_once", true);
        }
        return firstStart;
    }
}
