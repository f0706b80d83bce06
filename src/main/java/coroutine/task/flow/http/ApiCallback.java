package coroutine.task.flow.http;

import com.lrz.coroutine.Dispatcher;

import coroutine.task.flow.Consumer;
import coroutine.task.flow.ErrorHandler;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;
import coroutine.task.flow.Transformer;

/**
 * The task of a request made through HttpClient: a Task whose chain methods keep the ApiCallback
 * type, so a request chain can be handed back as an ApiCallback.
 */
@SuppressWarnings("unchecked")
public class ApiCallback<T> extends Task<T> {

    public ApiCallback() {
    }

    public ApiCallback(Task2<T> source) {
        super(source);
    }

    @Override
    protected <F> Task<F> newChild() {
        return new ApiCallback<>();
    }

    @Override
    public ApiCallback<T> onSuccess(Consumer<T> consumer) {
        return (ApiCallback<T>) super.onSuccess(consumer);
    }

    @Override
    public ApiCallback<T> onSuccess(Dispatcher dispatcher, Consumer<T> consumer) {
        return (ApiCallback<T>) super.onSuccess(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> then(Consumer<T> consumer) {
        return (ApiCallback<T>) super.then(consumer);
    }

    @Override
    public ApiCallback<T> subscribe(Consumer<T> consumer) {
        return (ApiCallback<T>) super.subscribe(consumer);
    }

    @Override
    public ApiCallback<T> subscribe(Dispatcher dispatcher, Consumer<T> consumer) {
        return (ApiCallback<T>) super.subscribe(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onResult(Consumer<T> consumer) {
        return (ApiCallback<T>) super.onResult(consumer);
    }

    @Override
    public ApiCallback<T> onResult(Dispatcher dispatcher, Consumer<T> consumer) {
        return (ApiCallback<T>) super.onResult(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> onComplete(Consumer<T> consumer) {
        return (ApiCallback<T>) super.onComplete(consumer);
    }

    @Override
    public ApiCallback<T> runOn(Dispatcher dispatcher, Consumer<T> consumer) {
        return (ApiCallback<T>) super.runOn(dispatcher, consumer);
    }

    @Override
    public ApiCallback<T> observeOn(Dispatcher dispatcher, Consumer<T> consumer) {
        return (ApiCallback<T>) super.observeOn(dispatcher, consumer);
    }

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
    public ApiCallback<T> onRequestError(ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onRequestError(handler);
    }

    @Override
    public ApiCallback<T> onRequestError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return (ApiCallback<T>) super.onRequestError(dispatcher, handler);
    }

    @Override
    public <F> ApiCallback<F> map(Transformer<T, F> transformer) {
        return (ApiCallback<F>) super.map(transformer);
    }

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
    public ApiCallback<T> start() {
        return (ApiCallback<T>) super.start();
    }

    @Override
    public ApiCallback<T> execute() {
        return (ApiCallback<T>) super.execute();
    }

    @Override
    public ApiCallback<T> build() {
        return (ApiCallback<T>) super.build();
    }

    @Override
    public ApiCallback<T> startOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.startOn(dispatcher);
    }

    @Override
    public ApiCallback<T> executeOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.executeOn(dispatcher);
    }

    @Override
    public ApiCallback<T> subscribeOn(Dispatcher dispatcher) {
        return (ApiCallback<T>) super.subscribeOn(dispatcher);
    }
}
