/*
 * Keeps a lazily created list of Closeable resources, including tasks wrapped by track, and closes
 * them all in onDestroy. Adding, removing and the close pass all synchronize on the instance.
 * Subclasses overriding onDestroy must call super, or the resources stay open.
 */
package ad.core.render;

import androidx.annotation.CallSuper;

import java.io.Closeable;
import java.io.IOException;
import java.util.LinkedList;

import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

public abstract class CloseableHolder implements AdLifecycle {
    public volatile LinkedList<Closeable> closeables;

    @Override
    @CallSuper
    public void onDestroy() {
        if (closeables != null) {
            synchronized (this) {
                if (closeables != null) {
                    // Iterating a copy lets a close() that calls removeCloseable on this thread
                    // change the list without breaking the loop. An IOException from one closeable
                    // does not stop the others from closing.
                    LinkedList<Closeable> copy = new LinkedList<>(this.closeables);
                    for (Closeable closeable : copy) {
                        try {
                            closeable.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The list is emptied but kept, so later additions reuse it.
                    this.closeables.clear();
                }
            }
        }
    }

    public void addCloseable(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        synchronized (this) {
            if (this.closeables == null) {
                this.closeables = new LinkedList<>();
            }

            this.closeables.add(closeable);
        }
    }

    public void removeCloseable(Closeable closeable) {
        if (closeable == null || this.closeables == null) {
            return;
        }
        synchronized (this) {

            this.closeables.remove(closeable);

        }
    }

    public final <T> Task<T> track(Task2<T> task2) {
        // The Task is registered as the Task2's subscriber and added to the list, so onDestroy
        // closes it.
        Task<T> task = new Task(task2);
        task2.setSubscriber(task);
        addCloseable(task);
        return task;
    }
}
