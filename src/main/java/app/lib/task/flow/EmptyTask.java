package app.lib.task.flow;

import coroutine.task.flow.Task2;

/** A source with no value: its task emits null once it runs, e.g. to act after a delay. */
public class EmptyTask extends Task2<Void> {
    @Override
    public Void call() {
        return null;
    }
}
