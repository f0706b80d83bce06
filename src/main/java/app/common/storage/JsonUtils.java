package app.common.storage;

import com.google.gson.Gson;

/** The shared Gson of the stores. */
public final class JsonUtils {
    /**
     * A Gson separate from JsonHelper.GSON; both use default settings.
     */
    public static final Gson gson = new Gson();

    private JsonUtils() {
    }
}
