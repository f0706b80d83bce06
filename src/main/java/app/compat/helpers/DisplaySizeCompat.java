/*
 * Fills a Point with the width and height of a Display, using Display.getSize on HONEYCOMB_MR2 and
 * later and the deprecated getWidth/getHeight pair before that. The variant is picked in a static
 * initializer and kept in a public static field that the three entry points share.
 * getSizeFromContext resolves the default display from the window service, and getWidth keeps only
 * the x value.
 */
package app.compat.helpers;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

@Deprecated
public class DisplaySizeCompat {

    public static BaseDisplaySizeImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            impl = new DisplaySizeApi13Impl();
        } else {
            impl = new BaseDisplaySizeImpl();
        }
    }

    public static void getSizeFromContext(Context context, Point point) {
        // There are no null checks here, so the context and its window service must both be
        // non-null.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        fillSize(wm.getDefaultDisplay(), point);
    }

    public static int getWidth(Display display) {
        Point p = new Point();
        fillSize(display, p);
        return p.x;
    }

    public static void fillSize(Display display, Point point) {
        impl.fillSize(display, point);
    }

    public static class BaseDisplaySizeImpl {
        private BaseDisplaySizeImpl() {
        }

        public void fillSize(Display display, Point point) {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
    }

    public static class DisplaySizeApi13Impl extends BaseDisplaySizeImpl {
        private DisplaySizeApi13Impl() {
        }

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        public void fillSize(Display display, Point point) {
            display.getSize(point);
        }
    }
}
