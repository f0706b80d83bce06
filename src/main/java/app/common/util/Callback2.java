/*
 * Generic single-method callback that receives one value of type T.
 */
package app.common.util;

public interface Callback2<T> {
    void callBack(T t);
}
