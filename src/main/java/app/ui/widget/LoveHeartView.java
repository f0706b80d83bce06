/*
 * Shows a floating heart at each touch point passed in. showLoveAnimation adds a fresh ImageView
 * using the drawable cached by loadHeartDrawable, runs a one-shot set of scale, rotation, fade and
 * rise animators on it, and removes the view when the set ends. Each call makes its own view and
 * AnimatorSet, so overlapping taps give independent hearts. Every constructor loads the drawable
 * once, and all hearts share it.
 */
package app.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zenvorio.qingcheng.R;

import java.util.Random;

public class LoveHeartView extends FrameLayout {

    private Drawable heartDrawable;
    /**
     * Tilt pool for a new heart: one of these eight degree values is picked at random per tap, so
     * nextInt(8) must stay equal to the array length.
     */
    private final float[] rotationAngles = {-20, -25, 5, 0, 5, 10, 15, 20};

    public LoveHeartView(Context context) {
        super(context);
        loadHeartDrawable();
    }

    public LoveHeartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadHeartDrawable();
    }

    public LoveHeartView(Context context,
                         AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadHeartDrawable();
    }

    /**
     * The four factory methods share one pattern: a linear ObjectAnimator on a named view property
     * with its own duration and start delay, so inside the set the timing comes from the delays
     * alone.
     */
    private ObjectAnimator createAlphaAnimator(View target, Float startAlpha, Float endAlpha, Long duration,
                                               Long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", startAlpha, endAlpha);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    private ObjectAnimator createRotationAnimator(View target, Long duration,
                                                  Long startDelay, float... values) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", values);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * fileName is the animated property name, such as scaleX or scaleY.
     */
    private ObjectAnimator createFloatAnimator(View target, String fileName, Float startFloat, Float endFloat,
                                               Long duration, Long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, fileName, startFloat, endFloat);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    private ObjectAnimator createTranslationYAnimator(View target, Float startFloat, Float endFloat,
                                                      Long duration, Long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationY", startFloat, endFloat);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Coordinates come relative to this layout; the heart is a fixed 300 by 300 pixel child view.
     */
    public void showLoveAnimation(MotionEvent motionEvent) {
        ImageView loveHeart = new ImageView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300);
        // Centres the heart horizontally on the touch and puts its bottom edge at the touch; a tap
        // at (500, 800) gives left margin 350 and top margin 500.
        params.leftMargin = (int) (motionEvent.getX() - 150f);
        params.topMargin = (int) (motionEvent.getY() - 300f);
        loveHeart.setImageDrawable(heartDrawable);
        addView(loveHeart, params);

        // All animators start together, so the delays set the sequence: from 0 ms it shrinks from
        // 2x to 0.9x and fades in over 100 ms with an instant random tilt; at 150 ms it settles to
        // 1x over 50 ms; at 400 ms it rises 600 px over 800 ms while fading out in 300 ms and
        // growing to 3x in 700 ms, ending about 1200 ms after the tap.
        AnimatorSet animatorSet = new AnimatorSet();
        //放大与缩小效果
        animatorSet.play(createFloatAnimator(loveHeart, "scaleX", 2f, 0.9f, 100L, 0L))
                .with(createFloatAnimator(loveHeart, "scaleY", 2f, 0.9f, 100L, 0L))
                .with(createRotationAnimator(loveHeart, 0L, 0L, rotationAngles[new Random().nextInt(8)]))
                .with(createAlphaAnimator(loveHeart, 0f, 1f, 100L, 0L))
                .with(createFloatAnimator(loveHeart, "scaleX", 0.9f, 1f, 50L, 150L))
                .with(createFloatAnimator(loveHeart, "scaleY", 0.9f, 1f, 50L, 150L))
                .with(createTranslationYAnimator(loveHeart, 0f, -600f, 800L, 400L))
                .with(createAlphaAnimator(loveHeart, 1f, 0f, 300L, 400L))
                .with(createFloatAnimator(loveHeart, "scaleX", 1f, 3f, 700L, 400L))
                .with(createFloatAnimator(loveHeart, "scaleY", 1f, 3f, 700L, 400L));
        animatorSet.start();
        // Removing the heart on end keeps finished hearts from piling up as children;
        // removeViewInLayout detaches it without requesting a new layout pass.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeViewInLayout(loveHeart);
            }
        });
    }

    /**
     * Public, so it can be called again to refresh the cached drawable; hearts already shown keep
     * the drawable they were given.
     */
    public void loadHeartDrawable() {
        heartDrawable = ContextCompat.getDrawable(getContext(), R.drawable.vector_love);
    }
}
