/*
 * Holds one shared static level and the byte constants VERBOSE 0, DEBUG 1, INFO 2 and WARN 3. Each
 * debug, info, warn and error overload, with or without a Throwable, checks that tag and msg are
 * both non-null and then only reads the current level into a local variable.
 */
package coroutine.task;

public class Logger {
    /**
     * Public and static, so one value is shared by every caller; it starts at 0, which equals
     * VERBOSE.
     */
    public static byte level;

    public static final byte DEBUG = 1;
    public static final byte VERBOSE = 0;
    public static final byte INFO = 2;
    public static final byte WARN = 3;

    public static void debug(String tag, String msg) {
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }
    public static void info(String tag, String msg) {
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }

    public static void debug(String tag,String msg,Throwable throwable){
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }

    public static void info(String tag,String msg,Throwable throwable){
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }
    public static void warn(String tag, String msg) {
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }

    public static void warn(String tag,String msg,Throwable throwable){
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }
    public static void error(String tag, String msg) {
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }

    public static void error(String tag,String msg,Throwable throwable){
        if (tag != null && msg != null) {
            byte level = Logger.level;
        }
    }
}
