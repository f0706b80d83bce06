package com.evveza.common.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short text toasts for the ad layer; the last flag is the caller's night-mode state, which a plain toast ignores.
 */
public class YYToast {

    public static void showToast(Context context, String text, int duration, boolean night) {
        // Without a context nothing is shown; text and duration pass to Toast as given.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
