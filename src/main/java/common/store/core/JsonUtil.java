package common.store.core;

import com.google.gson.Gson;

/** The shared Gson of the stores. */
public final class JsonUtil {
    /**
     * One Gson for all callers; a Gson instance may be shared between threads.
     */
    public static final Gson GSON = new Gson();

    private JsonUtil() {
    }
}
