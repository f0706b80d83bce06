package ad.mediation.core;

import android.app.Application;
import android.content.Context;

import java.util.Date;

import com.zenvorio.common.Util;

/**
 * The host state the ad layer runs with: the application context (unless one is set, the app's own,
 * Util) and what the app tells it about the user and device.
 */
public class AdRuntime {
    private static Context context;
    /**
     * Unset strings are "" rather than null, so readers can call isEmpty on them directly.
     */
    public static String oaid = "";
    public static String userId = "";
    public static String deviceId = "";
    public static String udid = "";
    public static String channelCode = "";
    public static String configUrl = "";
    public static String mediaUid = "";
    public static String specialTag = "";
    public static String sdkTraceId = "";
    /** Seconds the user has read (watched) today. */
    public static int readSeconds;
    public static int adPosition;
    public static int adHeight;
    public static boolean gdprEnabled;
    /**
     * These three flags are true until the app says otherwise.
     */
    public static boolean personalizedAd = true;
    public static boolean adMode = true;
    public static boolean adSwitchOn = true;
    public static boolean nightMode;
    public static Date expireTime;

    public static void setContext(Context ctx) {
        // Only the application context is stored, so an activity passed in is not kept alive.
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : Util.getContext();
    }

    public static Application getApplication() {
        Context ctx = getContext();
        // Falls back to Util.getApp() when the context is not itself the Application instance.
        return ctx instanceof Application ? (Application) ctx : Util.getApp();
    }
}
