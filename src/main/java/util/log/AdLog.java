/*
 * Static logging helpers gated by one shared flag; each one formats a message as "[tag] msg".
 */
package util.log;

import android.text.TextUtils;

/**
 * 日志工具。
 * <p>
 * 关闭状态下不进行任何日志拼装；开启时拼装出的消息也不会被输出。
 */
public abstract class AdLog {
    /**
     * Public and mutable; false by default, so every method returns without allocating until it is
     * set to true.
     */
    public static boolean enabled = false;

    public static void logDebug(String tag, String msg) {
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(tag);
            builder.append("] ");
            builder.append(msg);
            builder.toString();
        }
    }

    /**
     * Uses the same bracketed format as logDebug; the Throwable argument is not appended to the
     * message.
     */
    public static void logError(String tag, String msg, Throwable error) {
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(tag);
            builder.append("] ");
            builder.append(msg);
            builder.toString();
        }
    }

    /**
     * Parts are joined with no separator, and TextUtils.isEmpty skips null or empty ones; for
     * example, tag "T" with parts "a", "", "b" builds "[T] ab".
     */
    public static void logParts(String tag, String... parts) {
        if (enabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            builder.append(tag);
            builder.append("] ");
            for (String part : parts) {
                if (!TextUtils.isEmpty(part)) {
                    builder.append(part);
                }
            }
            builder.toString();
        }
    }
}
