package coroutine.task.thread;

import com.lrz.coroutine.Dispatcher;

/** A daemon single-thread handler on the IO priority. */
public class ThreadHandlerSingle extends ThreadHandlerImpl {
    /**
     * No idle time is given, so this thread never calls onIdle and runs until quit.
     */
    public ThreadHandlerSingle() {
        super("thread_single", true, Dispatcher.IO);
    }
}
