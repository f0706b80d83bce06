/*
 * Hosts a shake-to-interact view. It inflates its own layout with a center icon and owns a
 * ShakeProvider for motion events. The provider's start and end events go to a single
 * ShakeCallBack only when the window has focus, shaking is not blocked, the view is shown and it
 * has a non-empty on-screen rect. Visibility changes of this view or an ancestor start or stop the
 * icon animation and register or unregister the provider, and detach and release also unregister
 * it. bindAd and setShakeParams configure the provider, decide whether events are blocked, and
 * decide whether only the first shake end is delivered.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.bean.ShakeParams;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.comm.DebugLogger;
import com.galtedor.adsdk.comm.FastDoubleClickChecker;
import com.galtedor.adsdk.comm.ShakeProvider;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.galtedor.adsdk.view.imageview.ShakeImageView;

public class MhShakeLayout extends LinearLayout {
    private static final String TAG = GaltedorSDK.TAG + "shake";
    private ShakeCallBack callBack;
    private ShakeImageView shakeImageView;
    /**
     * When true, the listener drops shake events and registerSensorManager does nothing. It is set
     * from ShakeParams, by bindAd when the ad has no shake effect, or directly by
     * setBlockShakeEvent.
     */
    private boolean isBlockShakeEvent = false;
    /**
     * Rate-limits shake ends: an end it reports as too fast is logged, and it is neither delivered
     * nor counted.
     */
    private FastDoubleClickChecker fastDoubleClick = new FastDoubleClickChecker();
    /**
     * Counts accepted shake ends and is never reset here, so with the trigger limit on, at most
     * one start-before-end pair and one shakeEnd reach the callback for the layout's lifetime.
     */
    private int shakeTimes;
    /**
     * Mirrors window focus from onWindowFocusChanged; it starts true so events can pass before the
     * first focus callback arrives.
     */
    private boolean hasFocus = true;

    public interface ShakeCallBack {
        /**
         * 开始进行摇一摇
         */
        void shakeStart();

        /**
         * 摇一摇结束
         */
        void shakeEnd(View v, float x, float y, float z);
    }

    public MhShakeLayout(Context context) {
        super(context);
        init(context);
    }

    public MhShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MhShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.mh_native_item_shake_view, this, true);
        if (shakeProvider == null) {
            shakeProvider = new ShakeProvider(context);
            shakeProvider.setShakeListener(new ShakeProvider.ShakeListener() {
                @Override
                public void shakeStart() {
                    // Gate shared with shakeEnd: window focus, no block, a non-empty visible rect,
                    // then isShown. With the limit on, a start is reported only before the first
                    // accepted end.
                    if (hasFocus && !isBlockShakeEvent && isShakeViewInVisibleRect()) {
                        if (isShown()) {
                            if (isShakeTriggerLimit) {
                                if (shakeTimes < 1 && callBack != null) {
                                    callBack.shakeStart();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.shakeStart();
                                }
                            }
                        }
                    }
                }

                @Override
                public void shakeEnd(float upAngle, float shakePower, float shakeAngle) {
                    if (hasFocus && !isBlockShakeEvent && isShakeViewInVisibleRect()) {
                        if (isShown()) {
                            if (isShakeTriggerLimit) {
                                // The rate check runs before the count check, so a too-fast end is
                                // dropped without counting. An accepted end is counted even when
                                // no callback is set or the limit already suppresses delivery.
                                if (fastDoubleClick.isTooFast()) {
                                    AdLog.w(TAG, "shake too  fast shakeTimes=" + shakeTimes);
                                } else {
                                    if (shakeTimes < 1 && callBack != null) {
                                        callBack.shakeEnd(MhShakeLayout.this, upAngle, shakePower, shakeAngle);
                                    }
                                    shakeTimes++;
                                }
                            } else {
                                // Without the limit, every end that passes the rate check is
                                // delivered; the count still grows but nothing reads it on this
                                // path.
                                if (fastDoubleClick.isTooFast()) {
                                    AdLog.w(TAG, "shake too  fast shakeTimes=" + shakeTimes);
                                } else {
                                    if (callBack != null) {
                                        callBack.shakeEnd(MhShakeLayout.this, upAngle, shakePower, shakeAngle);
                                    }
                                    shakeTimes++;
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Returns true only if part of the view lies on screen with positive width and height.
     * getGlobalVisibleRect fills rect in window coordinates, so a view that is scrolled off or
     * clipped to zero size is rejected.
     */
    private boolean isShakeViewInVisibleRect() {
        Rect rect = new Rect();
        boolean isViewVisible = getGlobalVisibleRect(rect);
        if (isViewVisible && rect.width() > 0 && rect.height() > 0) {
            AdLog.d(TAG, "View in visible rect=" + rect);
        } else {
            AdLog.w(TAG, "View not in visible rect=" + rect);
            return false;
        }
        return true;
    }

    /**
     * Last visibility handled by visibilityChanged, or -1 for none. The -1 value makes the next
     * VISIBLE count as a change after a detach or after an ignored VISIBLE.
     */
    private int mViewVisible = -1;
    /**
     * True unless ShakeParams.triggerType is 1; it limits delivery to the first shake.
     */
    private boolean isShakeTriggerLimit = true;

    private ShakeProvider shakeProvider;

    /**
     * @param visibility changed visibility
     */
    private void visibilityChanged(int visibility) {
        DebugLogger.d(TAG, "------onVisibilityChanged------------" + visibility);
        // Acts only on a change from mViewVisible, so repeated VISIBLE events don't register
        // twice. A VISIBLE while isShown is false (an ancestor still hidden) resets mViewVisible
        // to -1 and returns early, so a later VISIBLE is treated as new.
        if (visibility != mViewVisible && visibility == View.VISIBLE) {
            DebugLogger.d(TAG, "------onVisibilityChanged------VISIBLE------" + visibility);
            if (isShown()) {
                startShakeAnim();
                registerSensorManager();
                DebugLogger.w(TAG, "------registerSensorManager------");
            } else {
                mViewVisible = -1;
                DebugLogger.w(TAG, "------isShown false------ignore------");
                return;
            }
        } else if (visibility != mViewVisible && visibility == INVISIBLE) {
            DebugLogger.d(TAG, "------onVisibilityChanged------INVISIBLE------" + visibility);
            // INVISIBLE and GONE are handled alike: stop the animation and unregister the
            // provider.
            stopShakeAnim();
            unregisterSensorManager();
        } else if (visibility != mViewVisible && visibility == View.GONE) {
            DebugLogger.d(TAG, "------onVisibilityChanged------GONE------" + visibility);
            stopShakeAnim();
            unregisterSensorManager();
        } else {
            DebugLogger.w(TAG, "onVisibilityChanged ignore");
        }
        mViewVisible = visibility;
    }


    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        DebugLogger.d(TAG, "------changedView=" + changedView + "  this=" + this);
        if (changedView != this) {
            // 其他 View 的不可见事件统一按 GONE 或 INVISIBLE 处理
            if (visibility == View.VISIBLE) {
                // An ancestor becoming visible matters only if this view itself is VISIBLE. It
                // then falls through to visibilityChanged(VISIBLE), which still requires isShown.
                if (getVisibility() != View.VISIBLE) {
                    DebugLogger.w(TAG, "------DecorView visible  this invisible ignore---");
                    return;
                }
                DebugLogger.d(TAG, "------DecorView visible and this view visible----");
            } else {
                if (visibility == GONE) {
                    visibilityChanged(GONE);
                } else {
                    visibilityChanged(INVISIBLE);
                }
                return;
            }
        }
        visibilityChanged(visibility);
    }

    @Override
    public void onDetachedFromWindow() {
        AdLog.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
        // Stops sensor listening once the view leaves the window, even if no visibility change
        // came first; the next VISIBLE after reattach registers again.
        unregisterSensorManager();
        mViewVisible = -1;
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        DebugLogger.d(TAG, "onWindowFocusChanged hasFocus=" + hasWindowFocus);
        // The stored focus gates every shake event in the listener, and the provider is also given
        // the focus change.
        this.hasFocus = hasWindowFocus;
        if (shakeProvider != null) {
            shakeProvider.onWindowFocusChanged(this, hasWindowFocus);
        }
    }

    /**
     * Looks up the center icon lazily from the inflated layout and caches it. stopShakeAnim does
     * the same, so either may be called first.
     */
    public void startShakeAnim() {
        if (shakeImageView == null) {
            shakeImageView = (ShakeImageView) findViewById(R.id.mh_shake_center_icon);
        }
        if (shakeImageView != null) {
            shakeImageView.startAnim();
        }
    }

    public void stopShakeAnim() {
        if (shakeImageView == null) {
            shakeImageView = (ShakeImageView) findViewById(R.id.mh_shake_center_icon);
        }
        if (shakeImageView != null) {
            shakeImageView.stopAnim();
        }
    }

    @Keep
    public void release() {
        // Stops the animation only if the icon was already looked up. Unlike onDetachedFromWindow,
        // it does not reset mViewVisible.
        if (shakeImageView != null) {
            shakeImageView.stopAnim();
        }
        unregisterSensorManager();
    }

    public void registerSensorManager() {
        // Blocking is checked at registration too, so a blocked layout does not listen even when
        // it becomes visible.
        if (isBlockShakeEvent) {
            return;
        }
        if (shakeProvider == null) {
            return;
        }
        shakeProvider.register();
    }

    public void unregisterSensorManager() {
        if (shakeProvider == null) {
            return;
        }
        shakeProvider.unregister();
    }

    public void setShakeCallBack(ShakeCallBack callBack) {
        this.callBack = callBack;
    }

    public void bindAd(NativeAdData adData) {
        AdLog.d(TAG, "bindAd");
        // A null ad or one without a shake effect blocks events until setShakeParams or
        // setBlockShakeEvent clears the flag. If new params lift an earlier block while the view
        // is already visible and shown, registration is done here, since no visibility change will
        // come to do it.
        if (adData != null && adData.isShakeInterfaceEffect()) {
            boolean wasBlocked = isBlockShakeEvent;
            ShakeParams shakeParams = adData.getShakeInfo();
            setShakeParams(shakeParams);
            if (wasBlocked && !isBlockShakeEvent && mViewVisible == View.VISIBLE && isShown()) {
                registerSensorManager();
            }
        } else {
            isBlockShakeEvent = true;
            unregisterSensorManager();
        }
    }

    public void setShakeParams(ShakeParams shakeParams) {
        // Defaults when shakeParams is null: count 1, angle 0, timeout 0, trigger type 0
        // (limited); isBlockShakeEvent keeps its current value in that case.
        int sensibility = 1;
        float angle = 0f;
        int timeout = 0;
        int triggerType = 0;
        if (shakeParams != null) {
            isBlockShakeEvent = shakeParams.isBlockShakeEvent;
            angle = shakeParams.sensitivity;
            timeout = shakeParams.duration;
            sensibility = shakeParams.maxShakeCount;
            triggerType = shakeParams.triggerType;
        }
        // Only trigger type 1 lifts the one-shot limit; any other value, such as 0 or 2, keeps it.
        if (triggerType == 1) {
            isShakeTriggerLimit = false;
        } else {
            isShakeTriggerLimit = true;
        }
        if (shakeProvider != null) {
            // The provider receives sensitivity as its angle, duration as its timeout and
            // maxShakeCount as its third argument.
            shakeProvider.setParams(angle, timeout, sensibility);
        }
        // Blocking here also drops an active registration. Unblocking does not register; bindAd
        // handles that when the view is already visible.
        if (isBlockShakeEvent) {
            DebugLogger.w(TAG, "isBlockShakeEvent shake");
            unregisterSensorManager();
        }
    }

    public void setBlockShakeEvent(boolean blockShakeEvent) {
        // Only sets the flag and neither registers nor unregisters, so it takes effect at the next
        // event or registration.
        isBlockShakeEvent = blockShakeEvent;
    }
}
