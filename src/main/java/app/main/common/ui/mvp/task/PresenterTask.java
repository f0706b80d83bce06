package app.main.common.ui.mvp.task;

import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/** The task a presenter runs for its screen, over one source. */
public class PresenterTask<T> extends Task<T> {
    public PresenterTask() {
    }

    public PresenterTask(Task2<T> source) {
        // The source goes to Task unchanged.
        super(source);
    }
}
