/*
 * A tab strip that hands horizontal drags over to the activity's main_fragment_container. On
 * ACTION_DOWN it records x and finds the container once. When a move drifts more than 30 px
 * sideways, the tab's own gesture is cancelled, and the same event is rewritten as a DOWN at a y
 * just above the tab and sent to the container. Later moves and the final UP or CANCEL follow it
 * there. While forwarding is true, the event is not passed to TabLayout.
 */
package com.zenvorio.qingcheng.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;
import com.zenvorio.qingcheng.R;

/**
 * 定制Tab为了，同时滚动fragment
 **/
public class QCTabLayout extends TabLayout {

    private float touchDownX = 0;
    private boolean forwarding;
    private FrameLayout contentContainer;

    public QCTabLayout(@NonNull Context context) {
        super(context);
    }

    public QCTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QCTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                // The container is found only when the context is an Activity. Without it, no drag
                // is ever forwarded.
                if (contentContainer == null && getContext() instanceof Activity) {
                    contentContainer = ((Activity) getContext()).findViewById(R.id.main_fragment_container);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (contentContainer == null) {
                    return super.dispatchTouchEvent(ev);
                }
                if (!forwarding) {
                    // The 30 threshold is in raw pixels and is not scaled by density.
                    if (Math.abs(ev.getX() - touchDownX) > 30) {
                        // The CANCEL lets TabLayout drop its pressed state. The same MotionEvent
                        // is then changed into the DOWN that starts the container's gesture.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                        ev.setLocation(ev.getX(), getTop() - 1);
                        forwarding = true;
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        contentContainer.dispatchTouchEvent(ev);
                    }
                } else {
                    ev.setLocation(ev.getX(), getTop() - 1);
                    ev.setAction(MotionEvent.ACTION_MOVE);
                    contentContainer.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The flag is cleared after the UP or CANCEL is sent, so TabLayout also receives
                // this final event.
                if (contentContainer != null) {
                    ev.setLocation(ev.getX(), getTop() - 1);
                    contentContainer.dispatchTouchEvent(ev);
                }
                forwarding = false;
                break;
        }
        if (forwarding) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
