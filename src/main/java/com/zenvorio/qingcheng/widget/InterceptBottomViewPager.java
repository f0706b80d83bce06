/*
 * A ViewPager that stops taking over gestures which start close to its bottom, leaving them to its
 * children.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class InterceptBottomViewPager extends ViewPager {

    public boolean nearBottom;
    public int viewHeight;

    public InterceptBottomViewPager(@NonNull Context context) {
        this(context, null);
    }

    public InterceptBottomViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture on DOWN by comparing raw screen Y with the measured height;
            // e.g. height 1800 and raw Y 1700 give 100 < 150, so nothing in that gesture is
            // intercepted.
            nearBottom = Math.abs(ev.getRawY() - viewHeight) < 150;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // UP and CANCEL always reach ViewPager so it can end the gesture.
            return super.onInterceptTouchEvent(ev);
        }

        return nearBottom ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
    }
}
