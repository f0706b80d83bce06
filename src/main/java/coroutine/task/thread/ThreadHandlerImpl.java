package coroutine.task.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.lrz.coroutine.Dispatcher;

/**
 * A named HandlerThread. With an idle time, the callback's onIdle is called once no message ran
 * for that long; onFinish follows quit.
 */
public class ThreadHandlerImpl implements ThreadHandler {
    private final HandlerThread thread;
    private final Handler handler;
    private final Dispatcher dispatcher;
    private final long idleMillis;
    private volatile ThreadCallback callback;
    private volatile boolean running = true;
    /**
     * Starts at construction, so the first idle period counts from creation.
     */
    private volatile long lastActive = SystemClock.uptimeMillis();
    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // This runs on the handler's own thread. Example: idleMillis 1000, last message 400 ms
            // ago, so idle is 400 and the next check is posted in 600 ms.
            long idle = SystemClock.uptimeMillis() - lastActive;
            if (idle >= idleMillis) {
                ThreadCallback c = callback;
                // A false return ends the checks because nothing is reposted. With no callback,
                // checking goes on.
                if (c != null && !c.onIdle(ThreadHandlerImpl.this)) {
                    return;
                }
                // Resets the clock so the next onIdle needs another full idle period.
                lastActive = SystemClock.uptimeMillis();
                idle = 0;
            }
            // After quit, no new check is posted.
            if (running) {
                handler.postDelayed(this, idleMillis - idle);
            }
        }
    };

    public ThreadHandlerImpl(String name, boolean daemon, Dispatcher dispatcher) {
        this(name, daemon, dispatcher, 0);
    }

    public ThreadHandlerImpl(String name, boolean daemon, Dispatcher dispatcher, long idleMillis) {
        this.dispatcher = dispatcher;
        this.idleMillis = idleMillis;
        thread = new HandlerThread(name, dispatcher == Dispatcher.MAIN ? Process.THREAD_PRIORITY_DISPLAY : Process.THREAD_PRIORITY_BACKGROUND);
        thread.setDaemon(daemon);
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                // The check's own runs must not count as activity, or the thread could never
                // become idle.
                if (msg.getCallback() != idleCheck) {
                    lastActive = SystemClock.uptimeMillis();
                }
                super.dispatchMessage(msg);
            }
        };
        // With an idle time of 0 or less, no check is ever posted and onIdle is never called.
        if (idleMillis > 0) {
            handler.postDelayed(idleCheck, idleMillis);
        }
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void quit() {
        // Cleared before quitting so a check that is already running does not repost.
        running = false;
        // quitSafely still runs messages already due but drops delayed ones, including a pending
        // idle check.
        thread.quitSafely();
        ThreadCallback c = callback;
        if (c != null) {
            // onFinish runs on the caller's thread, possibly before the looper has stopped, and
            // again on each quit call.
            c.onFinish(this);
        }
    }

    @Override
    public void setCallback(ThreadCallback callback) {
        this.callback = callback;
    }
}
