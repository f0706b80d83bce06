/*
 * Decides in onInterceptTouchEvent whether to take a gesture from its children. It does so for
 * leftward moves that are more horizontal than vertical, or whenever it is already scrolled. It
 * leaves the gesture alone if a child asked not to be intercepted or the first child can still
 * scroll right. onTouchEvent then scrolls the content with damping within 0 to maxScrollX, and on
 * release checks the 80% threshold and snaps back. disallowIntercept is cleared at the start of
 * every dispatched event and set again by requestDisallowInterceptTouchEvent.
 */
package com.zenvorio.qingcheng.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;
import com.zenvorio.common.lambda.Function;

/**
 * Lets the content be dragged to the left and calls the right-enter listener
 * once the drag goes past 80% of the maximum scroll distance.
 */
public class ScrollToPageLayout extends LinearLayout {
    public View itemView;
    public float lastRawX, currentRawX;
    public float downRawX, downRawY;//触点按下的坐标
    public float currentRawY;//当前坐标
    public Function rightEnterListener;
    public int touchSlop = 5;
    public boolean disallowIntercept = false;
    public boolean scrollEnabled;
    /**
     * Maximum scroll offset, and the base for the 80% trigger distance.
     */
    public int maxScrollX = Util.Screen.dp2px(100);

    public ScrollToPageLayout(@NonNull Context context) {
        super(context);
        initTouchSlop();
    }

    public ScrollToPageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public ScrollToPageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        disallowIntercept = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The first child is looked up once and then cached.
     */
    public View getItemView() {
        if (itemView == null && getChildCount() > 0) {
            itemView = getChildAt(0);
        }
        return itemView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                lastRawX = downRawX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = ev.getRawX();
                currentRawY = ev.getRawY();
                // Positive when the finger moved left since the previous event.
                float dx = lastRawX - currentRawX;
                int nowX = getScrollX();
                if (!disallowIntercept) {
                    // For example, down at (500, 300), last at x 450, now at (440, 320): dx is 10
                    // and the horizontal travel of 60 beats the vertical 20, so the gesture is
                    // intercepted. Any move while already scrolled is intercepted too.
                    isIntercept = (dx > 0 && Math.abs(downRawX - currentRawX) > Math.abs(downRawY - currentRawY)) || nowX > 0;
                }
                lastRawX = currentRawX;
                // This check comes last and overrides the result above.
                if (getItemView().canScrollHorizontally(1)) {
                    // the child can still scroll to the right, let it handle the move
                    isIntercept = false;
                }
                break;
        }
        return isIntercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                lastRawX = downRawX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = ev.getRawX();
                float dx = lastRawX - currentRawX;
                int nowX = getScrollX();
                // Leftward moves scroll further. Rightward moves only apply while scrolled, and
                // then the negative damped amount brings the content back toward 0.
                if (dx > 0 || nowX > 0) {
                    int moveX = (int) (nowX + dampScroll(dx, nowX));
                    if (moveX < 0) {
                        moveX = 0;
                    }
                    if (moveX > maxScrollX) {
                        moveX = maxScrollX;
                    }
                    // With scrolling disabled, nothing moves, but release still measures the
                    // finger's raw travel below.
                    if (scrollEnabled) {
                        scrollTo(moveX, 0);
                    }
                }
                lastRawX = currentRawX;
                break;
            case MotionEvent.ACTION_UP:
                if (scrollEnabled) {
                    // For example, with maxScrollX 300 the listener fires past 240 px. The content
                    // always snaps back afterwards.
                    if (getScrollX() > maxScrollX * 0.8f && rightEnterListener != null) {
                        rightEnterListener.call();
                    }
                    scrollTo(0, 0);
                } else {
                    if (downRawX - ev.getRawX() > maxScrollX * 0.8f && rightEnterListener != null) {
                        rightEnterListener.call();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollTo(0, 0);
                break;
        }
        // Returns View's default result, which depends on whether this layout is clickable.
        return super.onTouchEvent(ev);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        // Recorded so the next intercept check during this event keeps its default result.
        this.disallowIntercept = disallowIntercept;
    }

    public void setOnRightEnterListener(Function listener) {
        this.rightEnterListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * The factor shrinks as the offset grows. For example, with maxScrollX 300 and nowX 150, a 20
     * px move becomes 10 px, and at nowX 300 it becomes 0.
     */
    public float dampScroll(float distance, int nowX) {
        float opt = 1 - nowX * 1f / maxScrollX;
        return distance * opt;
    }

    /**
     * Replaces the 5 px default with the system's scaled touch slop.
     */
    public void initTouchSlop() {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }
}
