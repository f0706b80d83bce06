/*
 * Combines several child Task streams into one Task<Integer> that reports how many children
 * succeeded. The factory methods build the combiner and hook each child's success into
 * onChildEvent. The task returned by toTask, when run, attaches each child's error handler and
 * starts the child. Both success and error callbacks land in the synchronized onChildEvent, which
 * counts finished and successful children and, depending on mode, emits a count, cancels the other
 * children or raises an error. cancel stops every child and drops the stream array, so later child
 * events change nothing.
 */
package coroutine.task.flow;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.CoroutineFlowException;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.annotation.Nullable;

public class StreamCombiner extends Task<Integer> {
    public Task<?>[] streams;
    /**
     * Both counters are incremented only inside onChildEvent; finishedCount includes failures,
     * while successCount counts only events with a null throwable.
     */
    public AtomicInteger finishedCount = new AtomicInteger();
    public AtomicInteger successCount = new AtomicInteger();
    // 1: 全部完成后发送, 2: 第一个完成后发送, 3: 第一个成功后发送
    private int mode = 1;
    /**
     * Read by onChildEvent in modes 2 and 3; only ofFirstCancelable and ofFirstSuccess change it,
     * so ofFirst keeps true.
     */
    private volatile boolean cancelOthers = true;

    @Nullable
    public static StreamCombiner ofAll(Task<?>... streams) {
        StreamCombiner combiner = create(streams);
        combiner.mode = 1;
        return combiner;
    }

    @Nullable
    public static StreamCombiner ofFirstCancelable(boolean cancelOthers, Task<?>... streams) {
        StreamCombiner combiner = create(streams);
        combiner.mode = 2;
        combiner.cancelOthers = cancelOthers;
        return combiner;
    }

    /**
     * Same as ofFirstCancelable: emits when the first stream finishes; with cancelOthers false
     * the rest still run to their end.
     */
    @Nullable
    public static StreamCombiner combine(boolean cancelOthers, Task<?>... streams) {
        return ofFirstCancelable(cancelOthers, streams);
    }

    @Nullable
    public static StreamCombiner ofFirst(Task<?>... streams) {
        StreamCombiner combiner = create(streams);
        combiner.mode = 2;
        return combiner;
    }

    @Nullable
    public static StreamCombiner ofFirstSuccess(boolean cancelOthers, Task<?>... streams) {
        StreamCombiner combiner = create(streams);
        combiner.mode = 3;
        combiner.cancelOthers = cancelOthers;
        return combiner;
    }

    public static void startAll(StreamCombiner combiner) {
        combiner.subscribeAll();
    }

    public static void onChildError(StreamCombiner combiner, Throwable t, Task child) {
        combiner.onChildEvent(t, child);
    }

    /**
     * Success handlers are attached here, at build time, whereas error handlers are attached only
     * in subscribeAll just before each child starts; with a null or empty array no handler is
     * attached and that array is kept as given.
     */
    @Nullable
    private static StreamCombiner create(Task<?>... streams) {
        StreamCombiner combiner = new StreamCombiner(streams);
        if (combiner.streams != null && combiner.streams.length > 0) {
            for (Task<?> task : combiner.streams) {
                task.onSuccess(value -> combiner.onChildEvent(null, task));
            }
        }
        return combiner;
    }

    /**
     * A child event on another thread waits for this lock until every child has been started.
     */
    private synchronized void subscribeAll() {
        if (this.streams != null && this.streams.length > 0) {
            for (Task<?> task : this.streams) {
                // The error observer is registered before start, so a child that fails at once is
                // still counted.
                subscribeChild(task);
                task.start();
            }
        }
    }

