/*
 * Draws a spinner of four filled circles that turn together about the view's centre while
 * spreading out and back in once per cycle. A ValueAnimator running from 0 to 1 feeds progress
 * through updateProgress, which triggers a redraw, and onDraw places every dot from that one
 * shared value. onMeasure derives the centre, radius and spacing from the measured bounds, so the
 * dots scale with the view. With autoStart on, attaching, detaching and visibility changes start
 * or stop the animator; otherwise callers drive it with startAnimation, stopAnimation or
 * setPercent.
 */
package com.zenvorio.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenvorio.common.R;

public class LoadingView extends View {

    private Paint paint;

    /**
     * Defaults used only until onMeasure overwrites them from the measured width.
     */
    private int dotRadius = 27;
    private int dotSpacing = 8;

    private float centerX = 0;
    private float centerY = 0;

    private float progress = 0.f;

    private boolean autoStart = true;

    public final ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);

    public LoadingView(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The factor (0.5 - |0.5 - progress|) * 2 rises from 0 at progress 0 to 1 at 0.5 and falls
     * back to 0 at 1; with radius 27 and spacing 9, this dot's offset below centre goes 9, 54, 9
     * while the canvas turns one full rotation.
     */
    private void drawBottom(Canvas canvas) {
        canvas.save();
        canvas.rotate(progress * 360f, centerX, centerY);
        canvas.translate(
            centerX,
            centerY + dotSpacing + (dotRadius * 2 - dotSpacing) * (0.5f - Math.abs(0.5f - progress)) * 2f
        );
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();
    }

    private void drawRight(Canvas canvas) {
        canvas.save();
        canvas.rotate(progress * 360f, centerX, centerY);
        canvas.translate(
            centerX + dotSpacing + (dotRadius * 2 - dotSpacing) * (0.5f - Math.abs(0.5f - progress)) * 2f,
            centerY
        );
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();
    }

    /**
     * Unlike the other three dots, this one has no base spacing, so at progress 0 it sits on the
     * centre and at 0.5 it reaches 2 * radius to the left.
     */
    private void drawLeft(Canvas canvas) {
        canvas.save();
        canvas.rotate(progress * 360f, centerX, centerY);
        canvas.translate(
            centerX - (dotRadius * 2) * (0.5f - Math.abs(0.5f - progress)) * 2f,
            centerY
        );
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();
    }

    private void drawTop(Canvas canvas) {
        canvas.save();
        canvas.rotate(progress * 360f, centerX, centerY);
        canvas.translate(
            centerX,
            centerY - dotSpacing - (dotRadius * 2 - dotSpacing) * (0.5f - Math.abs(0.5f - progress)) * 2f
        );
        canvas.drawCircle(0, 0, dotRadius, paint);
        canvas.restore();
    }

    private void updateProgress(ValueAnimator animator) {
        progress = (float) animator.getAnimatedValue();
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoStart) {
            startAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoStart) {
            stopAnimation();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTop(canvas);
        drawLeft(canvas);
        drawRight(canvas);
        drawBottom(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Example: a measured width of 162 gives centerX 81, dotRadius 27 and dotSpacing 9; height
        // only sets centerY, so dot size follows width alone.
        centerX = getMeasuredWidth() >> 1;
        centerY = getMeasuredHeight() >> 1;
        dotRadius = (int) (centerX / 3);
        dotSpacing = dotRadius / 3;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            if (autoStart) startAnimation();
        } else {
            if (autoStart) stopAnimation();
        }
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setPercent(@FloatRange(from = 0.f, to = 1.f) float percent) {
        this.progress = percent;
        invalidate();
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingView);
            autoStart = typedArray.getBoolean(R.styleable.LoadingView_autoStart, true);
            typedArray.recycle();
        }
        // The listener copies each frame's animated value into progress and redraws.
        animator.addUpdateListener(this::updateProgress);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(
            ContextCompat.getColor(context, R.color.color_theme)
        );
    }

    public void startAnimation() {
        // A hidden view runs no frames; with autoStart on, onVisibilityAggregated calls this again
        // once the view becomes visible.
        if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
            return;
        }
        if (animator.isRunning()) {
            return;
        }
        // setCurrentFraction exists only from API 22, so older devices start from the beginning
        // rather than from the current progress.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            animator.setCurrentFraction(progress);
        }
        animator.setDuration(800L);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void stopAnimation() {
        if (animator.isRunning()) {
            animator.cancel();
            // Reset only when a run was cancelled, so the next start begins from the resting
            // layout.
            progress = 0.f;
        }
    }
}
