package app.core.base.ui.mvp;

import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/** The task a presenter runs for its screen, over one source. */
public class TaggedTask<T> extends Task<T> {
    public TaggedTask() {
    }

    public TaggedTask(Task2<T> source) {
        super(source);
    }
}