    /**
     * Example in mode 1 with three children, two succeeding and one failing: the third event
     * brings finishedCount to 3 and emits 2. In mode 2 only the event that makes finishedCount 1
     * emits, giving 1 if that child succeeded and 0 if it failed.
     */
    private synchronized void onChildEvent(Throwable throwable, Task<?> child) {
        finishedCount.incrementAndGet();
        if (throwable == null) {
            successCount.incrementAndGet();
        }

        if (mode == 1) {
            if (this.streams != null && finishedCount.get() >= this.streams.length) {
                this.emit(successCount.get());
            }
        } else if (mode == 2) {
            if (this.streams != null && finishedCount.get() == 1) {
                this.emit(successCount.get());
                if (cancelOthers) {
                    for (Task<?> task : this.streams) {
                        if (task != child) {
                            task.cancel();
                        }
                    }
                }
            }
        } else if (mode == 3) {
            // Only the first success emits, and always with 1; failures before it are counted but
            // emit nothing.
            if (this.streams != null && successCount.get() == 1) {
                this.emit(1);
                if (cancelOthers) {
                    for (Task<?> task : this.streams) {
                        if (task != child) {
                            task.cancel();
                        }
                    }
                }
            }
            // Reached when the last child finishes with none successful, e.g. two failing children
            // give finishedCount 2 and successCount 0.
            if (this.streams != null && finishedCount.get() >= this.streams.length && successCount.get() == 0) {
                error(new CoroutineFlowException("all streams are error!"));
            }
        }
    }

    private void subscribeChild(Task<?> child) {
        // The observer runs on the child's own error dispatcher and forwards the throwable, so a
        // failed child counts as finished but not successful.
        child.onError(child.getErrorDispatcher(), new ChildObserver(child, this));
    }

    @Override
    public void emit(Integer result) {
        // Negative values are dropped, so the -1 returned by the toTask task's call never reaches
        // subscribers.
        if (result >= 0) {
            // Before the first emit, the inherited result field is filled with the error
            // dispatcher, or with the dispatcher when that is null.
            if (this.result == null) {
                if ((this.result = this.getErrorDispatcher()) == null) {
                    this.result = this.getDispatcher();
                }
            }
            super.emit(result);
        }
    }

    @Override
    public synchronized<F> Task<F> map(Transformer<Integer, F> transformer) {
        return super.map(transformer);
    }

    @Override
    public synchronized void cancel() {
        if (this.streams != null && this.streams.length > 0) {
            for (Task<?> s : this.streams) {
                s.cancel();
            }
            // Nulling the array makes every later onChildEvent skip its checks, since each mode
            // tests streams for null.
            this.streams = null;
        }
        super.cancel();
    }

    @Override
    public synchronized Task<Integer> start() {
        // With no dispatcher set, the combiner defaults to Dispatcher.MAIN.
        if (this.getDispatcher() == null) {
            setDispatcher(Dispatcher.MAIN);
        }
        return super.start();
    }

    @Override
    public synchronized Task2<?> toTask() {
        // A delegate, when present, supplies the task instead of the cache.
        if (this.delegate != null) {
            return this.delegate.toTask();
        }
        if (this.taskCache == null) {
            //如果是第一次调用，需要负载构建task,否则直接从缓存去
            this.taskCache = new Task2<Integer>() {
                @Override
                public Integer call() {
                    // startAll runs subscribeAll, so children get their error handlers and are
                    // started only when this task runs.
                    StreamCombiner.startAll(StreamCombiner.this);
                    return -1;
                }
            };
            // Subscribing the combiner makes Task2.run pass call's -1 to this class's emit, where
            // it is ignored.
            this.taskCache.setSubscriber(this);
        }
        return this.taskCache;
    }

    public StreamCombiner(){}
    public StreamCombiner(Task<?>[] streams) {
        this.streams = streams;
        // Only this constructor assigns the inherited queue; the no-argument one leaves streams
        // null and does not assign queue.
        queue = new LinkedBlockingDeque<>();
    }

    /**
     * Forwards a child's error into onChildEvent with the throwable, so the parent counts it as a
     * finished failure.
     */
    public static class ChildObserver implements ErrorHandler<Throwable> {
        private final StreamCombiner parent;
        public final Task<?> child;

        public ChildObserver(Task<?> child, StreamCombiner parent) {
            this.parent = parent;
            this.child = child;
        }

        @Override
        public void onError(Throwable throwable) {
            StreamCombiner.onChildError(parent, throwable, child);
        }
    }
}
