/*
 * Lets the user drag this frame around the screen and snaps it to the left or right edge on
 * release. onLayout recomputes the allowed translation range from the screen size and the view's
 * laid-out edges, keeping a 16 dp side margin, 124 dp at the top and 30 dp at the bottom.
 * onTouchEvent moves the view only through translation, clamped to that range. A gesture smaller
 * than the touch slop counts as a click, and ACTION_UP animates the view to an edge.
 */
package com.zenvorio.qingcheng.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.common.Util;

public class CustomFrameLayout extends FrameLayout {

    public final int edgeMargin = Util.Size.dp2px(16f);
    public int touchSlop;
    public float downRawX, downRawY;
    public float lastRawX, lastRawY;
    public float currentRawX, currentRawY;
    public int minTranslationX, maxTranslationX;
    public int minTranslationY, maxTranslationY;
    public int snapThresholdX;
    public boolean hasMoved;

    public CustomFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // getLeft and getTop give the laid-out position without translation, so these bounds are
        // translations from the original spot; e.g. with left 300 and a 48 px margin,
        // minTranslationX is -252, putting the left edge 48 px from the screen's left.
        minTranslationX = -getLeft() + edgeMargin;
        maxTranslationX = Util.Size.getScreenWidth() - edgeMargin - getRight();
        minTranslationY = -getTop() + Util.Size.dp2px(124f);
        maxTranslationY = Util.Size.getScreenHeight() - getBottom() - Util.Size.dp2px(30f);
        // Translation at which the view's center would sit on the screen center; e.g. screen 1080,
        // left 300, width 200 gives 1080/2 - 300 - 100 = 140.
        snapThresholdX = Util.Size.getScreenWidth() / 2 - getLeft() - getWidth() / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                canAnimate();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                lastRawX = downRawX;
                lastRawY = downRawY;
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                currentRawX = event.getRawX();
                currentRawY = event.getRawY();

                // The raw-coordinate delta since the previous event is added to the current
                // translation, so the view follows the finger without jumping to the touch point.
                float translationX = getTranslationX() + (currentRawX - lastRawX);
                float translationY = getTranslationY() + (currentRawY - lastRawY);

                // Apply boundary limits
                if (translationX > maxTranslationX) translationX = maxTranslationX;
                if (translationX < minTranslationX) translationX = minTranslationX;
                if (translationY > maxTranslationY) translationY = maxTranslationY;
                if (translationY < minTranslationY) translationY = minTranslationY;

                setTranslationX(translationX);
                setTranslationY(translationY);

                lastRawX = currentRawX;
                lastRawY = currentRawY;
                break;
            case MotionEvent.ACTION_UP:
                // Only the distance between DOWN and the last MOVE counts; a tap with no MOVE
                // keeps both deltas at 0 and clicks.
                if(Math.abs(downRawX - lastRawX) < touchSlop && Math.abs(downRawY - lastRawY) < touchSlop) {
                    performClick();
                }
                // Snap to the left or right edge depending on which side of the screen center the view is
                if (getTranslationX() > snapThresholdX) {
                    animate().setDuration(50).translationX(maxTranslationX).start();
                } else {
                    animate().setDuration(50).translationX(minTranslationX).start();
                }
                break;
        }
        // Every action is consumed, including DOWN, so this view receives the whole gesture.
        return true;
    }
}
