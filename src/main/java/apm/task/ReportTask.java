/*
 * Main-thread task that passes the sender's result code (0 with no network, 1 when sending threw)
 * to the callback's report, and does nothing if the callback is null.
 */
package apm.task;

/**
 * 在主线程回传上报结果码。
 */
public class ReportTask implements Runnable {
    public final ReportSender owner;
    public final int resultCode;

    public ReportTask(ReportSender reportSender, int code) {
        this.owner = reportSender;
        this.resultCode = code;
    }

    @Override
    public void run() {
        TaskMarker callback = owner.callback;
        if (callback != null) {
            int code = resultCode;
            ((ResultCallback) callback).report(code);
        }
    }
}
