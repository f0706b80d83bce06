package com.lrz.coroutine.flow.net;

/** Stands in for com.lrz.coroutine's RequestException: a failed request with its code. */
public class RequestException extends RuntimeException {
    private final int code;

    public RequestException(String message, int code) {
        super(message);
        this.code = code;
    }

    public RequestException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return getMessage();
    }
}
