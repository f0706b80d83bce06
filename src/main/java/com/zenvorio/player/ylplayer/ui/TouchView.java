/*
 * A RelativeLayout that runs its own touch events through a GestureDetector and forwards the
 * detected gestures to one optional SimpleOnTouchListener, plus an extra onUp callback for
 * ACTION_UP. Every constructor builds the detector through initView. The listener can be set or
 * replaced at any time, because each callback checks it for null when it fires.
 * setGestureEnable(false) makes the view refuse touches entirely.
 */
package com.zenvorio.player.ylplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchView extends RelativeLayout {

    /**
     * Created in initView, which every constructor calls, so it is non-null once construction
     * finishes.
     */
    private GestureDetector gestureDetector;
    /**
     * When false, onTouchEvent returns false before the detector sees anything, so the view does
     * not claim the gesture and no callbacks fire.
     */
    private boolean gestureEnable = true;
    private SimpleOnTouchListener simpleOnGestureListener;
    public TouchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public TouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (simpleOnGestureListener != null)
                    simpleOnGestureListener.onDown(e);
                return true;
            }

            // The listener's own return values are ignored here and in the other overrides; the
            // wrapper always reports the event as consumed.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (simpleOnGestureListener != null)
                    simpleOnGestureListener.onFling(e1, e2, velocityX, velocityY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (simpleOnGestureListener != null)
                    simpleOnGestureListener.onLongPress(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (simpleOnGestureListener != null)
                    simpleOnGestureListener.onScroll(e1, e2, distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (simpleOnGestureListener != null)
                    simpleOnGestureListener.onSingleTapUp(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnable)
            return false;
        // onUp fires before the detector processes the same ACTION_UP, so it runs ahead of
        // onSingleTapUp or onFling for that lift.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (simpleOnGestureListener != null)
                simpleOnGestureListener.onUp(event);
        }
        return gestureDetector.onTouchEvent(event);
    }

    public void setGestureEnable(boolean gestureEnable) {
        this.gestureEnable = gestureEnable;
    }

    public void setOnGestureListener(SimpleOnTouchListener gestureDetector) {
        this.simpleOnGestureListener = gestureDetector;
    }

    /**
     * onUp is the only addition to the platform listener; onTouchEvent ignores its return value.
     */
    public static class SimpleOnTouchListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onUp(MotionEvent e){
            return true;
        }

    }
}
