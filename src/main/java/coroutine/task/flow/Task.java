package coroutine.task.flow;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.RequestException;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

import coroutine.task.Logger;
import coroutine.task.flow.net.ErrorCallback;

/**
 * One step of a task flow. A root task runs its source ({@link #toTask()}) on its dispatcher when
 * started; a derived task (from {@link #map}) starts its upstream through {@link #delegate}. Each
 * emitted value is kept in {@link #queue} and handed to the success observers and derived tasks;
 * observers added after a value or error arrived get it at once. Observers run on their own
 * dispatcher, else on the result dispatcher ({@link #observeOn}), else on MAIN.
 */
public class Task<T> implements Closeable {
    /**
     * Only the newest 16 values stay in queue: the 17th emit drops the first.
     */
    private static final int QUEUE_LIMIT = 16;

    /** Where the source runs. */
    protected volatile Dispatcher dispatcher;
    /** Where results are delivered. */
    protected volatile Dispatcher result;
    /**
     * The latest onError(Dispatcher, ...) wins. Handlers attached without a dispatcher run here,
     * else on result, else on MAIN.
     */
    protected volatile Dispatcher errorDispatcher;
    /** The upstream task a derived task starts and cancels. */
    protected Task<?> delegate;
    /** The source, built once. */
    @SuppressWarnings("rawtypes")
    protected Task2 taskCache;
    /** Every value emitted, oldest first. */
    protected LinkedBlockingDeque<Holder<T>> queue = new LinkedBlockingDeque<>();

    private final List<Observer> observers = new ArrayList<>();
    private volatile boolean cancelled;
    private volatile boolean started;
    private boolean done;
    /**
     * Replayed to observers attached later; the Holder lets a null value still count as arrived.
     */
    private Holder<T> last;
    /**
     * Replayed to late observers only while no value was ever emitted.
     */
    private Throwable failure;
    private long delayMillis;
    private long intervalMillis;
    private int retries;
    private int mode;
    private int priority;
    private Runnable pending;

    public Task() {
    }

    /**
     * A task built on a source is a root; the source is told this task receives its results.
     */
    public Task(Task2<T> source) {
        taskCache = source;
        source.setSubscriber(this);
    }

    /** A success consumer, an error handler or a derived task. */
    private final class Observer {
        final Dispatcher on;
        final Consumer<? super T> success;
        final ErrorHandler<Throwable> failure;
        final Transformer<T, ?> transformer;
        final Task<Object> child;
        final long delay;

        @SuppressWarnings("unchecked")
        Observer(Dispatcher on, Consumer<? super T> success, ErrorHandler<?> failure, Transformer<T, ?> transformer, Task<?> child, long delay) {
            this.on = on;
            this.success = success;
            this.failure = (ErrorHandler<Throwable>) failure;
            this.transformer = transformer;
            this.child = (Task<Object>) child;
            this.delay = delay;
        }

        void value(T value) {
            if (success != null) {
                // A consumer that throws fails the task: its error handlers get the exception.
                post(on, () -> {
                    try {
                        success.accept(value);
                    } catch (RuntimeException e) {
                        // Only RuntimeExceptions become task errors; on a root with retries left,
                        // this reruns the source.
                        Task.this.error(e);
                    }
                }, 0);
            } else if (child != null) {
                if (transformer == null) {
                    post(on, () -> child.emit(value), delay);
                    return;
                }
                Object mapped;
                try {
                    // Runs at once on the emitting thread, not on a dispatcher; a throw fails the
                    // child, not this task.
                    mapped = transformer.apply(value);
                } catch (Throwable t) {
                    child.error(t);
                    return;
                }
                child.emit(mapped);
            }
        }

        void error(Throwable t) {
            if (failure != null) {
                // ErrorCallback handlers always get a RequestException. Other throwables are
                // wrapped with code -1 and their message, "null" when absent.
                Throwable e = (Object) failure instanceof ErrorCallback && !(t instanceof RequestException)
                        ? new RequestException(String.valueOf(t.getMessage()), t, -1) : t;
                post(on != null ? on : errorDispatcher, () -> failure.onError(e), 0);
            } else if (child != null) {
                // Errors reach derived tasks at once, delayOn children included, without the
                // delay.
                child.error(t);
            }
        }
    }

