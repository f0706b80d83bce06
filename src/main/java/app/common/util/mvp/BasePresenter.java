package app.common.util.mvp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.common.util.mvp.base.BaseModel2;
import app.common.util.mvp.base.Showable;
import app.lib.task.flow.request.RequestTask;
import app.main.common.ui.mvp.NamedRunnable;
import app.main.common.ui.mvp.task.PresenterTask;
import coroutine.task.flow.net.HttpClient;
import coroutine.task.flow.net.RequestBuilder2;
import coroutine.task.flow.Task;
import coroutine.task.flow.Task2;

/**
 * Presenter of an MVP page. The page (view) creates it from its type argument, the presenter
 * creates its model the same way, then the page drives it: onCreate with the page arguments,
 * onStart once the content view is set up, resume/pause/stop, and destroy, which also releases
 * the model.
 * <p>
 * The start hook goes by several names; a presenter overrides one of them and the others pass
 * the call along: onStart, loadData, initData, init, onLoad, loadContent.
 */
public abstract class BasePresenter<V extends Showable, M extends BaseModel2> {

    /**
     * Shared main-thread handler. Tasks start through it, and post() always queues on it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public V view;
    /**
     * The view again, under the name fragment pages' presenters use.
     */
    public V fragment;
    public M model;
    public boolean destroyed;
    /**
     * Runs kept by name while the page is hidden. Insertion order is the order they run in.
     */
    private final Map<String, NamedRunnable> pending = new LinkedHashMap<>();
    /**
     * Every task this page started. Cleared, with each task cancelled, on destroy.
     */
    private final List<Task<?>> tasks = new ArrayList<>();

    /**
     * Called by the page: keeps the view, creates the model and hands it this presenter, then
     * runs onCreate.
     */
    @SuppressWarnings("unchecked")
    public void attach(V view, @Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        this.view = view;
        this.fragment = view;
        this.destroyed = false;
        // Created only on the first attach. A re-attach keeps the same model and hands it this
        // presenter again.
        if (model == null) {
            model = (M) newInstance(getClass(), BasePresenter.class, 1);
        }
        if (model != null) {
            model.attach(this);
        }
        onCreate(arguments, savedInstanceState);
    }

