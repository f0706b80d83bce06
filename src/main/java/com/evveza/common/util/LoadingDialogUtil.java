package com.evveza.common.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.HashMap;
import java.util.Map;

/**
 * A blocking loading indicator per activity and purpose, shown while an ad loads.
 */
public class LoadingDialogUtil {
    public static final String REWARD_LOADING = "reward_loading";
    private static final Map<String, Dialog> dialogs = new HashMap<>();

    private static String key(Activity activity, String tag) {
        // Keyed by activity instance and tag, so two instances of one activity class get separate
        // dialogs.
        return System.identityHashCode(activity) + ":" + tag;
    }

    /** Shows the indicator (dimmer in night mode) unless one for the tag is already up. */
    public static void showLoading(Activity activity, String tag, boolean night) {
        // A dialog can't be shown on a finishing or destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        String key = key(activity, tag);
        Dialog existing = dialogs.get(key);
        // A dialog that is already up is kept; a stored one that is no longer showing is replaced.
        if (existing != null && existing.isShowing()) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        FrameLayout box = new FrameLayout(activity);
        box.addView(new ProgressBar(activity), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        dialog.setContentView(box);
        // Not cancelable, so only hideLoading takes it down.
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(night ? 0.6f : 0.3f);
        }
        // Stored before show, so hideLoading with the same activity and tag finds it.
        dialogs.put(key, dialog);
        dialog.show();
    }

    public static void hideLoading(Activity activity, String tag) {
        if (activity == null) {
            return;
        }
        Dialog dialog = dialogs.remove(key(activity, tag));
        // The entry is removed either way; dismiss is skipped on a destroyed activity.
        if (dialog != null && dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
