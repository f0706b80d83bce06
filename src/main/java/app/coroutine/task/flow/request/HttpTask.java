package app.coroutine.task.flow.request;

import coroutine.task.flow.Task;

/** A task that runs an HTTP request (what HttpClient hands out, as ApiCallback). */
public class HttpTask<T> extends Task<T> {
}
