/*
 * Builds a debug message holding the current thread's name and the given text, but only while the
 * public static isEnabled flag is true.
 */
package app.debug;

public class DebugLog {

    public static boolean isEnabled = false;

    public static void log(String log) {
        if (isEnabled) {
            String s = "Thread name is：" + Thread.currentThread().getName()
                    + "\nContent is：" + log;
        }
    }
}
