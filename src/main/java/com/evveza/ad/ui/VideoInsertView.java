/*
 * Relays touches on a video insert view to a listener that decides, per action, whether it wants
 * them. Forwarded events carry the view's current width and height, and ancestors are told not to
 * intercept, so the listener keeps the gesture. Every event is still passed to the normal
 * RelativeLayout dispatch.
 */
package com.evveza.ad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class VideoInsertView extends RelativeLayout {
    public TouchListener listener;

    public VideoInsertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            boolean intercepting = listener.isIntercepting();
            // Forwards when the listener does not ask to intercept this action, or is already
            // intercepting; only the case shouldIntercept true and isIntercepting false skips
            // forwarding.
            if (!listener.shouldIntercept(ev.getAction()) || intercepting) {
                // Stops parent views from taking over the rest of this gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                listener.onTouchDispatch(ev, this.getWidth(), this.getHeight());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouchDispatch(MotionEvent event, int width, int height);
        boolean shouldIntercept(int action);
        boolean isIntercepting();
    }
}
