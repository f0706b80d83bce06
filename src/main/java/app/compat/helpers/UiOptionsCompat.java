/*
 * Sets window UI options and WebView text size through a variant chosen at class load, split at
 * ICE_CREAM_SANDWICH. The newer variant forwards UI options to Window and maps the TEXT_SIZE_*
 * codes to a percentage text zoom. The base variant ignores UI options and maps the same codes to
 * the deprecated WebSettings.TextSize enum. setTextZoom2 is the entry point for the text size
 * mapping.
 */
package app.compat.helpers;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class UiOptionsCompat {
    /**
     * Text size codes accepted by setTextZoom2. Any other value leaves the size at normal, which
     * is 100 percent on newer platforms.
     */
    public static final int TEXT_SIZE_SMALLER = 0x00000001;
    public static final int TEXT_SIZE_NORMAL = 0x00000002;
    public static final int TEXT_SIZE_LARGER = 0x00000003;
    public static final int TEXT_SIZE_LARGEST = 0x00000004;

    /**
     * A compile-time int constant is inlined where it is used, so reading it does not touch
     * ActivityInfo on older platforms; the lint suppression allows that.
     */
    @SuppressLint("InlinedApi")
    public static final int SPLIT_ACTION_BAR_OPTION = ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW;

    /**
     * Percent values for WebSettings.setTextZoom, used only by the API 14 variant.
     */
    private static final int DEFAULT_TEXT_ZOOM = 100;
    private static final int SMALLER_TEXT_ZOOM = 75;
    private static final int LARGER_TEXT_ZOOM = 125;
    private static final int LARGEST_TEXT_ZOOM = 150;

    public static BaseUiImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new UiApi14Impl();
        } else {
            impl = new BaseUiImpl();
        }
    }

    public static void setUiOptions(Window window, int option) {
        impl.setUiOptions(window, option);
    }

    public static void setTextZoom2(WebView webView, int size) {
        impl.setTextSize2(webView, size);
    }

    public static void setUiOptions(Window window, int option, int flags) {
        impl.setUiOptions(window, option, flags);
    }

    /**
     * Base implementation for platform versions before API 14.
     */
    public static class BaseUiImpl {
        private BaseUiImpl() {
        }

        /** UI options are not supported here. */
        public void setUiOptions(Window window, int options) {
        }

        /** UI options are not supported here. */
        public void setUiOptions(Window window, int options, int mask) {
        }

        @SuppressWarnings("deprecation")
        public void setTextSize2(WebView webView, int size) {
            // Starting at NORMAL means an unknown code, such as 0 or 5, still sets a defined size.
            WebSettings.TextSize textSize = WebSettings.TextSize.NORMAL;

            if (size == TEXT_SIZE_LARGER) {
                textSize = WebSettings.TextSize.LARGER;
            } else if (size == TEXT_SIZE_SMALLER) {
                textSize = WebSettings.TextSize.SMALLER;
            } else if (size == TEXT_SIZE_LARGEST) {
                textSize = WebSettings.TextSize.LARGEST;
            }

            webView.getSettings().setTextSize(textSize);
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static class UiApi14Impl extends BaseUiImpl {
        private UiApi14Impl() {
        }

        @Override
        public void setUiOptions(Window window, int options) {
            window.setUiOptions(options);
        }

        @Override
        public void setTextSize2(WebView webView, int size) {
            // For example, TEXT_SIZE_LARGER (3) gives 125 and TEXT_SIZE_SMALLER (1) gives 75;
            // TEXT_SIZE_NORMAL (2) and unknown codes keep 100.
            int textSize = DEFAULT_TEXT_ZOOM;

            if (size == TEXT_SIZE_LARGEST) {
                textSize = LARGEST_TEXT_ZOOM;
            } else if (size == TEXT_SIZE_LARGER) {
                textSize = LARGER_TEXT_ZOOM;
            } else if (size == TEXT_SIZE_SMALLER) {
                textSize = SMALLER_TEXT_ZOOM;
            }

            webView.getSettings().setTextZoom(textSize);
        }

        @Override
        public void setUiOptions(Window window, int options, int mask) {
            window.setUiOptions(options, mask);
        }

    }
}
