package com.lrz.coroutine.flow;

/** Stands in for com.lrz.coroutine's CoroutineFlowException: a failure inside a task flow. */
public class CoroutineFlowException extends RuntimeException {
    public CoroutineFlowException(String message) {
        super(message);
    }

    public CoroutineFlowException(String message, Throwable cause) {
        super(message, cause);
    }
}
