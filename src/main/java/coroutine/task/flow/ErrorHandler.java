/*
 * Callback that receives a Throwable subtype through onError.
 */
package coroutine.task.flow;

public interface ErrorHandler<T extends Throwable> {
    void onError(T exception);
}
