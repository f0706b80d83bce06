package ad.mediation.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application the ad layer runs in. Until a context is set it takes the running process's
 * application, so the ad layer needs no separate start.
 */
public class AdRuntime {
    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    public static Application getApplication() {
        Context ctx = getContext();
        return ctx instanceof Application ? (Application) ctx : null;
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
