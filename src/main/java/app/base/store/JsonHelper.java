package app.base.store;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** The shared Gson of the stores, with the reads the config classes use. */
public final class JsonHelper {
    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    public static final Gson GSON = new Gson();

    private JsonHelper() {
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /**
     * Returns Object; the caller casts to the type it passed.
     */
    public static Object fromJsonType(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
