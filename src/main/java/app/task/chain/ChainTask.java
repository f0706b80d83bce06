package app.task.chain;

import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/** The task a presenter runs for its screen, over one source. */
public class ChainTask<T> extends Task<T> {
    public ChainTask() {
    }

    public ChainTask(Task2<T> source) {
        super(source);
    }
}
