package app.base.net.http.callback;

/**
 * Result of an ad-server request: the parsed body, or the failure's code and message.
 */
public interface AdCallback<T> {
    /**
     * Receives the body already parsed into T.
     */
    void onSuccess(T response);

    void onFailure(int code, String message);
}
