package com.evveza.ad.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

/**
 * The "shake your phone" hint the ad views show over their media. It only rocks its content while
 * shown; it listens to no sensor (the ad's own click path handles the interaction).
 */
public class ShakeViewWithoutSensor extends FrameLayout {

    public ShakeViewWithoutSensor(Context context) {
        super(context);
    }

    public ShakeViewWithoutSensor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pivot is the view's centre. Each 300 ms pass swings 30 degrees, from -15 to 15, and
        // REVERSE with INFINITE repeats makes it rock back and forth.
        RotateAnimation rock = new RotateAnimation(-15f, 15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rock.setDuration(300);
        rock.setRepeatMode(Animation.REVERSE);
        rock.setRepeatCount(Animation.INFINITE);
        startAnimation(rock);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared on detach so the endless animation stops. Re-attaching starts a new one.
        clearAnimation();
        super.onDetachedFromWindow();
    }
}
