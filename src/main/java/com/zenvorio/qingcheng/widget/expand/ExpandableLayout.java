/*
 * Animates this container's LayoutParams height between a collapsed height supplied from outside
 * and the measured height of its first child. expand measures the child at the current width,
 * animates up to that height, and when the animation ends switches to WRAP_CONTENT; collapse
 * animates down to collapsedHeight and keeps that fixed height. The expanded flag changes as soon
 * as an animation starts, and the animating flag makes expand, collapse and toggle return early
 * until it ends. requestCollapsedHeight posts a jump to the collapsed height without animation.
 */
package com.zenvorio.qingcheng.widget.expand;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * 高度展开/收起容器（仅负责 LayoutParams.height 的动画）。
 *
 * <p>说明：
 * <ul>
 *   <li>通过 {@link Animator} 对高度进行插值动画</li>
 *   <li>展开时会在动画结束后恢复 {@link ViewGroup.LayoutParams#WRAP_CONTENT}</li>
 *   <li>收起高度由外部提供（例如提前测量/计算后注入）</li>
 * </ul>
 */
public class ExpandableLayout extends FrameLayout {
    /** 收起时的高度（像素）。 */
    private int collapsedHeight = 0;
    /** 展开时的目标高度（像素）。 */
    private int expandedHeight = 0;
    /** 当前是否处于展开态。 */
    private boolean expanded = false;
    /** 是否正在执行高度动画。 */
    private boolean animating = false;
    /** 动画时长（毫秒）。 */
    private long duration = 200;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from requestCollapsedHeight's post; heights of zero or less leave both the current
     * height and the expanded flag untouched.
     */
    private void applyCollapsedHeight() {
        if (collapsedHeight > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = collapsedHeight;
            setLayoutParams(lp);
            expanded = false;
        }
    }

    /**
     * Child 0 is measured at this view's current width with unlimited height, giving its full
     * content height as the expand target; with no child the previous expandedHeight stays.
     */
    private void measureChildHeight() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }

        int width = getWidth();
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
        expandedHeight = child.getMeasuredHeight();
    }

    /** 设置收起高度（像素）。*/
    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    public void collapse() {
        if (!expanded || animating) {
            return;
        }
        int current = getHeight();
        int target = collapsedHeight;
        animateHeight(current, target);
        // The flag flips when the animation starts, so onAnimationEnd reads the finished direction
        // from it.
        expanded = false;
    }

    public void expand() {
        if (expanded || animating) {
            return;
        }
        // Measuring right before animating picks up content changed since the last expand.
        measureChildHeight();
        int current = getHeight();
        int target = expandedHeight;
        animateHeight(current, target);
        expanded = true;
    }

    public void requestCollapsedHeight() {
        post(this::applyCollapsedHeight);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (animating) {
            return;
        }
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /** 执行高度动画并在结束时应用最终布局参数。*/
    private void animateHeight(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(this::applyAnimatedHeight);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorCallbacks() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // After a collapse the fixed collapsedHeight stays; after an expand WRAP_CONTENT
                // lets later child changes resize the container without another animation.
                animating = false;
                if (expanded) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    setLayoutParams(layoutParams);
                }
            }
        });
        animating = true;
        animator.start();
    }

    /** 将动画回调中的高度写入布局参数。*/
    private void applyAnimatedHeight(ValueAnimator animation) {
        // ofInt delivers Integer values; each frame's setLayoutParams requests a new layout at
        // that height.
        int value = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.height = value;
        setLayoutParams(layoutParams);
    }

    /** 简化后的 {@link Animator.AnimatorListener} 封装。 */
    public abstract static class AnimatorCallbacks implements Animator.AnimatorListener {

        /**
         * No-op, like cancel and repeat, so subclasses implement only onAnimationEnd.
         */
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
