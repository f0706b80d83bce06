/*
 * Cache whose values are held weakly: each value sits in an entry that remembers its key and is
 * registered with a shared ReferenceQueue, and each public method also drains that queue so keys
 * of collected values drop out of the map.
 */
package app.collect;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WeakValueCache<K, V> {

    private final HashMap<K, WeakValueEntry<K, V>> map = new HashMap<>();
    private final ReferenceQueue<V> queue = new ReferenceQueue<>();

    public void clear() {
        map.clear();
        expungeStale();
    }

    public boolean isEmpty() {
        expungeStale();
        return map.isEmpty();
    }

    public V get(K key) { // 获取key对于的value
        expungeStale();
        // Null keys are never stored, so they always miss.
        if (key == null) return null;
        WeakValueEntry<K, V> entry = map.get(key);
        return (entry == null? null : entry.get());
    }

    public void put(K key, V value) {
        if (key == null || value == null) return;
        map.remove(key);
        expungeStale();
        WeakValueEntry<K, V> entry = new WeakValueEntry<>(key, value, queue);
        map.put(key, entry);
    }

    public void remove(K key) { // 重key移除数据
        expungeStale();
        if (key != null) {
            map.remove(key);
        }
    }

    public int size() {
        expungeStale();
        return map.size();
    }

    private void expungeStale() {
        WeakValueEntry<K, V> entry;
        // Each queued entry has lost its value, so its key is removed from the map.
        while ((entry = (WeakValueEntry<K, V>) queue.poll()) != null) {
            if (!map.isEmpty()) {
                map.remove(entry.key);
            }
        }
    }

    /**
     * Keeps the key so a collected value can be traced back to its map slot.
     */
    public static final class WeakValueEntry<K, V> extends WeakReference<V> {
        public final K key;
        public WeakValueEntry(K key, V v, ReferenceQueue<V> queue) {
            super(v, queue);
            this.key = key;
        }
    }
}
