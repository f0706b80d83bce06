/*
 * Hosts one interaction widget for an ad and forwards its gestures to a single
 * InteractClickListener. bindAd clears the children, builds the first mode the config enables, in
 * the order out-touch, slide, shake, shake-interact, wiggle, and records which child counts as the
 * click area; with no config or no enabled mode the layout is hidden. Each child's callbacks, and
 * the shared touchListener on clickable buttons, relay to otherClickListener, which must be set
 * for any event to reach the caller. reset, release and pause later act on whichever child fields
 * bindAd created.
 */
package com.galtedor.adsdk.view.interact;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.InteractConfig;
import com.galtedor.adsdk.bean.ShakeParams;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.comm.imageload.ImageLoader;
import com.galtedor.adsdk.comm.imageload.ImageShape;
import com.galtedor.adsdk.view.OutTouchLayout;
import com.galtedor.adsdk.view.ShakeInteractLayout;
import com.galtedor.adsdk.view.ShakeLayout;
import com.galtedor.adsdk.view.WiggleAnimLayout;
import com.galtedor.adsdk.view.slide.SlideLayout;

public class InteractLayout extends FrameLayout {
    /**
     * Log tag derived from the SDK tag, used by the shake-interact logging below.
     */
    public static final String TAG = GaltedorSDK.TAG + "Interact";
    private LayoutInflater inflater;
    private Context context;
    /**
     * The view treated as clickable for the bound mode: the child's own click view, the child
     * itself, or null for wiggle without clicks; also null before any bindAd.
     */
    private View clickAreaView;
    private OutTouchLayout outTouchLayout;
    private SlideLayout slideLayout;
    private ShakeInteractLayout shakeInteractLayout;
    private ImageView logoView;
    private ShakeLayout shakeLayout;
    private WiggleAnimLayout wiggleLayout;
    // 按下与抬起的坐标
    private float downX = -999f, downY = -999f;
    /**
     * Last tap coordinates start at -999 so touchListener can reject an up that has no recorded
     * down; any negative value means no click.
     */
    private float upX = -999f, upY = -999f;
    private int styleType = 0;

    public InteractLayout(Context context) {
        super(context);
        initContext(context);
    }

