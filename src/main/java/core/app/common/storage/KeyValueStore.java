package core.app.common.storage;

/** Values kept by table and key; a read with no stored value gives the default. */
public interface KeyValueStore {
    <T> T get(String tableName, String name, T defaultValue);

    <T> void put(String tableName, String name, T value);

    void clear(String tableName);
}
