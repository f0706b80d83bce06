package app.report;

import app.analytics.api.listener.ResultListener;

/**
 * Represents a callback task.
 *
 */
public class CallbackTask implements Runnable {

    public final TaskOwner owner;
    public final int position;

    /**
     *
     * @param owner The owner whose result listener is notified.
     * @param position The value passed to the result listener.
     */
    public CallbackTask(TaskOwner owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        // The listener is read once into a local so the null check and the call see the same value
        // even if the field changes meanwhile.
        ResultListener rl = owner.resultListener;
        if (rl != null) {
            rl.onResult(position);
        }
    }
}
