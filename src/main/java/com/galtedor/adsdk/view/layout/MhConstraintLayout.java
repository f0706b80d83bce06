/*
 * A ConstraintLayout that forwards its window attach, detach and focus changes to optional
 * listeners. It reuses the attach listener type of MhFrameLayout, so both layouts can share one
 * handler. Each listener is read when its event fires, so it may be set or replaced at any time.
 */
package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

public class MhConstraintLayout extends ConstraintLayout {

    private MhFrameLayout.AttachListener attachListener;
    private WindowFocusListener focusListener;

    public MhConstraintLayout(Context context) {
        super(context);
    }

    public MhConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MhConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAttachedToWindow() {
        // Super runs first so the layout is fully attached before the listener sees it; any
        // exception from the listener is swallowed so it cannot escape the framework callback.
        super.onAttachedToWindow();
        try {
            if (attachListener != null) {
                attachListener.onAttachedToWindow();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (attachListener != null) {
                attachListener.onDetachedFromWindow();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Unlike attach and detach, a throwing focus listener is not caught here.
        if (focusListener != null) {
            focusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setMhAttachListener(MhFrameLayout.AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setWindowFocusChanged(WindowFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface WindowFocusListener {
        void onWindowFocusChanged(boolean hasWindowFocus);
    }
}
