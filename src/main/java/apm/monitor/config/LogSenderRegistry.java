/*
 * Static, thread-safe lookup tables that map a type string to its LogSender and its LogChecker,
 * filled by register calls and read by getSender, getChecker and check.
 */
package apm.monitor.config;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class LogSenderRegistry {
    private static final ConcurrentHashMap<String, LogSender> senders = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, LogChecker> checkers = new ConcurrentHashMap<>();

    public static LogSender getSender(String type) {
        return senders.get(type);
    }

    public static void registerSender(String type, LogSender sender) {
        senders.put(type, sender);
    }

    public static void registerChecker(String type, LogChecker checker){
        checkers.put(type, checker);
    }

    /**
     * Returns false for a null or empty log without a lookup. Otherwise a checker for the type
     * must already be registered, because the lookup result is used directly.
     */
    public static boolean check(String type, String log){
        if (TextUtils.isEmpty(log)){
            return false;
        }
        return checkers.get(type).verify(log);
    }

    public static LogChecker getChecker(String type) {
        return checkers.get(type);
    }
}
