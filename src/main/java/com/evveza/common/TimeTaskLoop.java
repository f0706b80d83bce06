package com.evveza.common;

/**
 * Calls its listener's startTask at a fixed period on the shared handler, from the moment a listener is set.
 */
public class TimeTaskLoop {
    public static final long PERIOD = 60_000L;
    private static final TimeTaskLoop instance = new TimeTaskLoop();
    private TaskListener listener;

    public interface TaskListener {
        void startTask();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Read once, so a listener cleared by another call cannot turn null between the check
            // and the call.
            TaskListener l = listener;
            if (l == null) {
                return;
            }
            // If startTask throws, the next tick is never posted and the loop stops.
            l.startTask();
            YYHandler.getInstance().weakHandler.postDelayed(this, PERIOD);
        }
    };

    public static TimeTaskLoop getInstance() {
        return instance;
    }

    public void setAdListener(TaskListener listener) {
        this.listener = listener;
        // Dropping any pending tick first keeps exactly one chain running; the first call comes
        // one PERIOD later, not at once, and a null listener stops the loop.
        YYHandler.getInstance().weakHandler.removeCallbacks(tick);
        if (listener != null) {
            YYHandler.getInstance().weakHandler.postDelayed(tick, PERIOD);
        }
    }
}
