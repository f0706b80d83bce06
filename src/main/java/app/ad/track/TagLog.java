package app.ad.track;

// 遍历标签，不产生任何输出
public class TagLog {
    /**
     * All methods only iterate the tags and produce no output. A null tags array throws
     * NullPointerException.
     */
    public static void logVerbose(String[] tags, String msg){
        for (String tag : tags) {
        }
    }

    public static void logDebug(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logInfo(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logWarn(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

    public static void logError(String[] tags, String msg) {
        for (String tag : tags) {
        }
    }

}
