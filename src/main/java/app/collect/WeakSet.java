/*
 * Set of weakly held, non-null elements backed by a WeakHashMap with one shared marker value;
 * entries vanish once their element is collected, and iteration works on a copy.
 */
package app.collect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public class WeakSet<E> implements Iterable<E> {
    // using WeakHashMap as backend
    private final WeakHashMap<E, Object> map = new WeakHashMap<>();
    private final Object PRESENT = new Object();

    public void clear() {
        map.clear();
    }

    public boolean contains(E key) {
        return map.containsKey(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public Iterator<E> iterator() {
        // Copying keys into a list lets callers add or remove elements during iteration without
        // disturbing the loop.
        List<E> list = new ArrayList<>(map.size());
        for (E key : map.keySet()) {
            if (key == null) continue;
            list.add(key);
        }
        return list.iterator();
    }

    /**
     * Removes and returns one element, or null when empty; which element comes first follows the
     * WeakHashMap's iteration order.
     */
    public E peek() {
        int size = map.size();
        if (size == 0) return null;

        E result = null;
        for (E key : map.keySet()) {
            if (key == null) continue;
            result = key;
            break;
        }
        map.remove(result);
        return result;
    }

    public int size() {
        return map.size();
    }

    public void add(E key) {
        if (key == null) {
            int size = map.size();
            return;
        }
        map.put(key, PRESENT);
    }

    public void remove(E key) {
        if (key == null) {
            int size  = map.size();
            return;
        }
        map.remove(key);
    }
}
