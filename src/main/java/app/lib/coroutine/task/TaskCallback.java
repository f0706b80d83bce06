package app.lib.coroutine.task;

/** A listener the episode dialog keeps for its movie source's tasks. */
public interface TaskCallback {
}
