/*
 * Base runnable task, with LOW priority by default, that computes a value in call and hands it to
 * a subscribing Task. run reads the subscriber once and skips the work when it is missing or
 * cancelled. Otherwise it sends call's result to emit, or any thrown Throwable to error.
 */
package coroutine.task.flow;

import coroutine.task.Priority2;
import coroutine.task.PriorityTask;

public abstract class Task2<T> extends PriorityTask {
    private volatile StackTraceElement[] stackTrace;
    public volatile Task<T> subscriber;

    @Override
    public void run() {
        // Copied once so that a concurrent setSubscriber cannot change the target between the
        // cancel check and emit.
        Task<T> s = this.subscriber;
        if(s != null && !s.isCancelled()){
            try{
                T result = call();
                s.emit(result);
            } catch (Throwable throwable){
                s.error(throwable);
            }
        }
    }

    public StackTraceElement[] getStackTrace() {
        return stackTrace;
    }

    public synchronized Task<T> getSubscriber() {
        return subscriber;
    }

    public synchronized void setSubscriber(Task<T> subscriber) {
        this.subscriber = subscriber;
    }

    public synchronized void setStackTrace(StackTraceElement[] stackTrace) {
        this.stackTrace = stackTrace;
    }

    public Task2() {
        super(Priority2.LOW);
    }
    public Task2(Priority2 priority) {
        super(priority);
    }
    public abstract T call();
}