    public InteractLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public InteractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public InteractLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    /**
     * Every constructor calls this so inflater is ready before bindAd inflates the shake and
     * wiggle layouts.
     */
    private void initContext(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the created children to their starting state and shows the logo again; children that
     * bindAd never built are null and skipped.
     */
    public void reset() {
        if (outTouchLayout != null) {
            outTouchLayout.reset();
        }
        if (shakeInteractLayout != null) {
            shakeInteractLayout.reset();
        }
        if (slideLayout != null) {
            slideLayout.reset();
        }
        if (logoView != null) {
            logoView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 绑定广告
     *
     * @param isDownLoad  是否为下载型广告
     */
    public void bindAd(InteractConfig mConfig, String sourcesName, int appType, boolean isDownLoad, String iconUrl) {
        // Any exception during binding is swallowed, so a failure part-way leaves the views added
        // so far and skips the visibility update at the end.
        try {
            if (sourcesName == null) {
                sourcesName = "";
            }
            // Clearing first lets bindAd be called again to replace the previous widget instead of
            // stacking a second one.
            removeAllViews();
            boolean isShowView = true;
            View view = null;
            // Only the first enabled flag counts: a config with both slide and shake set gets only
            // the slide widget.
            if (mConfig != null && mConfig.isOutTouch()) {
                outTouchLayout = new OutTouchLayout(getContext());
                addView(outTouchLayout);
                outTouchLayout.setOutTouchListener(touchListener);
                outTouchLayout.start();
                outTouchLayout.setIcon(iconUrl);
                view = outTouchLayout.getClickView();
                // Falls back to the whole out-touch layout when it exposes no separate click view.
                clickAreaView = view == null ? outTouchLayout : view;
            } else if (mConfig != null && mConfig.isSlide()) {//滑一滑
                // Forces full width on the current layout params, so this view must already have
                // params from its parent or a setLayoutParams call; otherwise getLayoutParams
                // returns null and the exception is swallowed.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
                slideLayout = new SlideLayout(getContext());
                slideLayout.setSlideDirection(mConfig.slideDirection);
                addView(slideLayout);
                slideLayout.setSlideToggleListener(new SlideLayout.SlideToggleListener() {
                    @Override
                    public void onSlideOpen(View view, int downX, int downY, int upX, int upY) {
                        if (otherClickListener != null) {
                            otherClickListener.onSlideOpen(view, downX, downY, upX, upY);
                        }
                    }

                    @Override
                    public void onSlideClose(View view, int downX, int downY, int upX, int upY) {
                        if (otherClickListener != null) {
                            otherClickListener.onSlideClose(view, downX, downY, upX, upY);
                        }

                    }
                });
                // appType 1 shows the click or download prompt from resources; any other type
                // shows the source name, which is empty when null was passed.
                if (appType == 1) {
                    try {
                        if (isDownLoad) {
                            slideLayout.setText(getContext().getString(R.string.mh_click_ad_msg_downlaod));
                        } else {
                            slideLayout.setText(getContext().getString(R.string.mh_click_ad_msg));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    slideLayout.setText(sourcesName);
                }
                slideLayout.setIcon(iconUrl);
                view = slideLayout.getClickView();
                clickAreaView = view == null ? slideLayout : view;
            } else if (mConfig != null && mConfig.isShake()) {//摇一摇
                view = null;
                View shake_center_btn = null;
                if (appType == 1) {
                    // Inflating with attachToRoot true returns this layout itself, so the
                    // findViewById calls below search this layout's whole subtree.
                    view = inflater.inflate(R.layout.mh_splash_item_shake_view, this, true);
                    TextView shake_center_sub_title = view.findViewById(R.id.mh_shake_center_sub_title);
                    try {
                        if (isDownLoad) {
                            shake_center_sub_title.setText(getContext().getString(R.string.mh_click_ad_msg_downlaod));
                        } else {
                            shake_center_sub_title.setText(getContext().getString(R.string.mh_click_ad_msg));
                        }
                    } catch (Exception e) {
                    }
                    shake_center_btn = view.findViewById(R.id.mh_shake_click_layout);
                    // Only appType 1 gets a clickable button wired to touchListener; the no-click
                    // layout reports shakes only.
                    shake_center_btn.setOnTouchListener(touchListener);
                } else {
                    view = inflater.inflate(R.layout.mh_no_click_item_shake_view, this, true);
                }
                shakeLayout = view.findViewById(R.id.mh_shake_center_root);
                logoView = view.findViewById(R.id.mh_sdk_ad_logo);
                if (logoView != null) {
                    ImageLoader loader = new ImageLoader(logoView);
                    loader.load(iconUrl, ImageShape.Round);
                }
                shakeLayout = view.findViewById(R.id.mh_shake_center_root);
                // Starts shake detection with the configured angle, acceleration, interval and
                // count; completed shakes arrive in shakeEnd below.
                shakeLayout.start(mConfig.shakeAngle,
                        mConfig.shakeAcceleration,
                        mConfig.interactInterval,
                        mConfig.interactTimes);

                shakeLayout.setOnShakeCallBack(new ShakeLayout.ShakeCallback() {
                    @Override
                    public void shakeStart() {

                    }

                    @Override
                    public void shakeEnd(View view, final float angleZ, final float userAcceleration, final float userAccelerationMax) {
                        if (otherClickListener != null) {
                            // Passes shakeLayout rather than the view given to shakeEnd, so the
                            // caller receives the shake container here.
                            otherClickListener.onShake(shakeLayout, angleZ, userAcceleration, userAccelerationMax);
                        }
                    }
                });
                // The appType 1 button is the click area; otherwise the shake container itself is.
                if (shake_center_btn != null) {
                    clickAreaView = shake_center_btn;
                } else { clickAreaView = shakeLayout; }
            } else if (mConfig != null && mConfig.isShakeInteract()) {//摇一摇互动
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(layoutParams);
                shakeInteractLayout = new ShakeInteractLayout(getContext());
                addView(shakeInteractLayout);
                // This widget takes its thresholds as one ShakeParams and reports motion, shake,
                // slide and click itself; each override below relays to otherClickListener, some
                // after logging.
                shakeInteractLayout.setShakeParams(new ShakeParams(mConfig.shakeAngle, mConfig.shakeAcceleration, mConfig.interactInterval, mConfig.interactTimes));
                shakeInteractLayout.setOnInteractListenerallBack(new InteractClickListener() {
                    @Override
                    public void onMotionEnd(View view, float angleZ, float userAcceleration, float userAccelerationMax, float sequence, long currTime) {
                        if (otherClickListener != null) {
                            otherClickListener.onMotionEnd(view, angleZ, userAcceleration, userAccelerationMax, sequence, currTime);
                        }
                    }

                    @Override
                    public void onShake(View view, float angleZ, float userAcceleration, float userAccelerationMax) {
                        DebugLogger.log(TAG, "onShake x=" + angleZ + " y=" + userAcceleration + "  z=" + userAccelerationMax);
                        if (otherClickListener != null) {
                            otherClickListener.onShake(view, angleZ, userAcceleration, userAccelerationMax);
                        }
                    }

                    @Override
                    public void onSlideOpen(View view, int downX, int downY, int upX, int upY) {
                        DebugLogger.log(TAG, "onSlideOpen down_x=" + downX + " down_y=" + downY + "  up_x=" + upX + " up_y=" + upY);
                        if (otherClickListener != null) {
                            otherClickListener.onSlideOpen(view, downX, downY, upX, upY);
                        }
                    }

                    @Override
                    public void onClick(View view, int downX, int downY, int upX, int upY) {
                        DebugLogger.log(TAG, "onClick down_x=" + downX + " down_y=" + downY + "  up_x=" + upX + " up_y=" + upY);
                        if (otherClickListener != null) {
                            otherClickListener.onClick(view, downX, downY, upX, upY);
                        }
                    }

                    @Override
                    public void onSlideClose(View view, int downX, int downY, int upX, int upY) {
                        if (otherClickListener != null) {
                            otherClickListener.onSlideClose(view, downX, downY, upX, upY);
                        }
                    }
                });
                // Falls back to the whole shake-interact layout when it exposes no separate click
                // view.
                view = shakeInteractLayout.getClickView();
                clickAreaView = view == null ? shakeInteractLayout : view;
                shakeInteractLayout.setIcon(iconUrl);
                try {
                    if (isDownLoad) {
                        shakeInteractLayout.setSubTitle(getContext().getString(R.string.mh_click_ad_msg_downlaod));
                    } else {
                        shakeInteractLayout.setSubTitle(getContext().getString(R.string.mh_click_ad_msg));
                    }
                } catch (Exception e) {
                }
            } else if (mConfig != null && mConfig.isWiggle()) {//扭一扭
                view = null;
                if (appType == 1) {
                    view = inflater.inflate(R.layout.mh_splash_item_wiggle_view, this, true);
                    TextView title = view.findViewById(R.id.mh_wiggle_center_title);
                    TextView sub_title = view.findViewById(R.id.mh_wiggele_center_sub_title);
                    logoView = view.findViewById(R.id.mh_sdk_ad_logo);
                    if (logoView != null) {
                        ImageLoader loader = new ImageLoader(logoView);
                        loader.load(iconUrl, ImageShape.Round);
                    }
                    View btnLayout = view.findViewById(R.id.mh_wiggle_click_layout);
                    // With clicks disabled the button loses its background and touch handling, the
                    // title switches to the plain wiggle prompt, and no click area is exposed.
                    if (mConfig.isClickEnabled()) {
                        btnLayout.setOnTouchListener(touchListener);
                        title.setText(R.string.mh_wiggle_click);
                        clickAreaView = btnLayout;
                    } else {
                        btnLayout.setBackground(null);
                        title.setText(R.string.mh_splash_wriggle);
                        clickAreaView = null;
                    }

                    try {
                        if (isDownLoad) {
                            sub_title.setText(getContext().getString(R.string.mh_click_ad_msg_downlaod));
                        } else {
                            sub_title.setText(getContext().getString(R.string.mh_click_ad_msg));
                        }
                    } catch (Exception e) {
                    }
                } else {

                    view = inflater.inflate(R.layout.mh_interstital_item_wiggle_view, this, true);
                    // The wiggle layout for other app types has no click target.
                    clickAreaView = null;
                }
                wiggleLayout = view.findViewById(R.id.mh_wiggle_center_icon);
                // Wiggle detection uses only angle, interval and count; its end event is relayed
                // as onMotionEnd, the same callback shake-interact uses.
                wiggleLayout.start(mConfig.wiggleAngle,
                        mConfig.interactInterval,
                        mConfig.interactTimes);
                wiggleLayout.setWiggleCallBack(new WiggleAnimLayout.WiggleCallback() {
                    @Override
                    public void wiggleEnd(View view, float angleZ, float userAcceleration, float userAccelerationMax, float sequence, long currTime) {
                        if (otherClickListener != null) {
                            otherClickListener.onMotionEnd(view, angleZ, userAcceleration, userAccelerationMax, sequence, currTime);
                        }
                    }
                });
            } else {
                // No config or no enabled mode: the layout stays empty and is hidden.
                isShowView = false;
            }
            if (isShowView) {
                setVisibility(View.VISIBLE);
            } else {
                setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }


    /**
     * Shared by the shake and wiggle buttons. The raw action is compared, so only plain down and
     * up match, and every event is consumed. On up, coordinates are truncated to int: down (12.7,
     * 40.2) and up (15.9, 41.0) report 12, 40, 15, 41.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = event.getX();
                    upY = event.getY();
                    // Coordinates are relative to the touched button, so an up dragged left of or
                    // above it is negative and reports no click, as does an up with no prior down
                    // because of the -999 start.
                    if (downX < 0 || downY < 0 || upX < 0 || upY < 0) {
                        return true;
                    }
                    int down_x = (int) downX;
                    int down_y = (int) downY;
                    int up_x = (int) upX;
                    int up_y = (int) upY;
                    if (otherClickListener != null) {
                        otherClickListener.onClick(v, down_x, down_y, up_x, up_y);
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Null when the bound mode has no click target or bindAd has not run.
     */
    public View getClickAreaView() {
        return clickAreaView;
    }

    /**
     * Single receiver for all modes; events that arrive while it is null are dropped.
     */
    private InteractClickListener otherClickListener;

    public void setOtherClickListener(InteractClickListener mListener) {
        otherClickListener = mListener;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }
    @Keep
    public void release() {
        try {
            removeAllViews();
            if (shakeLayout != null) {
                shakeLayout.stop();
            }
            if (shakeInteractLayout != null) {
                shakeInteractLayout.stop();
            }
            if (wiggleLayout != null) {
                wiggleLayout.stop();
            }

            if (outTouchLayout != null) {
                outTouchLayout.stop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops only the out-touch widget; the shake, shake-interact and wiggle widgets are not
     * stopped here.
     */
    public void pause() {
        try {
            if (outTouchLayout != null) {
                outTouchLayout.stop();
            }
        } catch (Exception e) {
        }
    }
}
