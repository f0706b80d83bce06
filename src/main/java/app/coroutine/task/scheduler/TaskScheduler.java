package app.coroutine.task.scheduler;

import com.lrz.coroutine.Dispatcher;

import app.coroutine.task.schedule.ScheduledTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/**
 * Entry points of the task flow: turns a Task2 source into a Task (create, wrap and submit leave
 * it to be started, schedule starts it) and posts plain runnables to a dispatcher.
 */
public final class TaskScheduler {
    private TaskScheduler() {
    }

    /**
     * Only wraps the source; the returned task does not run until start() is called.
     */
    public static <T> Task<T> create(Task2<T> source) {
        return new Task<>(source);
    }

    public static <T> Task<T> wrap(Task2<T> source) {
        return create(source);
    }

    /**
     * The raw Task2 is passed through unchecked, so the returned Task has no element type.
     */
    @SuppressWarnings("rawtypes")
    public static Task submit(Task2 source) {
        return create(source);
    }

    public static <T> Task<T> schedule(Task2<T> source) {
        // The only Task2 entry point that also starts the task.
        return create(source).start();
    }

    public static ScheduledTask schedule(Dispatcher dispatcher, Runnable runnable) {
        // A delay of 0 posts the runnable without waiting.
        return schedule(dispatcher, runnable, 0);
    }

    /**
     * Every dispatcher entry point ends here, and the ScheduledTask is already started when it
     * returns.
     */
    public static ScheduledTask schedule(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return new ScheduledTask(dispatcher, runnable, delayMillis).start();
    }

    public static ScheduledTask execute(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0);
    }

    public static ScheduledTask post(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0);
    }

    public static ScheduledTask run(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0);
    }

    public static ScheduledTask runOn(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0);
    }

    public static ScheduledTask launch(Dispatcher dispatcher, Runnable runnable) {
        return schedule(dispatcher, runnable, 0);
    }

    /**
     * Same as schedule with a delay. The other delayed names below do the same.
     */
    public static ScheduledTask postDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static ScheduledTask postDelayedTask(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static ScheduledTask runDelayed(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static ScheduledTask executeDelay(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }

    public static ScheduledTask delay(Dispatcher dispatcher, Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis);
    }
}
