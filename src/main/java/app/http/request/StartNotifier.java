/*
 * A Runnable that calls the callback's onStart when run; send posts it to the main looper so
 * onStart fires there.
 */
package app.http.request;

/**
 * 启动通知器
 * 在主线程中触发 onStart 回调
 */
public class StartNotifier implements Runnable {

    public final HttpRequester requester;
    public final ResponseCallback callback;

    public StartNotifier(HttpRequester requester, ResponseCallback callback) {
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
    }
}
