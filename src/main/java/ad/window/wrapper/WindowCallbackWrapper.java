/*
 * Wraps a window's callback and forwards every Window.Callback method to a delegate, passing
 * return values back unchanged, so the wrapper alone changes no behaviour. Subclasses can override
 * single methods to observe or change one event while the rest still reach the original callback.
 * The delegate field is read on each call, so replacing it redirects all later callbacks.
 */
package ad.window.wrapper;

import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 将所有回调转交给被包装的 Window.Callback
 */
public class WindowCallbackWrapper implements Window.Callback {
    /**
     * Public and not final: any code can swap the target, and it must be non-null whenever the
     * window dispatches to this wrapper.
     */
    public Window.Callback delegate;
    public final Window window;

    /**
     * Only stores the two references; nothing here installs the wrapper as the window's callback.
     */
    public WindowCallbackWrapper(Window window, Window.Callback callback) {
        this.window = window;
        delegate = callback;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Returning the delegate's result unchanged keeps its consumed or not-consumed answer for
        // the window's dispatch chain.
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return delegate.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch events go straight through, so a subclass that intercepts here sees each touch
        // before the wrapped callback does.
        return delegate.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, @NonNull Menu menu) {
        // The delegate's boolean decides whether the panel menu is shown, so it must be returned
        // as is.
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Nullable
    @Override
    public View onCreatePanelView(int featureId) {
        // May return null, which passes straight back to the window.
        return delegate.onCreatePanelView(featureId);
    }

    /**
     * SearchEvent exists only from API 23, hence the annotation on this overload.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    /**
     * The overload taking an action mode type is also API 23 and is forwarded as its own call, not
     * routed through the one-argument version.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public boolean onMenuItemSelected(int featureId, @NonNull MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public boolean onMenuOpened(int featureId, @NonNull Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public void onPanelClosed(int featureId, @NonNull Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, @Nullable View view, @NonNull Menu menu) {
        // A false from the delegate stops the panel from being shown, so the result is passed back
        // unchanged.
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onSearchRequested() {
        // The no-argument search request is forwarded separately from the event version, so a
        // subclass must override both to see every search request.
        return delegate.onSearchRequested();
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The older single-argument overload likewise goes straight to the delegate's matching
        // method.
        return delegate.onWindowStartingActionMode(callback);
    }

}
