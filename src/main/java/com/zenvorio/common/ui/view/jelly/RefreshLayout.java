package com.zenvorio.common.ui.view.jelly;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.zenvorio.common.R;

import app.ui.shape.listener.RefreshListener;

/**
 * Pull-to-refresh around one scrolling child. Pulling down at the top past the trigger distance
 * starts a refresh (onRefresh); pulling up at the bottom starts a load more (onRefreshEnd). The
 * content stays pulled until finishRefresh. The pull is a scroll of this layout, so scrollY is
 * negative while pulled down.
 */
public class RefreshLayout extends FrameLayout {

    private RefreshListener refreshListener;
    private View.OnScrollChangeListener scrollChangeListener;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private JellyState state = JellyState.NORMAL;
    public int uiStyle;
    private final int touchSlop;
    private final int triggerDistance;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The trigger distance is 60 dp in pixels: at density 3 that is 180 px. A pull stops at
        // twice the trigger distance.
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JellyLayout);
            uiStyle = a.getInt(R.styleable.JellyLayout_uiStyle, 0);
            a.recycle();
        }
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setScrollChangeListener(View.OnScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setEnableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public JellyState getState() {
        return state;
    }

    /**
     * Ends a refresh or load more: the content goes back into place.
     */
    public void finishRefresh() {
        state = JellyState.RESET;
        animateTo(0);
    }

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        // While refreshing or loading more, touches go straight to the child.
        if (target == null || state == JellyState.REFRESH || state == JellyState.LOAD_MORE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // dy is measured from the down point, so a slow drag counts once it passes the
                // slop. Pulling down needs the child at its top, and pulling up needs it at its
                // bottom.
                if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) {
                    dragging = true;
                }
                lastY = ev.getY();
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Half the finger distance gives resistance: a 100 px drag moves the content 50
                // px.
                float pulled = (event.getY() - downY) / 2;
                // && binds tighter than ||. A pull in a disabled direction holds at 0.
                if (pulled > 0 && !refreshEnabled || pulled < 0 && !loadMoreEnabled) {
                    pulled = 0;
                }
                int max = triggerDistance * 2;
                // Clamped to plus or minus twice the trigger distance, for example ±360 px at
                // density 3.
                pulled = Math.max(-max, Math.min(max, pulled));
                state = JellyState.SCROLL;
                // The sign is flipped, so pulling down gives a negative scrollY.
                scrollTo(0, (int) -pulled);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                // While dragging, every other action is consumed too.
                return true;
        }
    }

    private void release() {
        int y = getScrollY();
        // A pull of at least the trigger distance either way holds the content at exactly the
        // trigger distance. Anything shorter springs back.
        if (-y >= triggerDistance && refreshEnabled) {
            state = JellyState.REFRESH;
            animateTo(-triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        } else if (y >= triggerDistance && loadMoreEnabled) {
            state = JellyState.LOAD_MORE;
            animateTo(triggerDistance);
            if (refreshListener != null) {
                refreshListener.onRefreshEnd();
            }
        } else {
            state = JellyState.RESET;
            animateTo(0);
        }
    }

    private void animateTo(int y) {
        if (animator != null) {
            // Only one animation runs at a time. The new one starts from wherever scrollY is now.
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(getScrollY(), y);
        animator.setDuration(200);
        animator.addUpdateListener(a -> scrollTo(0, (int) a.getAnimatedValue()));
        // cancel() also ends the animation and calls onAnimationEnd, so the state check keeps a
        // newer REFRESH or LOAD_MORE from being replaced by NORMAL.
        if (y == 0) {
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (state == JellyState.RESET) {
                        state = JellyState.NORMAL;
                    }
                }
            });
        }
        animator.start();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            // This reports this layout's own scroll, which is the pull offset, not the child's
            // scrolling.
            scrollChangeListener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
