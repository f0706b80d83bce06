package coroutine.task.flow.http;

import com.lrz.coroutine.Dispatcher;

import coroutine.task.flow.Consumer;
import coroutine.task.flow.ErrorHandler;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.Transformer;
import coroutine.task.flow.net.ErrorCallback;

import app.coroutine.task.flow.request.HttpTask;

/**
 * The task of a request: a Task whose chain methods keep the ApiCallback type, so a request
 * chain can be handed back as an ApiCallback. HttpClient hands out its RequestTask subclass.
 */
@SuppressWarnings("unchecked")
public class ApiCallback<T> extends HttpTask<T> {

    /**
     * Used by newChild for tasks that come out of a chain and have no source of their own.
     */
    public ApiCallback() {
    }

    /**
     * Wraps a source task: this task keeps it and registers itself as its subscriber, so what the
     * source produces reaches this chain.
     */
    public ApiCallback(Task2<T> source) {
        taskCache = source;
        source.setSubscriber(this);
    }

    /**
     * The casts below rely on each chain result being this task or a child made here. Returning
     * another Task type from this method would make them throw ClassCastException.
     */
    @Override
    protected <F> Task<F> newChild() {
        return new ApiCallback<>();
    }

    /**
     * Each override only narrows the return type so a chain stays an ApiCallback; the behaviour is
     * the superclass's. A chain method added to the superclass without an override here returns
     * the wider type and ends the ApiCallback chain.
     */
    @Override
    public ApiCallback<T> onSuccess(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onSuccess(consumer);
    }

