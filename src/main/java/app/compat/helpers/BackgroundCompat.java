package app.compat.helpers;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * Sets a view's background drawable. It uses View.setBackground on API 16 and later and the
 * deprecated setBackgroundDrawable before that.
 */
public class BackgroundCompat {

    private static BaseBackgroundImpl impl;

    public static void setBackground(View v, Drawable d) {
        // Returning early on a null view means neither variant needs its own null check; a null
        // drawable is passed on unchanged.
        if (v == null) return;

        // The variant is chosen on the first call, then cached in the static field and reused for
        // every later call.
        if (impl == null) {
            if(Build.VERSION.SDK_INT >= 16) {
                impl = new BackgroundApi16Impl();
            } else {
                impl = new BaseBackgroundImpl();
            }
        }

        impl.setBackground(v, d);
    }

    public static class BaseBackgroundImpl {
        private BaseBackgroundImpl() {
        }

        public void setBackground(View v, Drawable d) {
            //noinspection deprecation
            v.setBackgroundDrawable(d);
        }
    }

    @TargetApi(16)
    public static class BackgroundApi16Impl extends BaseBackgroundImpl {
        private BackgroundApi16Impl() {
        }

        @Override
        public void setBackground(View v, Drawable d) {
            v.setBackground(d);
        }
    }
}
