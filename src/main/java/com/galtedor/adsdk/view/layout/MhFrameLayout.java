/*
 * A FrameLayout that forwards window attach and detach, visibility changes and window focus
 * changes to optional listeners set through its setters. The attach and focus listener types are
 * shared with MhConstraintLayout, so one handler object can serve either layout. Each listener
 * field is read when its event arrives, and a null field skips the call.
 */
package com.galtedor.adsdk.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


public class MhFrameLayout extends FrameLayout {
    private AttachListener attachListener;
    private VisibilityListener visibilityListener = null;
    private MhConstraintLayout.WindowFocusListener focusListener;

    public MhFrameLayout(@NonNull @Nullable Context context) {
        super(context);
    }

    public MhFrameLayout(@NonNull @Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MhFrameLayout(@NonNull @Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exceptions thrown by the attach listener are swallowed, so a faulty handler cannot break
        // attaching; the same holds on detach.
        try {
            if (attachListener != null) {
                attachListener.onAttachedToWindow();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (attachListener != null) {
                attachListener.onDetachedFromWindow();
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // The view passed on is the one whose visibility changed, which may be this layout or one
        // of its ancestors, not only a child.
        super.onVisibilityChanged(changedView, visibility);
        if (visibilityListener != null) {
            visibilityListener.onChildVisibilityChanged(changedView, visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus events are forwarded without a try block, so listener exceptions propagate.
        if(focusListener != null) {
            focusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    public void setMhAttachListener(AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public void setMhVisibilityChanged(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void setWindowFocusChanged(MhConstraintLayout.WindowFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public interface AttachListener {
        void onAttachedToWindow();
        void onDetachedFromWindow();
    }

    public interface VisibilityListener {
        void onChildVisibilityChanged(View changedView, int visibility);
    }
}
