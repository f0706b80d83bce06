/*
 * Task2 with no result: call returns null, which run passes on to the subscriber.
 */
package coroutine.task.flow;

public class VoidTask extends Task2<Void> {
    @Override
    public Void call() {
        return null;
    }
}
