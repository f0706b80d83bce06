package ad.mediation.core;

import android.app.Application;
import android.content.Context;

import com.zenvorio.common.Util;

/**
 * Holds the application context the ad layer runs in; unless one is set, the app's own (Util).
 */
public class AdRuntime {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context != null ? context : Util.getContext();
    }

    public static Application getApplication() {
        Context ctx = getContext();
        return ctx instanceof Application ? (Application) ctx : Util.getApp();
    }
}
