/*
 * A drag-driven slot: the hosting page moves it partly into view and calls animateBack, and while
 * it is shown its own touch handling takes over. The shown flag decides whether move events are
 * taken from the child views and whether onTouchEvent drags. Every settle runs a 200 ms
 * translation animation, and only the animation's end action changes shown, the visibility and the
 * listener.
 */
package com.zenvorio.qingcheng.main.tt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The full-screen stream ad slot over the drama player. It rests one height below (hidden); pulled
 * more than a third of the way up it settles on screen (shown), otherwise it falls back. Once shown,
 * a swipe of more than a third of its height in either direction throws it off (dismissed by
 * scrolling); a shorter one snaps it back.
 */
public class TTStreamLayout extends FrameLayout {

    public interface StateChangeListener {
        void onShow();

        void onDismiss(boolean scrolled);
    }

    private StateChangeListener listener;
    private float lastY;
    private boolean shown;

    public TTStreamLayout(Context context) {
        this(context, null);
    }

    public TTStreamLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /** Settles after the page dragged it partly into view. */
    public void animateBack() {
        // The test is on the offset still remaining: with a height of 900, a translation of 500 is
        // under 600, so it settles shown, while 700 falls back below.
        if (getTranslationY() < getHeight() * 2f / 3) {
            settle(0, () -> {
                shown = true;
                if (listener != null) listener.onShow();
            });
        } else {
            dismiss(getHeight(), false);
        }
    }

    /** Slides it away below without a swipe. */
    public void hide() {
        dismiss(getHeight(), false);
    }

    /** Puts it back at rest below, hidden, without telling the listener. */
    public void reset() {
        // Cancelling drops the pending end action, so a running dismiss cannot fire onDismiss
        // after the reset.
        animate().cancel();
        shown = false;
        setTranslationY(getHeight());
        setVisibility(View.GONE);
    }

    private void dismiss(float to, boolean scrolled) {
        settle(to, () -> {
            shown = false;
            setVisibility(View.GONE);
            if (listener != null) listener.onDismiss(scrolled);
        });
    }

    private void settle(float to, Runnable end) {
        animate().translationY(to).setDuration(200).withEndAction(end).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The start point is recorded here as well, because after a move is intercepted
            // onTouchEvent never sees the down event.
            lastY = ev.getRawY();
        }
        // Only moves are taken, and only while shown, so taps still reach the child views.
        return shown && ev.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!shown) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves itself, which would shift
                // its local coordinates under the finger.
                setTranslationY(getTranslationY() + ev.getRawY() - lastY);
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = getTranslationY();
                // With a height of 900, a release at -350 passes 300 and throws it off the top to
                // -900; a release at 200 snaps back to 0 with shown unchanged.
                if (Math.abs(moved) > getHeight() / 3f) {
                    dismiss(moved < 0 ? -getHeight() : getHeight(), true);
                } else {
                    settle(0, null);
                }
                return true;
            default:
                return true;
        }
    }
}
