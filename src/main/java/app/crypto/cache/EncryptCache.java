/*
 * Keeps a process-wide map from key to ChannelConfig and a bounded queue of CacheEntry items for a
 * CacheWorker thread that is started at construction. A key's config must be put before enqueue
 * will accept payloads for it. The queue list and the stopped flag are shared with the worker.
 * Once stopped, put and enqueue do nothing.
 */
package app.crypto.cache;

import android.content.Context;

import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EncryptCache {


    private static EncryptCache instance;

    private final Context context;
    private final Map<String, ChannelConfig> cache;
    private final CacheWorker worker;

    private final AtomicBoolean stopped = new AtomicBoolean(false);

    private final LinkedList<CacheEntry> queue = new LinkedList<>();

    private EncryptCache(Context context) {
        // Holds the application context, so the singleton does not keep an activity context alive.
        this.context = context.getApplicationContext();
        this.cache = new ConcurrentHashMap<>();
        this.worker = new CacheWorker(this.context, this, this.queue, this.stopped);
        this.worker.start();
    }

    public static EncryptCache getInstance(Context context) {
        // Locks only while no instance exists; later calls return the first instance and ignore
        // their context argument.
        if (instance == null) {
            synchronized (EncryptCache.class) {
                if (instance == null) {
                    instance = new EncryptCache(context);
                }
            }
        }
        return instance;
    }

    public Map<String, ChannelConfig> getCache() {
        return cache;
    }

    public void put(String url, ChannelConfig entity) {
        if (isStopped() || entity == null) {
            return;
        }
        cache.put(url, entity);
    }

    // Only keys with a registered config are queued; the oldest entry is dropped when full.
    public boolean enqueue(String key, byte[] entry) {
        if (isStopped() || entry == null || entry.length <= 0) {
            return false;
        }
        if (get(key) == null) {
            return false;
        }
        // Locks on the list shared with the worker, and checks the stopped flag again inside the
        // lock.
        synchronized (queue) {
            if (stopped.get()) {
                return false;
            }
            // With 2000 entries queued, polling the head first keeps the size at 2000 after this
            // add.
            if (queue.size() >= 2000) {
                queue.poll();
            }
            boolean enqueued = queue.add(new CacheEntry(key, entry));
            worker.wakeUp();
            return enqueued;

        }
    }

    public ChannelConfig get(String key) {
        return cache.get(key);
    }

    public boolean isStopped() {
        return stopped.get();
    }

    public static void logEvent(String event, String message) {
    }

    public static void log(String message) {
    }
}
