package coroutine.task.flow.net;

import com.lrz.coroutine.flow.net.RequestException;

import coroutine.task.flow.ErrorHandler;

/**
 * Error handler of a request; a task hands it other failures wrapped in a RequestException with
 * code -1.
 */
public interface ErrorCallback extends ErrorHandler<RequestException> {
    /**
     * Narrows the parameter so handlers can read the request code without casting.
     */
    @Override
    void onError(RequestException error);
}
