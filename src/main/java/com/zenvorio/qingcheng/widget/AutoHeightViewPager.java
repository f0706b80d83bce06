/*
 * Sizes a ViewPager to the height of the page view registered for the current position. Callers
 * register pages with addPageView and report the shown page with setCurrentPage. onMeasure
 * measures that page with an unbounded height and forces the pager to exactly that size. When no
 * view is registered for the position, the last measured height is kept. Paging by touch can be
 * switched off.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class AutoHeightViewPager extends ViewPager {

    private int currentPosition;
    private int pageHeight = 0;
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private boolean scrollable = true;

    public AutoHeightViewPager(Context context) {
        super(context);
    }

    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The key check finds the page registered for the current position, even with sparse
        // positions, and a mapped null just yields null.
        if (pageViews.containsKey(currentPosition)) {
            View view = pageViews.get(currentPosition);
            if (view != null) {
                view.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                pageHeight = view.getMeasuredHeight();
            }
        }
        // Forced to EXACTLY so the parent's height limit is ignored; before any page has been
        // measured this is 0.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(pageHeight, View.MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While disabled, the event is consumed here so ViewPager never pages, and interception
        // returns false so children still receive touches.
        if (!scrollable) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setScrollble(boolean scrollble){
        this.scrollable = scrollble;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void addPageView(View view, int position){
        pageViews.put(position, view);
    }

    public void setCurrentPage(int position){
        this.currentPosition = position;

        // Compares with the count of registered views, not their keys: with pages 0 to 2
        // registered, position 2 passes and 3 skips. setLayoutParams requests a layout, and that
        // onMeasure then measures the newly current page.
        if (pageViews.size() > position) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                params.height = pageHeight;
            }
            setLayoutParams(params);
        }
    }
}
