/*
 * Hosts the interactive prompt of a reward ad: bindReward clears the layout, then inflates either
 * a shake view or a wiggle view chosen from the InteractConfig and the newStyle flag, and hides
 * itself when neither applies. Gesture results leave through the single InteractClickListener:
 * finished shakes go to onShakeClick, finished wiggles go to onWiggleClick, and on the old wiggle
 * style raw taps go to onTouchClick. Events of the old-style shake guide animation are relayed to
 * the InteractAnimationCallback. Listeners can be set before or after bindReward, since each
 * callback reads its field when it fires. wiggleTo and stopShake only act after a matching bind,
 * and detaching releases both child views.
 */
package com.galtedor.adsdk.view.interact;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.view.ShakeLayout;
import com.galtedor.adsdk.view.WiggleAnimLayout;

public class RewardInteractLayout extends FrameLayout {
    private ShakeLayout shakeLayout;
    private LayoutInflater inflater;
    /**
     * Touch coordinates of the last down and up on the old wiggle layout; -999 marks that none has
     * been recorded yet, and since nothing resets them after a release, only the first release can
     * find a missing down.
     */
    private float downX = -999, downY = -999, upX = -999, upY = -999;
    private Context context;
    private WiggleAnimLayout wiggleLayout;
    private InteractAnimationCallback interactAnimationListener;
    private InteractAnimationCallback flowerAnimationListener;
    /**
     * Single sink for shake, wiggle and tap results; every call site null-checks it, so leaving it
     * unset just drops the events.
     */
    private InteractClickListener otherClickListener;

    public RewardInteractLayout(Context context) {
        super(context);
        init(context);
    }

    public RewardInteractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardInteractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RewardInteractLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All constructors end here; the inflater is cached for bindReward.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void stopShake() {
        if (shakeLayout != null) {
            shakeLayout.stopShake();
        }
    }

    /**
     * Forwards a point to the bound wiggle view; it does nothing until a wiggle config has been
     * bound.
     */
    public void wiggleTo(float x, float y) {
        if (wiggleLayout != null) {
            wiggleLayout.updateWiggle(x, y);
        }
    }

