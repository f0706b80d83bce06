/*
 * Offers static logging helpers gated by a private flag that setEnabled switches on and off. While
 * the flag is false, both log methods return at once.
 */
package app.oaid2;

public final class OaidLog {

    private static final String TAG = "TanxSDK-OnlyId";

    private static boolean enabled = false;

    private OaidLog() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void log(String className, String msg) {
        if (!enabled) {
            return;
        }
        // Joins the fixed tag and the caller's class name with a dash.
        String text = TAG + " - " + className;
    }

    public static void logValue(Object obj) {
        if (!enabled) {
            return;
        }
        (obj == null ? "<null>" : obj).toString();
    }
}
