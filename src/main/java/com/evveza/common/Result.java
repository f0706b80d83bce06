package com.evveza.common;

/**
 * One-value callback.
 */
public interface Result<T> {
    /**
     * A single abstract method, so callers may pass a lambda.
     */
    void callBack(T t);
}
