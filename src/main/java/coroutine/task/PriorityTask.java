/*
 * Runnable base that carries a Priority2 fixed at construction for callers to read.
 */
package coroutine.task;

public abstract class PriorityTask implements Runnable {
    private final Priority2 priority;

    public PriorityTask(Priority2 priority) {
        this.priority = priority;
    }

    public Priority2 getPriority (){
        return priority;
    }
}
