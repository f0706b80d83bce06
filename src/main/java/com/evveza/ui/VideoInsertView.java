/*
 * Reports touches to an optional TouchListener before normal dispatch. When the listener declines
 * an action, onTouch receives the event with the view's size, and any move is first rewritten as
 * an up. Once more than one tap is counted in a gesture, events stop reaching the children.
 */
package com.evveza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class VideoInsertView extends RelativeLayout {
    public VideoInsertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public int tapCount = 0;
    public TouchListener listener;

    public boolean touching;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            tapCount = 0;
            touching = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        if (listener != null && !listener.shouldConsume(ev.getAction())) {
            requestDisallowInterceptTouchEvent(true);
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                ev.setAction(MotionEvent.ACTION_UP);
            }
            listener.onTouch(ev, getWidth(), getHeight());
            // A real up has already cleared touching, so only moves rewritten as ups are counted.
            // The second one in a gesture makes the check below swallow all later events until the
            // next down resets the count.
            if (touching && ev.getAction() == MotionEvent.ACTION_UP) {
                tapCount ++;
            }
        }
        if (tapCount > 1) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setListener(TouchListener listener) {
        this.listener = listener;
    }

    public interface TouchListener {
        void onTouch(MotionEvent event, int width, int height);
        boolean shouldConsume(int action);
    }
}
