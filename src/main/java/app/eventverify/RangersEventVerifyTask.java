/*
 * Checks one named event every second through EventVerifier and, after four failed checks in a
 * row, turns off that event's verification in AppLog.
 */
package app.eventverify;

import app.verify.EventVerifier;
import com.apm.applog.AppLog;

/**
 * Title：轮询校验事件 - 连续失败超过3次则关闭该事件的校验
 *
 */
public class RangersEventVerifyTask extends PeriodicTask {

    public final String eventName;
    public final TaskHost host;
    public int failCount = 0;
    public final AppLog appLog;

    public RangersEventVerifyTask(TaskHost host, String eventName) {
        super(host);
        this.eventName = eventName;
        this.host = host;
        appLog = AppLog.getInstance(host.context.getContext());
    }

    @Override
    public boolean execute() {
        // A passing check resets the streak, so only consecutive failures count.
        if (EventVerifier.verify(host, null, eventName)) {
            failCount = 0;
        } else {
            failCount++;
        }
        // With a limit of 3, the fourth straight failure disables verification, and each later
        // failing tick calls the disable again.
        if (failCount > 3) {
            appLog.setRangersEventVerifyEnable(false, eventName);
        }
        return true;
    }

    @Override
    public String getName() {
        return "RangersEventVerify";
    }

    @Override
    public long[] getIntervals() {
        // A single interval of 1000 ms.
        return new long[]{1 * 1000};
    }

    @Override
    public boolean isRepeating() {
        return true;
    }

    @Override
    public long getDelay() {
        return 1000L;
    }

}
