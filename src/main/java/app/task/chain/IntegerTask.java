package app.task.chain;

import coroutine.task.flow.ResultTask;

/** A result task carrying an int, completed from a callback. */
public class IntegerTask extends ResultTask<Integer> {
}
