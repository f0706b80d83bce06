package app.base.net.http.callback;

/**
 * The answer of one ApiClient request: the envelope's data on success; on failure its code and
 * message, which reach whichever of the failure forms the caller overrides.
 */
public interface AdCallback<T> {
    void onSuccess(T data);

    default void onFailure(int code, String message) {
        onError(code, message);
    }

    default void onError(int code, String message) {
        onFail(code, message);
    }

    default void onFail(int code, String message) {
    }
}
