package app.coroutine.task.flow;

import coroutine.task.flow.Task2;

/** A task source whose value is what {@link #call()} returns. */
public abstract class CallableTask<T> extends Task2<T> {
}
