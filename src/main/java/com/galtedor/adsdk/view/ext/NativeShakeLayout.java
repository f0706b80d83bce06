/*
 * Wraps an MhShakeLayout that fills it and turns its shake events into ad interactions. A shake
 * end reports the motion values to the bound NativeAdData through onShaked, then to this layout's
 * own ShakeCallBack. Starts are forwarded only while an ad is bound. Control methods delegate to
 * the inner layout, and the downloading flag decides whether a shake counts while the ad is
 * downloading.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.nativ.NativeAdData;

public class NativeShakeLayout extends LinearLayout {
    private static final String TAG = GaltedorSDK.TAG + "yao";
    private MhShakeLayout mMhShakeLayout;
    private ShakeCallBack callBack;
    private NativeAdData adData;
    // 是否下载中可点击
    private boolean isDownloadingCanClick = false;

    @Keep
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

    public NativeShakeLayout(Context context) {
        super(context);
        init(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeShakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mMhShakeLayout = new MhShakeLayout(context);
        addView(mMhShakeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMhShakeLayout.setShakeCallBack(new MhShakeLayout.ShakeCallBack() {
            @Override
            public void shakeStart() {
                // Starts are dropped when no ad is bound, for example after release clears adData.
                if (adData != null) {
                    if (callBack != null) {
                        callBack.shakeStart();
                    }
                }
            }

            @Override
            public void shakeEnd(View v, float x, float y, float z) {
                shakeEndEvent(x, y, z);
            }
        });
    }

    /**
     * With downloading clicks allowed, the ad and the callback are each notified when set, so the
     * callback fires even without an ad. Otherwise an ad is required: nothing happens without one
     * or while it is downloading, and the callback follows onShaked. Exceptions from either call
     * are printed and swallowed, so they do not escape into MhShakeLayout's listener.
     */
    private void shakeEndEvent(final float x, final float y, final float z) {
        try {
            if (isDownloadingCanClick) {
                if (adData != null) {
                    adData.onShaked(NativeShakeLayout.this, x, y, z);
                }
                if (callBack != null) {
                    callBack.shakeEnd(NativeShakeLayout.this, x, y, z);
                }
            } else {
                // 下载中，且不允许点击则不触发点击事件
                if (adData != null) {
                    if (adData.isDownloading()) {
                        return;
                    }
                    adData.onShaked(NativeShakeLayout.this, x, y, z);
                    if (callBack != null) {
                        callBack.shakeEnd(NativeShakeLayout.this, x, y, z);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setOnShakeCallBack(ShakeCallBack callBack) {
        this.callBack = callBack;
    }

    @Keep
    public void startShakeAnim() {
        if (mMhShakeLayout != null) {
            mMhShakeLayout.startShakeAnim();
        }
    }

    @Keep
    public void stopShakeAnim() {
        if (mMhShakeLayout != null) {
            mMhShakeLayout.stopShakeAnim();
        }
    }

    @Keep
    public void registerSensorManager() {
        if (mMhShakeLayout != null) {
            mMhShakeLayout.registerSensorManager();
        }
    }

    @Keep
    public void unregisterSensorManager() {
        if (mMhShakeLayout != null) {
            mMhShakeLayout.unregisterSensorManager();
        }
    }

    @Keep
    public void bindAd(NativeAdData adData) {
        // The ad is kept here for forwarding and also passed down, where it decides blocking and
        // the shake parameters.
        this.adData = adData;
        AdLog.d(TAG, "bindAd");
        if (mMhShakeLayout != null) {
            mMhShakeLayout.bindAd(adData);
        }
    }

    @Keep
    public void release() {
        // Unlike MhShakeLayout.release, this looks up the icon if needed before stopping it.
        // Clearing adData turns later starts into no-ops, but with downloading clicks allowed a
        // shake end still reaches the callback, which is not cleared.
        if (mMhShakeLayout != null) {
            mMhShakeLayout.stopShakeAnim();
            mMhShakeLayout.unregisterSensorManager();
        }
        adData = null;
    }

    /**
     * 设置下载中可以点击
     *
     * @param downloadingCanClick true 可以点击，其他不可以点击
     */
    @Keep
    public void setDownloadingSLDSimulatorClick(boolean downloadingCanClick) {
        isDownloadingCanClick = downloadingCanClick;
    }
}