    private void post(Dispatcher on, Runnable r, long delay) {
        Dispatcher d = on != null ? on : (result != null ? result : Dispatcher.MAIN);
        d.executeDelay(() -> {
            // Checked when the callback runs, so a cancel after posting still drops it.
            if (!cancelled) {
                r.run();
            }
        }, delay);
    }

    private Task<T> attach(Observer o) {
        Holder<T> value;
        Throwable error;
        // Adding the observer and reading the last result share one lock, so an observer racing an
        // emit gets the new value exactly once.
        synchronized (this) {
            observers.add(o);
            value = last;
            error = failure;
        }
        // A value wins over an error: a task that emitted and then failed replays only its value.
        if (value != null) {
            o.value(value.value);
        } else if (error != null) {
            o.error(error);
        }
        return this;
    }

    // ---- results ----

    public void emit(T value) {
        if (cancelled) {
            return;
        }
        List<Observer> targets;
        synchronized (this) {
            Holder<T> holder = new Holder<>(value);
            queue.offer(holder);
            while (queue.size() > QUEUE_LIMIT) {
                queue.poll();
            }
            last = holder;
            done = true;
            // Observers run from a copy outside the lock; one attached meanwhile gets the value by
            // replay instead.
            targets = new ArrayList<>(observers);
        }
        for (Observer o : targets) {
            o.value(value);
        }
    }

