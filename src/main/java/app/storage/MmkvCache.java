/*
 * Wraps MMKV as a singleton that keeps one multi-process MMKV instance per table name and reads or
 * writes values by key. get picks the MMKV accessor from the runtime type of the default value.
 * Maps, lists, sets and other objects are decoded from JSON strings through Util.JsonHelper, so
 * the default's class decides how stored text is parsed. put mirrors this by encoding String and
 * boxed primitives directly and everything else as JSON. An empty key or table name makes get
 * return the default and put do nothing.
 */
package app.storage;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.zenvorio.common.Util;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MmkvCache {

    public static final MmkvCache INSTANCE = new MmkvCache();

    /**
     * Opened MMKV instances keyed by table name, reused across calls so each table is opened once
     * in the normal case.
     */
    private final ConcurrentHashMap<String, MMKV> mmkvTables = new ConcurrentHashMap<>();

    private MmkvCache() {
    }

    /**
     * The target type comes from the default's generic superclass. A plain HashMap yields
     * AbstractMap with unresolved type variables, while an anonymous subclass such as new
     * HashMap<String, Integer>(){} carries concrete arguments. A missing key is read as an empty
     * string, and a null decode result falls back to the default.
     */
    private <K, V> Map<K, V> getMap(String tableName, String name, Map<K, V> cache) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tableName)) {
            String s = getTable(tableName).getString(name, "");
            Type type = cache.getClass().getGenericSuperclass();
            Map<K, V> cacheMap = (Map<K, V>) Util.JsonHelper.fromJsonType(s, type);
            if (cacheMap != null) {
                return cacheMap;
            } else {
                return cache;
            }
        } else {
            return cache;
        }
    }

    /**
     * Decodes a JSON list the same way getMap decodes maps, using the default list's generic
     * superclass as the target type.
     */
    private <K> List<K> getList(String tableName, String name, List<K> cache) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tableName)) {
            String s = getTable(tableName).getString(name, "");
            Type type = cache.getClass().getGenericSuperclass();
            List<K> cacheList = (List<K>) Util.JsonHelper.fromJsonType(s, type);
            if (cacheList != null) {
                return cacheList;
            } else {
                return cache;
            }
        } else {
            return cache;
        }
    }

    private MMKV getTable(String tableName) {
        MMKV mmkv = mmkvTables.get(tableName);
        if (mmkv == null) {
            // Multi-process mode lets several processes of the app share the same table file.
            mmkv = MMKV.mmkvWithID(tableName, MMKV.MULTI_PROCESS_MODE);
            mmkvTables.put(tableName, mmkv);
        }
        return mmkv;
    }


    /**
     * Decodes a JSON set the same way getMap decodes maps, returning the default when decoding
     * yields null.
     */
    private <K> Set<K> getSet(String tableName, String name, Set<K> cache) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tableName)) {
            String s = getTable(tableName).getString(name, "");
            Type type = cache.getClass().getGenericSuperclass();
            Set<K> cacheSet = (Set<K>) Util.JsonHelper.fromJsonType(s, type);
            if (cacheSet != null) {
                return cacheSet;
            } else {
                return cache;
            }
        } else {
            return cache;
        }
    }

    /**
     * Removes every key in the named table, opening the table first if needed.
     */
    public void clear(String tableName) {
        getTable(tableName).clear();
    }

    /**
     * When both names are non-empty, defaultValue must be non-null, because the final branch calls
     * getClass on it. Map is tested before List and Set, and any other type falls through to plain
     * JSON decoding by the default's class.
     */
    public <V> V get(String tableName, String name, V defaultValue) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tableName)) {
            MMKV mmkvTable = getTable(tableName);
            Object value = null;
            if (defaultValue instanceof Integer) {
                value = mmkvTable.getInt(name, (Integer) defaultValue);
            } else if (defaultValue instanceof String) {
                value = mmkvTable.getString(name, (String) defaultValue);
            } else if (defaultValue instanceof Float) {
                value = mmkvTable.getFloat(name, (Float) defaultValue);
            } else if (defaultValue instanceof Long) {
                value = mmkvTable.getLong(name, (Long) defaultValue);
            } else if (defaultValue instanceof Double) {
                value = mmkvTable.decodeDouble(name, (Double) defaultValue);
            } else if (defaultValue instanceof Boolean) {
                value = mmkvTable.getBoolean(name, (Boolean) defaultValue);
            } else if (defaultValue instanceof Map) {
                value = getMap(tableName, name, (Map) defaultValue);
            } else if (defaultValue instanceof List) {
                value = getList(tableName, name, (List) defaultValue);
            } else if (defaultValue instanceof Set) {
                value = getSet(tableName, name, (Set) defaultValue);
            } else {
                // other objects are stored as JSON strings
                String s = getTable(tableName).getString(name, "");
                // Only the default's raw runtime class is passed, so generic element types inside
                // the object are not available to the decoder.
                Class cls = defaultValue.getClass();
                value = Util.JsonHelper.fromJson(s, cls);
            }
            // A null result, such as from failed JSON decoding, is replaced by the default.
            if (value != null) {
                return (V) value;
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * A null value or empty name is ignored, so put cannot remove a key. Types other than String,
     * Integer, Boolean, Float, Long and Double are written as JSON; for example, a map {"a":1} is
     * stored as its JSON text, which get later reads back through getMap.
     */
    public void put(String tableName, String name, Object value) {
        if (value != null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(tableName)) {
            MMKV mmkvTable = getTable(tableName);
            if (value instanceof String) {
                mmkvTable.encode(name, (String) value);
            } else if (value instanceof Integer) {
                mmkvTable.encode(name, (Integer) value);
            } else if (value instanceof Boolean) {
                mmkvTable.encode(name, (Boolean) value);
            } else if (value instanceof Float) {
                mmkvTable.encode(name, (Float) value);
            } else if (value instanceof Long) {
                mmkvTable.encode(name, (Long) value);
            } else if (value instanceof Double) {
                mmkvTable.encode(name, (Double) value);
            } else {
                mmkvTable.encode(name, Util.JsonHelper.toJson(value));
            }
        }
    }


}
