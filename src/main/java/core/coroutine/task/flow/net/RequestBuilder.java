package core.coroutine.task.flow.net;

import coroutine.task.flow.net.RequestBuilder2;

/** The same request description under its other name; HttpClient takes either. */
public class RequestBuilder<T> extends RequestBuilder2<T> {
}
