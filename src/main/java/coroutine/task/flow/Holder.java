/*
 * Wraps one value in a public final field set once at construction.
 */
package coroutine.task.flow;

public class Holder<T> {
    public final  T value;
    public Holder(T value){
        this.value = value;
    }
}
