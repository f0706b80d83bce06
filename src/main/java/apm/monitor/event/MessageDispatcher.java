/*
 * Wraps a HandlerThread so tasks can be posted before its Looper exists. Until the looper thread
 * builds its Handler, enqueue stores each message with its target uptime in pendingQueue. Once the
 * Handler exists, a DispatchTask posted first moves messageQueue entries to the front of the
 * Handler queue and then sends pending messages at their original times. removeCallbacks clears a
 * runnable from both local queues and from the Handler.
 */
package apm.monitor.event;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import apm.monitor.util.HandlerTaskUtil;

public class MessageDispatcher {
    private volatile Handler handler;
    private final HandlerThread looperThread;
    /**
     * Messages posted before the Handler exists, each kept with the absolute uptime it should run
     * at.
     */
    private final Queue<PendingMessage> pendingQueue = new ConcurrentLinkedQueue<>();
    private final Queue<Message> messageQueue = new ConcurrentLinkedQueue<>();
    /**
     * Guards the moment the Handler is assigned against enqueue's check, so a message is either
     * queued here before assignment or sent directly after it.
     */
    private final Object lock = new Object();

    public static class PendingMessage {
        public Message message;
        public long uptimeMillis;

        public PendingMessage(Message message, long uptimeMillis) {
            this.message = message;
            this.uptimeMillis = uptimeMillis;
        }
    }

    /**
     * A null runnable matches entries whose message or callback is null. Otherwise it matches only
     * a message whose callback equals the runnable.
     */
    public static final HandlerTaskUtil.Matcher<PendingMessage, Runnable> PENDING_MATCHER = new HandlerTaskUtil.Matcher<PendingMessage, Runnable>() {
        @Override
        public boolean match(PendingMessage items1, Runnable items2) {
            Message msg = items1 != null ? items1.message : null;
            if (items2 == null) {
                return msg == null || msg.getCallback() == null;
            }
            return msg != null && items2.equals(msg.getCallback());
        }
    };

    /**
     * Same matching rule as PENDING_MATCHER, applied to bare Messages.
     */
    public static final HandlerTaskUtil.Matcher<Message, Runnable> MESSAGE_MATCHER = new HandlerTaskUtil.Matcher<Message, Runnable>() {
        @Override
        public boolean match(Message items1, Runnable items2) {
            if (items2 == null) {
                return items1 == null || items1.getCallback() == null;
            }
            return items1 != null && items2.equals(items1.getCallback());
        }
    };

    /**
     * While the Handler is still null the message is built without a target. Handler's send
     * methods set the target when it is finally sent.
     */
    private Message obtainMessage(Runnable r) {
        return Message.obtain(handler, r);
    }

    public class LooperThread extends HandlerThread {
        public LooperThread(String name) {
            super(name);
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();

            synchronized (lock) {
                // Built inside onLooperPrepared, so the Handler binds to this thread's Looper.
                handler = new Handler();
            }

            // Posted before the loop starts, so it is the first task to run and flushes everything
            // held back during startup.
            handler.post(new DispatchTask());

            // Restarting Looper.loop after any throwable keeps a single failing task from ending
            // the thread.
            while (true) {
                try {
                    Looper.loop();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    public class DispatchTask implements Runnable {
        @Override
        public void run() {
            drainMessages();
            drainPending();
        }

        public void drainPending() {
            // The Handler is assigned before this runs, so enqueue adds nothing more to
            // pendingQueue and the drain is complete. A message posted at uptime 5000 with a 1000
            // ms delay is still sent for 6000, counted from posting rather than from readiness.
            while (!pendingQueue.isEmpty()) {
                PendingMessage pendingMessage = pendingQueue.poll();
                if (handler != null) {
                    handler.sendMessageAtTime(pendingMessage.message, pendingMessage.uptimeMillis);
                }
            }
        }

        public void drainMessages() {
            while (!messageQueue.isEmpty()) {
                if (handler != null) {
                    // 将Message添加到队列中
                    handler.sendMessageAtFrontOfQueue(messageQueue.poll());
                }
            }
        }
    }

    /**
     * Must be called, or the Handler is never created and every post stays in pendingQueue.
     */
    public void start() {
        looperThread.start();
    }

    public MessageDispatcher(String name) {
        this.looperThread = new LooperThread(name);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        // Negative delays are clamped, so -500 runs as soon as possible rather than in the past.
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        return enqueue(msg, SystemClock.uptimeMillis() + delayMillis);
    }

    public final boolean post2(Runnable r) {
        return sendMessageDelayed(obtainMessage(r), 0);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return sendMessageDelayed(obtainMessage(r), delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        // The local queues are searched as well, so a cancel issued before the Handler exists also
        // removes held-back copies.
        if (!pendingQueue.isEmpty() || !messageQueue.isEmpty()) {
            HandlerTaskUtil.remove(pendingQueue, r, PENDING_MATCHER);
            HandlerTaskUtil.remove(messageQueue, r, MESSAGE_MATCHER);
        }
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

    // Until the looper thread has created the handler, messages are held back and sent once it is ready
    public final boolean enqueue(Message msg, long when) {
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) {
                    pendingQueue.add(new PendingMessage(msg, when));
                    return true;
                }
            }
        }
        return handler.sendMessageAtTime(msg, when);
    }
}