    public void onCreate(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {
        readArguments(arguments, savedInstanceState);
    }

    public void readArguments(@Nullable Bundle args, @Nullable Bundle state) {
    }

    /**
     * Overriding any hook in this chain stops the later ones unless it calls super. For example,
     * overriding init skips onLoad and loadContent.
     */
    public void onStart() {
        loadData();
    }

    public void loadData() {
        initData();
    }

    public void initData() {
        init();
    }

    public void init() {
        onLoad();
    }

    public void onLoad() {
        loadContent();
    }

    public void loadContent() {
    }

    public void onResume() {
    }

    /**
     * Called by the page when it becomes shown: runs what execute() kept while it was hidden.
     */
    public void onViewShown() {
        if (pending.isEmpty()) {
            return;
        }
        // Copied and cleared before running. A run that calls execute() while the page is still
        // hidden is then kept for the next show, and the map is not changed mid-loop.
        NamedRunnable[] runs = pending.values().toArray(new NamedRunnable[0]);
        pending.clear();
        for (NamedRunnable r : runs) {
            r.run();
        }
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void release() {
    }

    /**
     * Called by the page when it is destroyed: the presenter's hooks run, then the model's.
     */
    public void destroy() {
        // Set first, so runOnView and post runnables still queued are dropped.
        destroyed = true;
        pending.clear();
        // Tasks are cancelled before the presenter's own hooks run.
        cancelTasks(tasks);
        onDestroy();
        release();
        if (model != null) {
            model.onDestroy();
        }
    }

    /**
     * Runs the work as a task of this page: it starts once the caller has set it up (dispatcher,
     * delay, consumers) and is cancelled when the page is destroyed.
     */
    public <T> Task<T> runTask(Task2<T> work) {
        return startLater(tasks, work);
    }

    public <T> Task<T> runAsync(Task2<T> work) {
        return runTask(work);
    }

    public <T> Task<T> runInBackground(Task2<T> work) {
        return runTask(work);
    }

    public <T> PresenterTask<T> startTask(Task2<T> work) {
        return startLater(tasks, new PresenterTask<>(work));
    }

    /**
     * Sends the request as a task of this page, like runTask.
     */
    public <T> RequestTask<T> request(RequestBuilder2<T> builder) {
        return startLater(tasks, HttpClient.request(builder));
    }

    static <T> Task<T> startLater(List<Task<?>> owner, Task2<T> work) {
        return startLater(owner, new Task<>(work));
    }

    /**
     * Added to the owner list before start is posted, so a destroy in between still cancels it.
     * Posting lets the caller set up the returned task before it starts.
     */
    static <K extends Task<?>> K startLater(List<Task<?>> owner, K task) {
        synchronized (owner) {
            owner.add(task);
        }
        MAIN.post(task::start);
        return task;
    }

    static void cancelTasks(List<Task<?>> owner) {
        synchronized (owner) {
            for (Task<?> task : owner) {
                task.cancel();
            }
            owner.clear();
        }
    }

    public Context getContext() {
        // Null before attach.
        return view == null ? null : view.getContext();
    }

    public boolean isViewAlive() {
        return view != null && !destroyed;
    }

    /**
     * Runs on the main thread: now when already there, else posted.
     */
    public void runOnMain(Runnable runnable) {
        // Runs inline only on the main thread. From any other thread the runnable runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * Runs on the main thread while the page is alive; dropped after destroy.
     */
    public void runOnView(Runnable runnable) {
        runOnMain(() -> {
            if (isViewAlive()) {
                runnable.run();
            }
        });
    }

    public void runOnUi(Runnable runnable) {
        runOnView(runnable);
    }

    /**
     * Posts to the main thread (always later, never inline) while the page is alive.
     */
    public void post(Runnable runnable) {
        MAIN.post(() -> {
            if (isViewAlive()) {
                runnable.run();
            }
        });
    }

    public void postMain(Runnable runnable) {
        post(runnable);
    }

    /**
     * Runs now when the page is showing; otherwise keeps it until the page resumes, a later run
     * with the same name replacing an earlier one.
     */
    public void execute(NamedRunnable runnable) {
        runOnView(() -> {
            // view is non-null here, because runOnView runs this only while isViewAlive().
            if (view.isShow()) {
                runnable.run();
            } else {
                // Removing first moves a replaced name to the end of the order. put alone would
                // keep the earlier position.
                pending.remove(runnable.name);
                pending.put(runnable.name, runnable);
            }
        });
    }

    /**
     * Creates the class given as type argument {@code index} of {@code base} in the generic
     * superclass chain of {@code type}, with its no-argument constructor; null when not found.
     */
    public static Object newInstance(Class<?> type, Class<?> base, int index) {
        Class<?> c = type;
        // Walks up from type until a superclass directly parameterises base. For Foo extends
        // BasePresenter<FooView, FooModel>, index 1 gives FooModel.
        while (c != null && c != Object.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType
                    && ((ParameterizedType) sup).getRawType() == base) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[index];
                // A parameterised argument such as Model<X> is created from its raw class. A type
                // variable gives null.
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    try {
                        java.lang.reflect.Constructor<?> ctor = ((Class<?>) arg).getDeclaredConstructor();
                        ctor.setAccessible(true);
                        return ctor.newInstance();
                    } catch (Exception e) {
                        // A class without a no-argument constructor, or one whose constructor
                        // throws, fails the whole attach.
                        throw new IllegalStateException("cannot create " + arg, e);
                    }
                }
                return null;
            }
            c = c.getSuperclass();
        }
        return null;
    }
}
