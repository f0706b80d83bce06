package app.lib.task.flow.request;

import com.lrz.coroutine.Dispatcher;

import coroutine.task.flow.Consumer;
import coroutine.task.flow.ErrorHandler;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.Transformer;
import coroutine.task.flow.net.ErrorCallback;

import coroutine.task.flow.http.ApiCallback;

/**
 * What HttpClient hands out: an ApiCallback whose chain methods keep the RequestTask type, so a
 * request chain can be handed back as either.
 */
@SuppressWarnings("unchecked")
public class RequestTask<T> extends ApiCallback<T> {

    public RequestTask() {
    }

    /**
     * The source goes to ApiCallback unchanged; the no-arg form is what newChild uses.
     */
    public RequestTask(Task2<T> source) {
        super(source);
    }

    /**
     * Makes every child the base creates a RequestTask, so chained calls keep this type.
     */
    @Override
    protected <F> Task<F> newChild() {
        return new RequestTask<>();
    }

    /**
     * Each cast below holds only while the base returns this task or one made by newChild; any
     * other task fails here with ClassCastException.
     */
    @Override
    public RequestTask<T> onSuccess(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onSuccess(consumer);
    }

    @Override
    public RequestTask<T> onSuccess(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onSuccess(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> then(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.then(consumer);
    }

    @Override
    public RequestTask<T> subscribe(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.subscribe(consumer);
    }

    @Override
    public RequestTask<T> subscribe(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.subscribe(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> onResult(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onResult(consumer);
    }

    @Override
    public RequestTask<T> onResult(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onResult(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> onComplete(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onComplete(consumer);
    }

    @Override
    public RequestTask<T> runOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.runOn(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> observeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.observeOn(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> onThread(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onThread(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> thenOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.thenOn(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> onSuccessOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onSuccessOn(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> onNext(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.onNext(consumer);
    }

    @Override
    public RequestTask<T> observe(Consumer<? super T> consumer) {
        return (RequestTask<T>) super.observe(consumer);
    }

    @Override
    public RequestTask<T> then(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.then(dispatcher, consumer);
    }

    @Override
    public RequestTask<T> subscribeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (RequestTask<T>) super.subscribeOn(dispatcher, consumer);
    }

    /**
     * ErrorHandler overloads; same cast rule as above.
     */
    @Override
    public RequestTask<T> onError(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onError(handler);
    }

    @Override
    public RequestTask<T> onError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onError(dispatcher, handler);
    }

    @Override
    public RequestTask<T> onErrorOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onErrorOn(dispatcher, handler);
    }

    @Override
    public RequestTask<T> error(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.error(handler);
    }

    @Override
    public RequestTask<T> catchError(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.catchError(handler);
    }

    @Override
    public RequestTask<T> onFail(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onFail(handler);
    }

    @Override
    public RequestTask<T> onFailOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onFailOn(dispatcher, handler);
    }

    @Override
    public RequestTask<T> onFailure(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onFailure(handler);
    }

    @Override
    public RequestTask<T> onFailed(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onFailed(handler);
    }

    @Override
    public RequestTask<T> onRequestError(ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onRequestError(handler);
    }

    @Override
    public RequestTask<T> onRequestError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (RequestTask<T>) super.onRequestError(dispatcher, handler);
    }

    /**
     * ErrorCallback overloads, one for each ErrorHandler overload above; same cast rule.
     */
    @Override
    public RequestTask<T> onError(ErrorCallback callback) {
        return (RequestTask<T>) super.onError(callback);
    }

    @Override
    public RequestTask<T> onError(Dispatcher dispatcher, ErrorCallback callback) {
        return (RequestTask<T>) super.onError(dispatcher, callback);
    }

    @Override
    public RequestTask<T> onErrorOn(Dispatcher dispatcher, ErrorCallback callback) {
        return (RequestTask<T>) super.onErrorOn(dispatcher, callback);
    }

    @Override
    public RequestTask<T> error(ErrorCallback callback) {
        return (RequestTask<T>) super.error(callback);
    }

    @Override
    public RequestTask<T> catchError(ErrorCallback callback) {
        return (RequestTask<T>) super.catchError(callback);
    }

    @Override
    public RequestTask<T> onFail(ErrorCallback callback) {
        return (RequestTask<T>) super.onFail(callback);
    }

    @Override
    public RequestTask<T> onFailOn(Dispatcher dispatcher, ErrorCallback callback) {
        return (RequestTask<T>) super.onFailOn(dispatcher, callback);
    }

    @Override
    public RequestTask<T> onFailure(ErrorCallback callback) {
        return (RequestTask<T>) super.onFailure(callback);
    }

    @Override
    public RequestTask<T> onFailed(ErrorCallback callback) {
        return (RequestTask<T>) super.onFailed(callback);
    }

    @Override
    public RequestTask<T> onRequestError(ErrorCallback callback) {
        return (RequestTask<T>) super.onRequestError(callback);
    }

    @Override
    public RequestTask<T> onRequestError(Dispatcher dispatcher, ErrorCallback callback) {
        return (RequestTask<T>) super.onRequestError(dispatcher, callback);
    }

    /**
     * The mapped task is also made by newChild, so it can be cast to RequestTask of the new type.
     */
    @Override
    public <F> RequestTask<F> map(Transformer<T, F> transformer) {
        return (RequestTask<F>) super.map(transformer);
    }

    /**
     * Scheduling and timing calls keep the type the same way; the numbers pass to the base as
     * given.
     */
    @Override
    public RequestTask<T> delayOn(Dispatcher dispatcher, long delayMillis) {
        return (RequestTask<T>) super.delayOn(dispatcher, delayMillis);
    }

    @Override
    public RequestTask<T> observeOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.observeOn(dispatcher);
    }

    @Override
    public RequestTask<T> on(Dispatcher dispatcher) {
        return (RequestTask<T>) super.on(dispatcher);
    }

    @Override
    public RequestTask<T> runOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.runOn(dispatcher);
    }

    @Override
    public RequestTask<T> dispatchOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.dispatchOn(dispatcher);
    }

    @Override
    public RequestTask<T> delay(long millis) {
        return (RequestTask<T>) super.delay(millis);
    }

    @Override
    public RequestTask<T> timeout(long millis) {
        return (RequestTask<T>) super.timeout(millis);
    }

    @Override
    public RequestTask<T> interval(long millis) {
        return (RequestTask<T>) super.interval(millis);
    }

    @Override
    public RequestTask<T> repeatOn(Dispatcher dispatcher, long millis) {
        return (RequestTask<T>) super.repeatOn(dispatcher, millis);
    }

    @Override
    public RequestTask<T> interval(Dispatcher dispatcher, long millis) {
        return (RequestTask<T>) super.interval(dispatcher, millis);
    }

    @Override
    public RequestTask<T> debounce(long millis) {
        return (RequestTask<T>) super.debounce(millis);
    }

    @Override
    public RequestTask<T> retry(int times) {
        return (RequestTask<T>) super.retry(times);
    }

    @Override
    public RequestTask<T> setMode(int mode) {
        return (RequestTask<T>) super.setMode(mode);
    }

    @Override
    public RequestTask<T> withPriority(int priority) {
        return (RequestTask<T>) super.withPriority(priority);
    }

    /**
     * Start calls return the same chain type, so hooks can still be added after starting.
     */
    @Override
    public RequestTask<T> execute() {
        return (RequestTask<T>) super.execute();
    }

    @Override
    public RequestTask<T> build() {
        return (RequestTask<T>) super.build();
    }

    @Override
    public RequestTask<T> submit() {
        return (RequestTask<T>) super.submit();
    }

    @Override
    public RequestTask<T> request() {
        return (RequestTask<T>) super.request();
    }

    @Override
    public RequestTask<T> launch() {
        return (RequestTask<T>) super.launch();
    }

    @Override
    public RequestTask<T> postDelayed(Dispatcher dispatcher, long delayMillis) {
        return (RequestTask<T>) super.postDelayed(dispatcher, delayMillis);
    }

    @Override
    public RequestTask<T> execute(Dispatcher dispatcher) {
        return (RequestTask<T>) super.execute(dispatcher);
    }

    @Override
    public RequestTask<T> schedule(Dispatcher dispatcher, long delayMillis) {
        return (RequestTask<T>) super.schedule(dispatcher, delayMillis);
    }

    @Override
    public RequestTask<T> runDelayed(Dispatcher dispatcher, long delayMillis) {
        return (RequestTask<T>) super.runDelayed(dispatcher, delayMillis);
    }

    @Override
    public RequestTask<T> startOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.startOn(dispatcher);
    }

    @Override
    public RequestTask<T> executeOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.executeOn(dispatcher);
    }

    @Override
    public RequestTask<T> executeOn(int dispatcher) {
        return (RequestTask<T>) super.executeOn(dispatcher);
    }

    @Override
    public RequestTask<T> subscribeOn(Dispatcher dispatcher) {
        return (RequestTask<T>) super.subscribeOn(dispatcher);
    }

    @Override
    public RequestTask<T> start() {
        return (RequestTask<T>) super.start();
    }
}
