/*
 * Two arrow images from a layout cross-fade in a loop. startArrowAnimation runs a ValueAnimator
 * from 0 to 1 and back every 400 ms, and updateArrowAlpha gives that value to the second arrow and
 * its complement to the first. The loop starts on attach when visible and whenever visibility
 * becomes VISIBLE, and stops on detach or when hidden.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvorio.qingcheng.R;

public class SpeedArrowView extends FrameLayout {

    public ImageView arrowOne;
    public ImageView arrowTwo;
    public ValueAnimator alphaAnimator;

    public SpeedArrowView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SpeedArrowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeedArrowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 根据动画变化持续更新透明度信息
     *
     * @param valueAnimator 通过ValueAnimation.addUpdateListener获取的对象
     */
    private void updateArrowAlpha(ValueAnimator valueAnimator) {
        // The two alphas always sum to 1: at 0.25 the second arrow is at 0.25 and the first at
        // 0.75.
        float percent = ((float) valueAnimator.getAnimatedValue());
        arrowTwo.setAlpha(percent);
        arrowOne.setAlpha(1 - percent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getVisibility() == View.VISIBLE) {
            startArrowAnimation();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopArrowAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Reads the visibility back after super has applied it, so start and stop follow the
        // actual state.
        if (getVisibility() == View.VISIBLE) {
            startArrowAnimation();
        } else {
            stopArrowAnimation();
        }
    }

    public void initView(Context context) {
        // With this view as root, inflate attaches the layout and returns this view, so the ids
        // are found among its new children.
        final View view = inflate(context, R.layout.layout_video_press_speed, this);
        this.arrowOne = view.findViewById(R.id.image_speed1);
        this.arrowTwo = view.findViewById(R.id.image_speed2);
    }

    public void startArrowAnimation() {
        // Any earlier animator is cancelled before a new one replaces the field, so only one runs
        // and it stays reachable through stopArrowAnimation.
        stopArrowAnimation();
        alphaAnimator = ValueAnimator.ofFloat(0, 1);
        alphaAnimator.addUpdateListener(valueAnimator -> {
            updateArrowAlpha(valueAnimator);
        });
        // INFINITE with REVERSE runs 0 to 1 and then 1 to 0, 400 ms each way, until cancelled.
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.setDuration(400).start();
    }

    /**
     * Cancel leaves the field set; a later start cancels it again and replaces it.
     */
    public void stopArrowAnimation() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
    }
}
