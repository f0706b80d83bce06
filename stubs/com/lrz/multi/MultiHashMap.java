package com.lrz.multi;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for lrz-multi's MultiHashMap: a String-keyed map bound to a table and key that saves
 * itself after each change. Unbound (no-arg, as Gson makes it) it is a plain map.
 */
public class MultiHashMap<V> extends HashMap<String, V> {
    private final String table;
    private final String key;

    public MultiHashMap() {
        this(null, null);
    }

    public MultiHashMap(String table, String key) {
        this.table = table;
        this.key = key;
    }

    private void save() {
        MultiStore.save(table, key, new HashMap<>(this));
    }

    @Override
    public V put(String k, V value) {
        V old = super.put(k, value);
        save();
        return old;
    }

    @Override
    public void putAll(Map<? extends String, ? extends V> m) {
        super.putAll(m);
        save();
    }

    @Override
    public V remove(Object k) {
        V old = super.remove(k);
        save();
        return old;
    }

    @Override
    public void clear() {
        super.clear();
        save();
    }
}
