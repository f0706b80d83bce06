package app.multi.store;

import com.google.gson.Gson;

/** The shared Gson of the stores. */
public final class JsonHolder {
    /**
     * Gson is thread-safe, so one instance serves every store.
     */
    public static final Gson json = new Gson();

    private JsonHolder() {
    }
}
