package app.lib.task.flow.request;

import app.coroutine.task.flow.request.HttpTask;

/** A request task as the service interfaces hand it out; HttpClient's ApiCallback is one. */
public class RequestTask<T> extends HttpTask<T> {
}