    public void error(Throwable throwable) {
        if (cancelled) {
            return;
        }
        synchronized (this) {
            // Only a root with a source retries, and at once: retry(2) runs the source up to three
            // times before observers see the error.
            if (retries > 0 && taskCache != null && delegate == null) {
                retries--;
                schedule(0);
                return;
            }
        }
        List<Observer> targets;
        synchronized (this) {
            failure = throwable;
            done = true;
            targets = new ArrayList<>(observers);
        }
        boolean handled = false;
        for (Observer o : targets) {
            // The error counts as handled when any error handler or derived task receives it;
            // otherwise it is only logged.
            handled |= o.failure != null || o.child != null;
            o.error(throwable);
        }
        if (!handled) {
            Logger.info("Task", "unhandled task error: " + throwable, throwable);
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public synchronized boolean isDone() {
        return done;
    }

    /**
     * The live queue, not a copy; getHolders returns the same one.
     */
    public LinkedBlockingDeque<Holder<T>> getQueue() {
        return queue;
    }

    public LinkedBlockingDeque<Holder<T>> getHolders() {
        return queue;
    }

    // ---- observers ----

    public Task<T> onSuccess(Consumer<? super T> consumer) {
        return attach(new Observer(null, consumer, null, null, null, 0));
    }

    public Task<T> onSuccess(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return attach(new Observer(dispatcher, consumer, null, null, null, 0));
    }

    /**
     * These aliases only attach a success observer; none of them starts the task.
     */
    public Task<T> then(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public Task<T> subscribe(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public Task<T> subscribe(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onResult(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public Task<T> onResult(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onComplete(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    /**
     * Unlike runOn(Dispatcher), this only picks the consumer's dispatcher. observeOn and
     * subscribeOn with a consumer likewise change nothing else.
     */
    public Task<T> runOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> observeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onThread(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> thenOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onSuccessOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onNext(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public Task<T> observe(Consumer<? super T> consumer) {
        return onSuccess(consumer);
    }

    public Task<T> observe(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> then(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> subscribeOn(Dispatcher dispatcher, Consumer<? super T> consumer) {
        return onSuccess(dispatcher, consumer);
    }

    public Task<T> onError(ErrorHandler<? extends Throwable> handler) {
        return attach(new Observer(null, null, handler, null, null, 0));
    }

    /**
     * Also becomes the task's errorDispatcher, so earlier and later handlers without a dispatcher
     * run there.
     */
    public Task<T> onError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        errorDispatcher = dispatcher;
        return attach(new Observer(dispatcher, null, handler, null, null, 0));
    }

    public Task<T> onErrorOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return onError(dispatcher, handler);
    }

    public Task<T> error(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> catchError(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> onFail(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> onFailOn(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return onError(dispatcher, handler);
    }

    public Task<T> onFailure(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> onFailed(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> onRequestError(ErrorHandler<? extends Throwable> handler) {
        return onError(handler);
    }

    public Task<T> onRequestError(Dispatcher dispatcher, ErrorHandler<? extends Throwable> handler) {
        return onError(dispatcher, handler);
    }

    // Request error handlers take the RequestException; a lambda given to these methods is one.

    public Task<T> onError(ErrorCallback callback) {
        // The cast selects the ErrorHandler overload that attaches; the RequestException wrapping
        // happens in Observer.error.
        return onError((ErrorHandler<? extends Throwable>) callback);
    }

    public Task<T> onError(Dispatcher dispatcher, ErrorCallback callback) {
        return onError(dispatcher, (ErrorHandler<? extends Throwable>) callback);
    }

    public Task<T> onErrorOn(Dispatcher dispatcher, ErrorCallback callback) {
        return onError(dispatcher, callback);
    }

    public Task<T> error(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> catchError(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> onFail(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> onFailOn(Dispatcher dispatcher, ErrorCallback callback) {
        return onError(dispatcher, callback);
    }

    public Task<T> onFailure(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> onFailed(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> onRequestError(ErrorCallback callback) {
        return onError(callback);
    }

    public Task<T> onRequestError(Dispatcher dispatcher, ErrorCallback callback) {
        return onError(dispatcher, callback);
    }

    // ---- derived tasks ----

    /** A new task of the same kind for {@link #map}; ApiCallback overrides it. */
    protected <F> Task<F> newChild() {
        return new Task<>();
    }

    public <F> Task<F> map(Transformer<T, F> transformer) {
        Task<F> child = newChild();
        child.delegate = this;
        // Copied now: a later observeOn on this task does not reach the child.
        child.result = result;
        // If this task already has a value, the transformer runs here, on the caller's thread.
        attach(new Observer(null, null, null, transformer, child, 0));
        return child;
    }

    /** Hands each value on to the returned task on the dispatcher, delayMillis later. */
    public Task<T> delayOn(Dispatcher dispatcher, long delayMillis) {
        Task<T> child = newChild();
        child.delegate = this;
        child.result = dispatcher;
        attach(new Observer(dispatcher, null, null, null, child, delayMillis));
        return child;
    }

    // ---- dispatchers and timing ----

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public Dispatcher getErrorDispatcher() {
        return errorDispatcher;
    }

    /** Results are delivered on the dispatcher. */
    public Task<T> observeOn(Dispatcher dispatcher) {
        // Read at delivery, so it also moves earlier observers that have no dispatcher of their
        // own.
        this.result = dispatcher;
        return this;
    }

    public Task<T> on(Dispatcher dispatcher) {
        return observeOn(dispatcher);
    }

    /** The source runs on the dispatcher. */
    public Task<T> runOn(Dispatcher dispatcher) {
        // Set on the root, so on a derived task it moves where the upstream source runs.
        root().dispatcher = dispatcher;
        return this;
    }

    public Task<T> dispatchOn(Dispatcher dispatcher) {
        return runOn(dispatcher);
    }

    public Task<T> delay(long millis) {
        // Only the first start waits this long; retries run at once and repeats wait
        // intervalMillis.
        root().delayMillis = millis;
        return this;
    }

    public Task<T> timeout(long millis) {
        // Same as delay: the start is postponed by millis.
        return delay(millis);
    }

    /** The source runs again every millis until cancelled. */
    public Task<T> interval(long millis) {
        // Each repeat is scheduled after source.run() returns, so the gap is counted from that
        // return.
        root().intervalMillis = millis;
        return this;
    }

    public Task<T> repeatOn(Dispatcher dispatcher, long millis) {
        return interval(dispatcher, millis);
    }

    /** Starts the source on the dispatcher, again every millis until cancelled. */
    public Task<T> interval(Dispatcher dispatcher, long millis) {
        interval(millis);
        return startOn(dispatcher);
    }

    public Task<T> debounce(long millis) {
        return interval(millis);
    }

    /** A failed source runs again up to times more before the error is delivered. */
    public Task<T> retry(int times) {
        Task<?> r = root();
        synchronized (r) {
            r.retries = times;
        }
        return this;
    }

    public Task<T> setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /** Kept for the caller; tasks run in the order they start. */
    public Task<T> withPriority(int priority) {
        this.priority = priority;
        return this;
    }

    // ---- running ----

    private Task<?> root() {
        Task<?> t = this;
        while (t.delegate != null) {
            t = t.delegate;
        }
        return t;
    }

    public synchronized Task2<?> toTask() {
        if (delegate != null) {
            return delegate.toTask();
        }
        return taskCache;
    }

    public synchronized Task<T> start() {
        // Starting any task of a chain starts the root once; locks are taken child first, then
        // upward.
        if (delegate != null) {
            delegate.start();
            return this;
        }
        // Repeated starts are no-ops; a cancelled task never starts.
        if (!started && !cancelled) {
            started = true;
            schedule(delayMillis);
        }
        return this;
    }

    private synchronized void schedule(long delay) {
        Task2<?> source = toTask();
        if (source == null || cancelled) {
            return;
        }
        Dispatcher d = dispatcher != null ? dispatcher : Dispatcher.BACKGROUND;
        pending = d.executeDelay(() -> {
            if (cancelled) {
                return;
            }
            source.run();
            if (intervalMillis > 0 && !cancelled) {
                schedule(intervalMillis);
            }
        }, delay);
    }

    public Task<T> execute() {
        return start();
    }

    public Task<T> build() {
        return start();
    }

    public Task<T> submit() {
        return start();
    }

    public Task<T> request() {
        return start();
    }

    public Task<T> launch() {
        return start();
    }

    public Task<T> postDelayed(Dispatcher dispatcher, long delayMillis) {
        return runDelayed(dispatcher, delayMillis);
    }

    public Task<T> execute(Dispatcher dispatcher) {
        return startOn(dispatcher);
    }

    /** Starts the source on the dispatcher after delayMillis. */
    public Task<T> schedule(Dispatcher dispatcher, long delayMillis) {
        return runDelayed(dispatcher, delayMillis);
    }

    /** Starts the source on the dispatcher after delayMillis. */
    public Task<T> runDelayed(Dispatcher dispatcher, long delayMillis) {
        // Both values land on the root; on a task already started, neither causes a new run.
        delay(delayMillis);
        return startOn(dispatcher);
    }

    public Task<T> startOn(Dispatcher dispatcher) {
        runOn(dispatcher);
        return start();
    }

    public Task<T> executeOn(Dispatcher dispatcher) {
        return startOn(dispatcher);
    }

    /** Starts on the dispatcher of that ordinal (0 MAIN, 1 IO, 2 BACKGROUND). */
    public Task<T> executeOn(int dispatcher) {
        return startOn(Dispatcher.values()[dispatcher]);
    }

    /**
     * Starts the task, unlike subscribeOn(Dispatcher, Consumer), which only attaches.
     */
    public Task<T> subscribeOn(Dispatcher dispatcher) {
        return startOn(dispatcher);
    }

    @Override
    public void close() {
        cancel();
    }

    public void cancel() {
        Runnable p;
        synchronized (this) {
            // Cancelling is permanent: later emits, errors, posted callbacks and scheduled runs
            // are dropped.
            cancelled = true;
            p = pending;
            pending = null;
        }
        if (p != null) {
            p.run();
        }
        // Only upstream is cancelled. Cancelling a derived task stops the root and so every branch
        // of it; children of this task are not told.
        if (delegate != null) {
            delegate.cancel();
        }
    }
}
