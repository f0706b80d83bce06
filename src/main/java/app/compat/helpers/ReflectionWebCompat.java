/*
 * Wraps WebView, WebSettings, AlertDialog.Builder and ActivityManager calls that differ at API 11
 * (HONEYCOMB). Newer platforms are routed to a nested class that makes the direct calls. Below API
 * 11, pause and resume use reflection: the WebView methods are looked up once and cached in shared
 * static fields. The other calls fall back to the supplied context, to -1, or to doing nothing.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Method;

public class ReflectionWebCompat {

    /**
     * This flag is set before the lookup is tried, so a failed lookup is never retried and the
     * cached methods then stay null.
     */
    public static boolean reflectionLookedUp;

    public static Method onResumeMethod;
    public static Method onPauseMethod;

    public static Context getContext(Context context, AlertDialog.Builder builder) {
        final int version = Build.VERSION.SDK_INT;
        // Below HONEYCOMB the builder is not consulted, and the caller's context is returned as
        // given.
        return version >= Build.VERSION_CODES.HONEYCOMB ? HoneycombWebCompat.getContext(builder) : context;
    }

    public static int getLargeMemoryClass(ActivityManager am) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                return HoneycombWebCompat.getLargeMemoryClass(am);
            } catch (Throwable t) {
                // -1 means no value; it is returned both below HONEYCOMB and when the platform
                // call throws.
                return -1;
            }
        }
        return -1;
    }

    public static void resumeWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            HoneycombWebCompat.resumeWebView(webView);
        } else {
            lookupWebViewMethods();
            // This is null when the lookup failed, in which case resuming does nothing; exceptions
            // from invoke are also swallowed.
            if (onResumeMethod != null) {
                try {
                    onResumeMethod.invoke(webView, (Object[]) null);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void pauseWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 11) {
            HoneycombWebCompat.pauseWebView(webView);
        } else {
            lookupWebViewMethods();
            if (onPauseMethod != null) {
                try {
                    onPauseMethod.invoke(webView, (Object[]) null);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void setDisplayZoomControls(WebSettings webSettings, boolean display) {
        if (Build.VERSION.SDK_INT >= 11) {
            HoneycombWebCompat.setDisplayZoomControls(webSettings, display);
        }
    }

    private static void lookupWebViewMethods() {
        if (reflectionLookedUp) {
            return;
        }
        reflectionLookedUp = true;
        try {
            onPauseMethod = WebView.class.getMethod("onPause", (Class<?>[]) null);
            onResumeMethod = WebView.class.getMethod("onResume", (Class<?>[]) null);
        } catch (Exception e) {
        }
    }

    /**
     * Its methods are only called after an API 11 check in the outer methods.
     */
    @TargetApi(11)
    public static class HoneycombWebCompat {
        public static Context getContext(AlertDialog.Builder builder) {
            return builder.getContext();
        }

        public static int getLargeMemoryClass(ActivityManager am) {
            return am.getLargeMemoryClass();
        }

        public static void resumeWebView(WebView webView) {
            webView.onResume();
        }

        public static void pauseWebView(WebView webView) {
            webView.onPause();
        }

        public static void setDisplayZoomControls(WebSettings webSettings, boolean display) {
            webSettings.setDisplayZoomControls(display);
        }
    }

}
