package app.coroutine.task.flow;

import coroutine.task.flow.Task2;

/** A task source whose value is what {@link #call()} returns, run again on each interval. */
public abstract class TaskCall<T> extends Task2<T> {
}