    public void bindReward(InteractConfig interactConfig, String subTitle, boolean newStyle) {
        // A null subtitle becomes empty so setText never receives null.
        if (subTitle == null) subTitle = "";
        // Acts as a flag: each branch that inflates a view sets it to 1, and it stays 0 otherwise.
        int viewVisibility = 0;
        // Clearing first makes repeated calls replace the earlier prompt instead of stacking
        // views.
        this.removeAllViews();
        // Shake is tested before wiggle, so a config reporting both types shows only the shake
        // view; a null config falls through to GONE.
        if (interactConfig != null && interactConfig.isShakeType()) {
            View centerView;
            if (newStyle) {
                // With attachToRoot true, inflate returns this layout itself, so the later
                // findViewById calls search the whole layout.
                centerView = inflater.inflate(R.layout.mh_reward_item_shake_view_new, this, true);
                shakeLayout = centerView.findViewById(R.id.mh_shake_center_root);
                // The new style plays the guide with no listener, so the interaction animation
                // callback is never called on this path.
                shakeLayout.playGuideAnim(null);
            } else {
                centerView = inflater.inflate(R.layout.mh_reward_item_shake_view, this, true);
                shakeLayout = centerView.findViewById(R.id.mh_shake_center_root);
                // The listener shows the shake view while the guide animation runs, hides it at
                // the end, and relays each event; the callback expects an Animator, so null is
                // passed.
                Animation.AnimationListener shakeAnimListener = new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        shakeLayout.setVisibility(View.VISIBLE);
                        if (interactAnimationListener != null) {
                            interactAnimationListener.onAnimationStart(null);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        shakeLayout.setVisibility(View.GONE);
                        if (interactAnimationListener != null) {
                            interactAnimationListener.onAnimationEnd(null);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        if (interactAnimationListener != null) {
                            interactAnimationListener.onAnimationRepeat(null);
                        }
                    }
                };
                shakeLayout.playGuideAnim(shakeAnimListener);
            }
            TextView subTitleTV = centerView.findViewById(R.id.mh_shake_center_sub_title);
            subTitleTV.setText(subTitle);
            DebugLogger.log("yao", "remote value  shakeSpeed== " + interactConfig.shakeSpeed + "    yaoTriggerTime==" + interactConfig.triggerTime +
                    "    yaoDirection==" + interactConfig.direction);
            shakeLayout.setShakeParams(interactConfig.shakeSpeed, interactConfig.triggerTime, interactConfig.direction, 1);
            // Only shakeEnd is forwarded, with the shake view as the source along with force,
            // duration and transition time.
            shakeLayout.setOnShakeCallBack(new ShakeLayout.ShakeCallback() {
                @Override
                public void shakeStart() {
                }

                @Override
                public void shakeEnd(View view, float force, float duration, float transTime) {
                    if (otherClickListener != null) {
                        otherClickListener.onShakeClick(shakeLayout, force, duration, transTime);
                    }
                }
            });
            viewVisibility = 1;
        } else if (interactConfig != null && interactConfig.isWiggleType()) {
            View centerView;
            if (newStyle) {
                centerView = inflater.inflate(R.layout.mh_reward_item_wiggle_view_new, this, true);
                wiggleLayout = centerView.findViewById(R.id.mh_wiggle_center_icon);
                wiggleLayout.setWiggleParams(interactConfig.wiggleThreshold, interactConfig.direction, 1);
                centerView.findViewById(R.id.mh_wiggle_click_layout);
                wiggleLayout.setWiggleCallBack(new WiggleAnimLayout.WiggleCallback() {

                    @Override
                    public void wiggleEnd(View view, float maxLeft, float maxRight, float wiggleTimes, float wiggleValue, long wiggleDuration) {
                        if (otherClickListener != null) {
                            otherClickListener.onWiggleClick(view, maxLeft, maxRight, wiggleTimes, wiggleValue, wiggleDuration);
                        }
                    }
                });
            } else {
                centerView = inflater.inflate(R.layout.mh_reward_item_wiggle_view, this, true);
                wiggleLayout = centerView.findViewById(R.id.mh_wiggle_center_icon);
                wiggleLayout.setWiggleParams(interactConfig.wiggleThreshold, interactConfig.direction, 1);
                View layout = centerView.findViewById(R.id.mh_wiggle_click_layout);
                // Only the old wiggle style wires raw taps, through touchListener, to
                // onTouchClick.
                layout.setOnTouchListener(touchListener);
                wiggleLayout.setWiggleCallBack(new WiggleAnimLayout.WiggleCallback() {

                    @Override
                    public void wiggleEnd(View view, float maxLeft, float maxRight, float wiggleTimes, float wiggleValue, long wiggleDuration) {
                        if (otherClickListener != null) {
                            otherClickListener.onWiggleClick(view, maxLeft, maxRight, wiggleTimes, wiggleValue, wiggleDuration);
                        }
                    }
                });
            }
            viewVisibility = 1;
        }
        // Visibility follows the flag; for example, a null config leaves it at 0 and the layout
        // becomes GONE.
        if (viewVisibility > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShake();
        if (shakeLayout != null) {
            shakeLayout.release();
        }
        if (wiggleLayout != null) {
            wiggleLayout.release();
        }
    }

    public void setFlowerAnimationListener(InteractAnimationCallback animationCallback) {
        this.flowerAnimationListener = animationCallback;
    }

    public void setInteractAnimationListener(InteractAnimationCallback animationCallback) {
        this.interactAnimationListener = animationCallback;
    }

    public void setOtherClickListener(InteractClickListener clickListener) {
        this.otherClickListener = clickListener;
    }

    // Records down/up coordinates and reports them as a click on release
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The method returns true on every path, so this listener consumes the whole gesture
            // and keeps receiving the events that follow the down.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // Releases with a negative coordinate are dropped without a click: a finger
                    // that slides left of the view, e.g. down at (40, 30) and up at (-5, 30),
                    // reports nothing, as does an up with no recorded down.
                    if (downX < 0 || downY < 0 || upX < 0 || upY < 0) {
                        return true;
                    }
                    // Coordinates are truncated toward zero, so 12.7 becomes 12.
                    int downX1 = (int) downX;
                    int downY1 = (int) downY;
                    int upX1 = (int) upX;
                    int upY1 = (int) upY;
                    if (otherClickListener != null) {
                        otherClickListener.onTouchClick(v, downX1, downY1, upX1, upY1);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            return true;
        }
    };

    /**
     * Mirrors animator events; this layout only fires it from the old shake guide, always with a
     * null Animator.
     */
    public interface InteractAnimationCallback {
        void onAnimationStart(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationRepeat(Animator animation);
    }
}
