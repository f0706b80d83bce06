package com.evveza.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers.
 */
public class YYViewUtil {

    public static void removeFromParent(View view) {
        // No-op for a null view or one whose parent isn't a ViewGroup.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
