package coroutine.task.thread;

import android.os.Handler;

/** A thread with a Handler to post work to. */
public interface ThreadHandler {
    Handler getHandler();

    boolean isRunning();

    void quit();

    void setCallback(ThreadCallback callback);

    /**
     * ThreadHandlerImpl stops idle checks when onIdle returns false, and calls onFinish from quit.
     */
    interface ThreadCallback {
        /** Called once the thread had nothing to do for its idle time. */
        boolean onIdle(ThreadHandler thread);

        void onFinish(ThreadHandler thread);
    }
}
