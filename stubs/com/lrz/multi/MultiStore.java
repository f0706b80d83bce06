package com.lrz.multi;

/**
 * Part of the lrz-multi stand-in: where bound collections write themselves. The app's store
 * sets the writer.
 */
public final class MultiStore {
    public interface Writer {
        void put(String table, String key, Object value);
    }

    private static volatile Writer writer;

    private MultiStore() {
    }

    public static void setWriter(Writer w) {
        writer = w;
    }

    static void save(String table, String key, Object value) {
        Writer w = writer;
        if (w != null && table != null && key != null) {
            w.put(table, key, value);
        }
    }
}
