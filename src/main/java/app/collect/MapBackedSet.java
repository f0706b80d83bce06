/*
 * Adapts a caller-supplied Map into a Set: each present element is a key mapped to Boolean.TRUE,
 * and reads go through the key-set view taken at construction, so the set also reflects changes
 * made to the map directly.
 */
package app.collect;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 映射支持Set
 */
public class MapBackedSet<E> extends AbstractSet<E> {

    private final Map<E, Boolean> map;
    private transient Set<E> keySet;

    /**
     * Creates a new instance of the MapBackedSet.
     *
     * @param map The underlying Map
     */
    public MapBackedSet(Map<E, Boolean> map) {
        this.map = map;
        this.keySet = map.keySet();
    }

    public boolean add(E object) {
        // put returns the previous value, so a null result means the key was new; adding a key
        // already present reports false.
        return map.put(object, Boolean.TRUE) == null;
    }

    public void clear() {
        map.clear();
    }

    public boolean contains(Object o) {
        return keySet.contains(o);
    }

    public boolean containsAll(Collection<?> c) {
        return keySet.containsAll(c);
    }

    public boolean equals(Object o) {
        return keySet.equals(o);
    }

    public int hashCode() {
        return keySet.hashCode();
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public Iterator<E> iterator() {
        return keySet.iterator();
    }

    public boolean remove(Object object) {
        // Because add always stores TRUE, a non-null removed value means the element was present.
        return map.remove(object) != null;
    }

    public boolean retainAll(Collection<?> c) {
        return keySet.retainAll(c);
    }

    public int size() {
        return map.size();
    }

    public Object[] toArray() {
        return keySet.toArray();
    }

    public String toString() {
        return keySet.toString();
    }

    public <T> T[] toArray(T[] array) {
        return keySet.toArray(array);
    }
}
