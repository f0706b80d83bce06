/*
 * Callback that receives the current wall-clock time in milliseconds on each tick.
 */
package apm.monitor.event;

public interface TimeListener {
    void onTimeEvent(long timeMillis);
}
