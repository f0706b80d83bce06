package app.common.util.mvp.base;

import java.util.ArrayList;
import java.util.List;

import app.lib.task.flow.request.RequestTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;

/**
 * Model of an MVP page: holds its presenter, which creates it; released when the page goes.
 */
public class BaseModel2<P> {

    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());

    public P presenter;
    /**
     * The presenter again, under the name some models use.
     */
    public P view;
    public boolean released;
    private final List<Task<?>> tasks = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public void attach(Object presenter) {
        // Unchecked. Nothing tests the presenter against P here, so a mismatch shows only where it
        // is used as P.
        this.presenter = (P) presenter;
        this.view = this.presenter;
        this.released = false;
    }

    /**
     * Called by the presenter when its page is destroyed.
     */
    public void onDestroy() {
        // Set before the tasks are cancelled and before release() runs.
        released = true;
        // Synchronized with own(), which may add tasks from other threads.
        synchronized (tasks) {
            for (Task<?> task : tasks) {
                task.cancel();
            }
            tasks.clear();
        }
        release();
    }

    public void release() {
    }

    /**
     * Runs the work as a task of this model: it starts once the caller has set it up (dispatcher,
     * delay, consumers) and is cancelled when the page is destroyed.
     */
    public <T> Task<T> launch(Task2<T> work) {
        return own(new Task<>(work));
    }

    public <T> Task<T> createTask(Task2<T> work) {
        return launch(work);
    }

    public <T> Task<T> submit(Task2<T> work) {
        return launch(work);
    }

    /**
     * Sends the request as a task of this model, like launch.
     */
    public <T> RequestTask<T> request(RequestBuilder2<T> builder) {
        return own(HttpClient.request(builder));
    }

    /**
     * Added to the list before start is posted, so an onDestroy in between still cancels it.
     * Posting lets the caller set up the task before it starts.
     */
    private <K extends Task<?>> K own(K task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        MAIN.post(task::start);
        return task;
    }
}
