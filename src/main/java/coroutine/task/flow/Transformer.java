/*
 * Single-method function mapping a value of type F to type T.
 */
package coroutine.task.flow;

/**
 * 把F类型转换为T类型
 */
public interface Transformer<F,T> {
    T apply(F param);
}
