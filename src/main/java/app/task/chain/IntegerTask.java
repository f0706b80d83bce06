package app.task.chain;

import coroutine.task.flow.ResultTask;

/**
 * A result task whose Integer value is pushed from outside, e.g. from a request callback.
 */
public class IntegerTask extends ResultTask<Integer> {

    /**
     * Completes the task with value as given, null included.
     */
    public void emit(Integer value) {
        complete(value);
    }
}
