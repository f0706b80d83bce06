package com.evveza.common.executor;

/**
 * A background task with a priority; higher priorities leave the queue first.
 */
public abstract class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
    private final Priority priority;

    public PriorityRunnable(Priority priority) {
        this.priority = priority;
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public int compareTo(PriorityRunnable other) {
        // Orders higher priority first, matching the pool's queue comparator.
        return other.priority.ordinal() - priority.ordinal();
    }
}
