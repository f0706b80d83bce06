package com.lrz.multi;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stands in for lrz-multi's MultiArrayList: a list bound to a table and key that saves itself
 * after each change. Unbound (no-arg, as Gson makes it) it is a plain list.
 */
public class MultiArrayList<E> extends ArrayList<E> {
    private final String table;
    private final String key;

    public MultiArrayList() {
        this(null, null);
    }

    public MultiArrayList(String table, String key) {
        this.table = table;
        this.key = key;
    }

    private void save() {
        MultiStore.save(table, key, new ArrayList<>(this));
    }

    @Override
    public boolean add(E e) {
        boolean r = super.add(e);
        save();
        return r;
    }

    @Override
    public void add(int index, E e) {
        super.add(index, e);
        save();
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean r = super.addAll(c);
        save();
        return r;
    }

    @Override
    public E set(int index, E e) {
        E old = super.set(index, e);
        save();
        return old;
    }

    @Override
    public E remove(int index) {
        E old = super.remove(index);
        save();
        return old;
    }

    @Override
    public boolean remove(Object o) {
        boolean r = super.remove(o);
        save();
        return r;
    }

    @Override
    public void clear() {
        super.clear();
        save();
    }
}