    @Override
    public ApiCallback<T> onSuccess(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onSuccess(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> then(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.then(consumer);
    }

    @Override
    public ApiCallback<T> subscribe(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.subscribe(consumer);
    }

    @Override
    public ApiCallback<T> subscribe(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.subscribe(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onResult(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onResult(consumer);
    }

    @Override
    public ApiCallback<T> onResult(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onResult(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onComplete(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onComplete(consumer);
    }

    @Override
    public ApiCallback<T> runOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.runOn(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> observeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.observeOn(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onThread(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onThread(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> thenOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.thenOn(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onSuccessOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onSuccessOn(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onNext(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.onNext(consumer);
    }

    @Override
    public ApiCallback<T> observe(Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.observe(consumer);
    }

    @Override
    public ApiCallback<T> then(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.then(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> subscribeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return (ApiCallback<T>) super.subscribeOn(dispatcher, consumer);
    }

    /**
     * These handlers take any Throwable. The ErrorCallback forms further down receive the failure
     * as a RequestException.
     */
    @Override
    public ApiCallback<T> onError(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onError(handler);
    }

    @Override
    public ApiCallback<T> onError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onError(dispatcher, handler);
    }

    @Override
    public ApiCallback<T> onErrorOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onErrorOn(dispatcher, handler);
    }

    @Override
    public ApiCallback<T> error(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.error(handler);
    }

    @Override
    public ApiCallback<T> catchError(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.catchError(handler);
    }

    @Override
    public ApiCallback<T> onFail(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onFail(handler);
    }

    @Override
    public ApiCallback<T> onFailOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onFailOn(dispatcher, handler);
    }

    @Override
    public ApiCallback<T> onFailure(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onFailure(handler);
    }

    @Override
    public ApiCallback<T> onFailed(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onFailed(handler);
    }

    @Override
    public ApiCallback<T> onRequestError(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onRequestError(handler);
    }

    @Override
    public ApiCallback<T> onRequestError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onRequestError(dispatcher, handler);
    }

    /**
     * ErrorCallback overloads: a failure that is not a RequestException arrives wrapped in one
     * with code -1.
     */
    @Override
    public ApiCallback<T> onError(ErrorCallback callback) {
        return (ApiCallback<T>) super.onError(callback);
    }

    @Override
    public ApiCallback<T> onError(Dispatcher dispatcher, ErrorCallback callback) {
        return (ApiCallback<T>) super.onError(dispatcher, callback);
    }

    @Override
    public ApiCallback<T> onErrorOn(Dispatcher dispatcher, ErrorCallback callback) {
        return (ApiCallback<T>) super.onErrorOn(dispatcher, callback);
    }

    @Override
    public ApiCallback<T> error(ErrorCallback callback) {
        return (ApiCallback<T>) super.error(callback);
    }

    @Override
    public ApiCallback<T> catchError(ErrorCallback callback) {
        return (ApiCallback<T>) super.catchError(callback);
    }

    @Override
    public ApiCallback<T> onFail(ErrorCallback callback) {
        return (ApiCallback<T>) super.onFail(callback);
    }

    @Override
    public ApiCallback<T> onFailOn(Dispatcher dispatcher, ErrorCallback callback) {
        return (ApiCallback<T>) super.onFailOn(dispatcher, callback);
    }

    @Override
    public ApiCallback<T> onFailure(ErrorCallback callback) {
        return (ApiCallback<T>) super.onFailure(callback);
    }

    @Override
    public ApiCallback<T> onFailed(ErrorCallback callback) {
        return (ApiCallback<T>) super.onFailed(callback);
    }

    @Override
    public ApiCallback<T> onRequestError(ErrorCallback callback) {
        return (ApiCallback<T>) super.onRequestError(callback);
    }

    @Override
    public ApiCallback<T> onRequestError(Dispatcher dispatcher, ErrorCallback callback) {
        return (ApiCallback<T>) super.onRequestError(dispatcher, callback);
    }

    /**
     * The element type in this cast is not checked at run time. The child carries whatever the
     * transformer returns, so a wrong F only shows up where the value is used.
     */
    @Override
    public <F> ApiCallback<F> map(Transformer<T, F> transformer) {
        return (ApiCallback<F>) super.map(transformer);
    }

    /**
     * Timing settings pass through unchanged. Millisecond values go to the superclass as given,
     * with no check here for zero or negative values.
     */
    @Override
    public ApiCallback<T> delayOn(Dispatcher dispatcher, long delayMillis) {
        return (ApiCallback<T>) super.delayOn(dispatcher, delayMillis);
    }

    @Override
    public ApiCallback<T> observeOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.observeOn(dispatcher);
    }

    @Override
    public ApiCallback<T> on(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.on(dispatcher);
    }

    @Override
    public ApiCallback<T> runOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.runOn(dispatcher);
    }

    @Override
    public ApiCallback<T> dispatchOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.dispatchOn(dispatcher);
    }

    @Override
    public ApiCallback<T> delay(long millis) {
        return (ApiCallback<T>) super.delay(millis);
    }

    @Override
    public ApiCallback<T> timeout(long millis) {
        return (ApiCallback<T>) super.timeout(millis);
    }

    @Override
    public ApiCallback<T> interval(long millis) {
        return (ApiCallback<T>) super.interval(millis);
    }

    @Override
    public ApiCallback<T> repeatOn(Dispatcher dispatcher, long millis) {
        return (ApiCallback<T>) super.repeatOn(dispatcher, millis);
    }

    @Override
    public ApiCallback<T> interval(Dispatcher dispatcher, long millis) {
        return (ApiCallback<T>) super.interval(dispatcher, millis);
    }

    @Override
    public ApiCallback<T> debounce(long millis) {
        return (ApiCallback<T>) super.debounce(millis);
    }

    @Override
    public ApiCallback<T> retry(int times) {
        return (ApiCallback<T>) super.retry(times);
    }

    @Override
    public ApiCallback<T> setMode(int mode) {
        return (ApiCallback<T>) super.setMode(mode);
    }

    @Override
    public ApiCallback<T> withPriority(int priority) {
        return (ApiCallback<T>) super.withPriority(priority);
    }

    /**
     * The start forms below also only narrow the type. Whether a task may be started twice is
     * decided by the superclass.
     */
    @Override
    public ApiCallback<T> execute() {
        return (ApiCallback<T>) super.execute();
    }

    @Override
    public ApiCallback<T> build() {
        return (ApiCallback<T>) super.build();
    }

    @Override
    public ApiCallback<T> submit() {
        return (ApiCallback<T>) super.submit();
    }

    @Override
    public ApiCallback<T> request() {
        return (ApiCallback<T>) super.request();
    }

    @Override
    public ApiCallback<T> launch() {
        return (ApiCallback<T>) super.launch();
    }

    @Override
    public ApiCallback<T> postDelayed(Dispatcher dispatcher, long delayMillis) {
        return (ApiCallback<T>) super.postDelayed(dispatcher, delayMillis);
    }

    @Override
    public ApiCallback<T> execute(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.execute(dispatcher);
    }

    @Override
    public ApiCallback<T> schedule(Dispatcher dispatcher, long delayMillis) {
        return (ApiCallback<T>) super.schedule(dispatcher, delayMillis);
    }

    @Override
    public ApiCallback<T> runDelayed(Dispatcher dispatcher, long delayMillis) {
        return (ApiCallback<T>) super.runDelayed(dispatcher, delayMillis);
    }

    @Override
    public ApiCallback<T> startOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.startOn(dispatcher);
    }

    @Override
    public ApiCallback<T> executeOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.executeOn(dispatcher);
    }

    /**
     * The int form is kept beside executeOn(Dispatcher) so both overloads return ApiCallback.
     */
    @Override
    public ApiCallback<T> executeOn(int dispatcher) {
        return (ApiCallback<T>) super.executeOn(dispatcher);
    }

    @Override
    public ApiCallback<T> subscribeOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.subscribeOn(dispatcher);
    }

    @Override
    public ApiCallback<T> start() {
        return (ApiCallback<T>) super.start();
    }
}
