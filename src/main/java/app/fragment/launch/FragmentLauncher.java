package app.fragment.launch;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.lrz.coroutine.Dispatcher;

import java.io.Serializable;

import app.common.util.mvp.base.Showable;
import coroutine.task.flow.Task;

/**
 * One entry of a page's dialog queue (see DialogManagerCompat): the dialog class to show, the
 * data it is shown with and its priority (a higher one is shown first). An entry whose data comes
 * back null is skipped. The success listener gets the dialog once it is shown.
 */
public class FragmentLauncher<D> {

    /**
     * Gives the entry's data when its turn comes; null means nothing to show.
     */
    public interface Source<T> {
        void load(Receiver<T> receiver);
    }

    public interface Receiver<T> {
        void receive(T data);
    }

    public interface SuccessListener<D> {
        void onSuccess(D dialog);
    }

    public final Class<D> dialogClass;
    public final Source<?> source;
    public final int priority;
    /**
     * Not final: it is set after construction through setSuccessListener.
     */
    public SuccessListener<? super D> successListener;

    public FragmentLauncher(Class<D> dialogClass, Source<?> source, int priority) {
        this.dialogClass = dialogClass;
        this.source = source;
        this.priority = priority;
    }

    public static <D> FragmentLauncher<D> of(Class<D> dialogClass, int priority) {
        // No source, so launch shows the dialog at once with no data.
        return new FragmentLauncher<>(dialogClass, null, priority);
    }

    /**
     * The dialog is shown with the task's result; a null result or an error skips it.
     */
    public static <D> FragmentLauncher<D> create(Class<D> dialogClass, Task<?> task, int priority) {
        return new FragmentLauncher<>(dialogClass, sourceOf(task), priority);
    }

    /**
     * A task that takes the queue's turn (it may show something itself); the next entry follows
     * once it has finished.
     */
    public static FragmentLauncher<Object> of(Task<?> task, int priority) {
        // A null dialog class makes launch report null once the task has finished.
        return new FragmentLauncher<>(null, sourceOf(task), priority);
    }

    @SuppressWarnings("unchecked")
    private static Source<Object> sourceOf(Task<?> task) {
        return receiver -> {
            Task<Object> t = (Task<Object>) task;
            // Success and error can both fire, but only the first result reaches the receiver.
            boolean[] taken = new boolean[1];
            Receiver<Object> once = data -> {
                if (!taken[0]) {
                    taken[0] = true;
                    receiver.receive(data);
                }
            };
            // Both results are delivered on the main dispatcher, which is where the dialog is
            // shown.
            t.onSuccess(Dispatcher.MAIN, once::receive);
            t.onError(Dispatcher.MAIN, e -> once.receive(null));
            t.start();
        };
    }

    public FragmentLauncher<D> setSuccessListener(SuccessListener<? super D> listener) {
        this.successListener = listener;
        return this;
    }

    /**
     * Loads the data (if any), then hands the shown dialog, or null when there was nothing to
     * show, to {@code done}. The data goes into the dialog's arguments under its class name.
     */
    @SuppressWarnings("unchecked")
    public void launch(FragmentManager manager, Receiver<D> done) {
        if (source == null) {
            // Without a source there is no wait. Without a class, done gets null at once.
            done.receive(dialogClass == null ? null : show(manager, null));
            return;
        }
        ((Source<Object>) source).load(data -> {
            if (data == null || dialogClass == null) {
                done.receive(null);
            } else {
                done.receive(show(manager, data));
            }
        });
    }

    private D show(FragmentManager manager, Object data) {
        D dialog;
        try {
            java.lang.reflect.Constructor<D> ctor = dialogClass.getDeclaredConstructor();
            // Allows a non-public no-arg constructor.
            ctor.setAccessible(true);
            dialog = ctor.newInstance();
        } catch (Exception e) {
            // A dialog that cannot be built counts as nothing shown, and the success listener is
            // not called.
            return null;
        }
        // Data that is not Serializable still shows the dialog, only without arguments.
        if (data instanceof Serializable) {
            Bundle args = new Bundle();
            // For example, String data is stored under "java.lang.String".
            args.putSerializable(data.getClass().getName(), (Serializable) data);
            ((Showable) dialog).setArguments(args);
        }
        ((Showable) dialog).show(manager, dialogClass.getName());
        if (successListener != null) {
            successListener.onSuccess(dialog);
        }
        return dialog;
    }
}
