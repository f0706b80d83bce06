/*
 * Single-method callback that receives one value of type T.
 */
package coroutine.task.flow;

/**
 * 用来提供消费，消化上游传来的结果
 */
public interface Consumer<T> {
    void accept(T t);
}
