package ad.core.render.hook.stub;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenvorio.common.Util;

/**
 * The window manager of an AdContext whose host activity is gone: there is no window to add views
 * to, so adds, updates and removals change nothing; the display is the application's.
 */
public class DummyWindowManager implements WindowManager {
    public Display getDefaultDisplay() {
        // Uses the application's display, so display metrics are still available when no activity
        // is present.
        return ((WindowManager) Util.getAppContext().getSystemService(android.content.Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public void removeViewImmediate(View view) {
    }

    public void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
    }

    /**
     * An empty region means no IME touch area.
     */
    public Region getCurrentImeTouchRegion() {
        return new Region();
    }

    /**
     * Views passed here are never attached: there is no exception and no effect.
     */
    public void addView(View view, ViewGroup.LayoutParams params) {
    }

    public void updateViewLayout(View view, ViewGroup.LayoutParams params) {
    }

    public void removeView(View view) {
    }
}
