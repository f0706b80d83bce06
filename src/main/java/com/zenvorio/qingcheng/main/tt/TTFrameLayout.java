package com.zenvorio.qingcheng.main.tt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the drama SDK's player and watches the vertical swipes that move between episodes without
 * taking them from the player: a swipe reports its start, each move and its end to the listener
 * (the page pulls the stream ad along with it). A swipe up past the last episode reports nothing.
 */
public class TTFrameLayout extends FrameLayout {

    public interface ScrollListener {
        void onScrollStart();

        void onScrolled(float disX, float disY);

        void onScrollEnd();
    }

    private ScrollListener listener;
    private int max;
    private int current;
    private float lastX, lastY, downY;
    private boolean scrolling;
    private final int touchSlop;

    public TTFrameLayout(Context context) {
        this(context, null);
    }

    public TTFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTTScrollListener(ScrollListener listener) {
        this.listener = listener;
    }

    /** Number of episodes. */
    public void setMax(int max) {
        this.max = max;
    }

    /** Index of the episode playing. */
    public void setCurrent(int current) {
        this.current = current;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener only observes: every event still goes to super, so the player keeps
        // handling its own swipes.
        if (listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = ev.getY();
                    lastX = ev.getX();
                    scrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A swipe starts once the finger is more than touch slop from the down point.
                    // An upward finger move on the last episode never starts one; with max 0,
                    // never set, nothing is blocked.
                    if (!scrolling && Math.abs(ev.getY() - downY) > touchSlop
                            && !(ev.getY() < downY && max > 0 && current >= max - 1)) {
                        scrolling = true;
                        listener.onScrollStart();
                    }
                    if (scrolling) {
                        // Deltas are previous minus current, so a finger moving up gives a
                        // positive disY: lastY 500, y 480 gives 20.
                        listener.onScrolled(lastX - ev.getX(), lastY - ev.getY());
                    }
                    lastX = ev.getX();
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // onScrollEnd fires only for a swipe that started, so start and end always
                    // come in pairs.
                    if (scrolling) {
                        scrolling = false;
                        listener.onScrollEnd();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
