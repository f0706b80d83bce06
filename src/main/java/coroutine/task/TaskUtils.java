/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package coroutine.task;

public final class TaskUtils {
    private TaskUtils(){}
}
