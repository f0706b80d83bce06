package app.coroutine.task.flow.request;

import coroutine.task.flow.Task;

/** A task that runs an HTTP request; ApiCallback and RequestTask are its kinds. */
public class HttpTask<T> extends Task<T> {
}
