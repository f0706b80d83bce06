/*
 * Schedules a one-shot AlarmManager alarm and toggles WebView remote content debugging through a
 * variant object picked once by platform version. A static initializer stores either the
 * KITKAT-and-later variant, which uses exact timing, or the base variant in a shared field. Both
 * public static methods only forward to that field. Errors from the platform calls are printed and
 * swallowed, so callers never get an exception from these methods.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;
import android.webkit.WebView;

public class AlarmCompat {

    /**
     * Assigned only in the static initializer and never replaced afterwards, so every call goes
     * through the same variant.
     */
    private static BaseAlarmImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new AlarmApi19Impl();
        } else {
            impl = new BaseAlarmImpl();
        }
    }

    public static void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
        impl.setAlarm(alarmManager, type, triggerAtMillis, operation);
    }

    public static void setWebContentsDebugging(boolean enable) {
        impl.setWebContentsDebugging(enable);
    }

    public static class BaseAlarmImpl {
        private BaseAlarmImpl() {
        }

        public void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
            // A null manager makes the call a silent no-op instead of a NullPointerException.
            if (alarmManager != null) {
                try {
                    alarmManager.set(type, triggerAtMillis, operation);
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        /**
         * Does nothing before KITKAT, because the WebView debugging switch is only offered from
         * API 19.
         */
        public void setWebContentsDebugging(boolean enable) {
        }

    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static class AlarmApi19Impl extends BaseAlarmImpl {
        private AlarmApi19Impl() {
        }

        @Override
        public void setAlarm(AlarmManager alarmManager, int type, long triggerAtMillis, PendingIntent operation) {
            if (alarmManager != null) {
                try {
                    alarmManager.setExact(type, triggerAtMillis, operation);
                } catch (Throwable t) {
                    // If setExact is missing at runtime, this falls back to the inexact set so the
                    // alarm is still scheduled; any other error is only printed.
                    if (t instanceof NoSuchMethodError) {
                        try {
                            alarmManager.set(type, triggerAtMillis, operation);
                        } catch (Throwable t2) {
                            t2.printStackTrace();
                        }
                    } else {
                        t.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void setWebContentsDebugging(boolean enable) {
            try {
                WebView.setWebContentsDebuggingEnabled(enable);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
