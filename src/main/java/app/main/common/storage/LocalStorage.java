package app.main.common.storage;

import java.util.concurrent.ConcurrentHashMap;

/** Values kept in memory for the life of the process, by key or by type. */
public final class LocalStorage {
    /**
     * Keyed values; never holds null.
     */
    private static final ConcurrentHashMap<String, Object> VALUES = new ConcurrentHashMap<>();
    /**
     * One instance per type, made on first request.
     */
    private static final ConcurrentHashMap<Class<?>, Object> HOLDERS = new ConcurrentHashMap<>();

    private LocalStorage() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller uses the value.
        // A null key throws.
        return (T) VALUES.get(key);
    }

    /**
     * ConcurrentHashMap rejects null values, so putting null removes the key instead.
     */
    public static void put(String key, Object value) {
        if (value == null) {
            VALUES.remove(key);
        } else {
            VALUES.put(key, value);
        }
    }

    public static void remove(String key) {
        VALUES.remove(key);
    }

    /** The one instance of the type, made with its no-arg constructor on first use. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        // computeIfAbsent runs the constructor at most once per type. A failure stores nothing, so
        // the next call tries again. The constructor must not call get(Class) itself.
        return (T) HOLDERS.computeIfAbsent(type, t -> {
            try {
                return t.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't make " + t.getName(), e);
            }
        });
    }
}
