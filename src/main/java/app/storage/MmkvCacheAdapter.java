/*
 * Implements KeyValueStore by forwarding get, put and clear unchanged to the MmkvCache singleton,
 * so every adapter instance shares the same tables.
 */
package app.storage;

import core.app.common.storage.KeyValueStore;

public class MmkvCacheAdapter implements KeyValueStore {
    @Override
    public <T> T get(String tableName, String name, T defaultValue) {
        return MmkvCache.INSTANCE.get(tableName,name,defaultValue);
    }

    @Override
    public <T> void put(String tableName, String name, T value) {
        MmkvCache.INSTANCE.put(tableName,name,value);
    }

    @Override
    public void clear(String tableName) {
       MmkvCache.INSTANCE.clear(tableName);
    }
}
