package app.main.common.ui.mvp.task;

import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/**
 * A task a presenter runs for its page (BasePresenter.startTask).
 */
public class PresenterTask<T> extends Task<T> {

    public PresenterTask(Task2<T> source) {
        super(source);
    }
}
