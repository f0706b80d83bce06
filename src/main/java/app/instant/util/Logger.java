/*
 * Static logging helpers that route text to print. Debug and info output is gated on a static flag
 * that only enableStackTrace sets, and nothing here clears it again.
 */
package app.instant.util;

import android.util.Log;

public class Logger {

    private static boolean stackTraceEnabled;

    public static void enableStackTrace() {
        stackTraceEnabled = true;
    }

    public static void logThrowable(String tag, String message,
                                    Throwable throwable) {
        String e = null;
        if(throwable != null) {
            // the composed detail text is not passed on
            if(stackTraceEnabled) {
                new StringBuilder(message)
                        .append("##Throwable##")
                        .append(Log.getStackTraceString(throwable))
                        .toString();
            } else {
                new StringBuilder(message).append(throwable.getMessage()).toString();
            }
        } else {
            // With a null throwable the printed text is the message followed by "throwable is
            // null".
            e = "throwable is null";
        }

        print(tag, message + e);
    }

    public static void debug(String tag, String message) {
        if(stackTraceEnabled) {
            print(tag, message);
        }
    }

    public static void print(String tag, String message) {
    }

    public static void info(String tag, String message) {
        if(stackTraceEnabled) {
            print(tag, message);
        }
    }

    /**
     * Passes an empty message, so the printed text consists only of the throwable part.
     */
    public static void error(String tag, Throwable throwable) {
        logThrowable(tag, "", throwable);
    }
}
