package apm.monitor.util;

import java.util.Iterator;
import java.util.Queue;

public class HandlerTaskUtil {

    public interface Matcher<T, K> {
        boolean match(T item, K key);
    }

    // Removes every queued item the matcher pairs with the key.
    public static <T, K> void remove(Queue<T> queue, K key, Matcher<T, K> matcher) {
        // Removing through the iterator avoids ConcurrentModificationException, so the queue must
        // support Iterator.remove.
        Iterator<T> iterator = queue.iterator();
        while (iterator.hasNext()) {
            if (matcher.match(iterator.next(), key)) {
                iterator.remove();
            }
        }
    }
}
