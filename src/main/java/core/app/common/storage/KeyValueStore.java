package core.app.common.storage;

/** Values kept by table and key; a read with no stored value gives the default. */
public interface KeyValueStore {
    <T> T get(String tableName, String name, T defaultValue);

    <T> void put(String tableName, String name, T value);

    void clear(String tableName);

    /** Keeps a value in memory for this process (LocalStorage), e.g. across a screen's restart. */
    static void put(String key, Object value) {
        // Writes to LocalStorage, not to any table of an implementation; it is called as
        // KeyValueStore.put(key, value).
        app.main.common.storage.LocalStorage.put(key, value);
    }
}
