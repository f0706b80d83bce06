package ad.core.render.hook.stub;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.InputQueue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * The window of an AdContext whose host activity is gone: a detached decor view that holds
 * whatever content is set on it, with no panels, surface or input of its own.
 */
public class ContextWindow extends Window {
    /**
     * Never attached to a real window; it only holds the content views.
     */
    private final FrameLayout decor;
    /**
     * Both colours are kept only for their getters, and nothing is drawn with them.
     */
    private int statusBarColor;
    private int navigationBarColor;
    /**
     * Stored only so the getter returns what was set; 0 until set.
     */
    private int volumeStream;

    public ContextWindow(Context context) {
        super(context);
        decor = new FrameLayout(context);
    }

    /**
     * There is no surface or input queue, so these requests are ignored.
     */
    public void takeSurface(SurfaceHolder.Callback2 callback) {
    }

    public void takeInputQueue(InputQueue.Callback callback) {
    }

    public boolean isFloating() {
        return false;
    }

    public void alwaysReadCloseOnTouchAttr() {
    }

    /**
     * Each setContentView replaces all earlier content, while addContentView appends to it.
     */
    public void setContentView(int layoutResID) {
        decor.removeAllViews();
        getLayoutInflater().inflate(layoutResID, decor, true);
    }

    public void setContentView(View view) {
        decor.removeAllViews();
        decor.addView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        decor.removeAllViews();
        decor.addView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        decor.addView(view, params);
    }

    public void clearContentView() {
        decor.removeAllViews();
    }

    public View getCurrentFocus() {
        // Only the decor's own tree is searched; the result is null when nothing in it has focus.
        return decor.findFocus();
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(getContext());
    }

    /**
     * There is nothing to show a title, panels or feature drawables, so these calls change
     * nothing.
     */
    public void setTitle(CharSequence title) {
    }

    public void setTitleColor(int textColor) {
    }

    public void openPanel(int featureId, KeyEvent event) {
    }

    public void closePanel(int featureId) {
    }

    public void togglePanel(int featureId, KeyEvent event) {
    }

    public void invalidatePanelMenu(int featureId) {
    }

    /**
     * False tells the caller the event was not handled.
     */
    public boolean performPanelShortcut(int featureId, int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public boolean performPanelIdentifierAction(int featureId, int id, int flags) {
        return false;
    }

    public void closeAllPanels() {
    }

    public boolean performContextMenuIdentifierAction(int id, int flags) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setBackgroundDrawable(Drawable drawable) {
        // The background is the only window feature that is applied, and it goes on the decor.
        decor.setBackground(drawable);
    }

    public void setFeatureDrawableResource(int featureId, int resId) {
    }

    public void setFeatureDrawableUri(int featureId, Uri uri) {
    }

    public void setFeatureDrawable(int featureId, Drawable drawable) {
    }

    public void setFeatureDrawableAlpha(int featureId, int alpha) {
    }

    public void setFeatureInt(int featureId, int value) {
    }

    public void takeKeyEvents(boolean get) {
    }

    public boolean superDispatchKeyEvent(KeyEvent event) {
        // Events go straight to the decor's children; the return value says whether one of them
        // consumed the event.
        return decor.dispatchKeyEvent(event);
    }

    public boolean superDispatchKeyShortcutEvent(KeyEvent event) {
        return decor.dispatchKeyShortcutEvent(event);
    }

    public boolean superDispatchTouchEvent(MotionEvent event) {
        return decor.dispatchTouchEvent(event);
    }

    public boolean superDispatchTrackballEvent(MotionEvent event) {
        return decor.dispatchTrackballEvent(event);
    }

    public boolean superDispatchGenericMotionEvent(MotionEvent event) {
        return decor.dispatchGenericMotionEvent(event);
    }

    /**
     * The decor exists from construction, so peekDecorView never returns null and both methods
     * return the same view.
     */
    public View getDecorView() {
        return decor;
    }

    public View peekDecorView() {
        return decor;
    }

    public Bundle saveHierarchyState() {
        // No view state is saved, and restoreHierarchyState ignores whatever it is given.
        return new Bundle();
    }

    public void restoreHierarchyState(Bundle savedInstanceState) {
    }

    protected void onActive() {
    }

    public void setChildDrawable(int featureId, Drawable drawable) {
    }

    public void setChildInt(int featureId, int value) {
    }

    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    public void setVolumeControlStream(int streamType) {
        volumeStream = streamType;
    }

    public int getVolumeControlStream() {
        return volumeStream;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int color) {
        statusBarColor = color;
    }

    public int getNavigationBarColor() {
        return navigationBarColor;
    }

    public void setNavigationBarColor(int color) {
        navigationBarColor = color;
    }

    public void setDecorCaptionShade(int decorCaptionShade) {
    }

    public void setResizingCaptionDrawable(Drawable drawable) {
    }

    public void onMultiWindowModeChanged() {
    }

    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
    }
}
