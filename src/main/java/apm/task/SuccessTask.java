/*
 * Main-thread task posted after a send returns normally; it calls success on the sender's callback
 * and skips a null callback.
 */
package apm.task;

/**
 * 在主线程回传上报成功。
 */
public class SuccessTask implements Runnable {
    public final ReportSender owner;

    public SuccessTask(ReportSender reportSender) {
        this.owner = reportSender;
    }

    @Override
    public void run() {
        TaskMarker callback = owner.callback;
        if (callback != null) {
            ((ResultCallback) callback).success();
        }
    }
}
