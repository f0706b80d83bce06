/*
 * Wraps a full-size WiggleAnimLayout and turns its wiggle end into an ad interaction. The bound
 * NativeAdData gets onWiggle with motion values and the duration, then the WiggleCallBack gets
 * onEnd with the view. Sensor registration, ad binding and release are delegated to the inner
 * layout. The downloading flag decides whether a wiggle counts while the ad is downloading.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.galtedor.adsdk.view.WiggleAnimLayout;

public class NativeWiggleLayout extends FrameLayout {
    private static final String TAG = GaltedorSDK.TAG + "Wiggle";
    private NativeAdData adData;
    private WiggleAnimLayout mMhShakeLayout;
    private boolean isDownloadingCanClick = false;
    private WiggleCallBack mWiggleCallBack;

    /**
     * 扭一扭回调接口
     */
    @Keep
    public interface WiggleCallBack {
        /**
         * 扭一扭结束
         */
        void onEnd(View v);
    }

    public NativeWiggleLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public NativeWiggleLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NativeWiggleLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMhShakeLayout = new WiggleAnimLayout(getContext());
        addView(mMhShakeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The inner layout's callback is the only source of wiggle events; each end goes straight
        // to wiggleEndEvent.
        mMhShakeLayout.setWiggleCallBack(new WiggleAnimLayout.WiggleCallback() {
            @Override
            public void wiggleEnd(View view, float v, float v1, float v3, float v4, long duration) {
                wiggleEndEvent(view, v, v1, v3, v4, duration);
            }
        });
    }

    private void wiggleEndEvent(final View view, final float x2, final float y2, final float x3, final float y3,
                                final long duration) {
        // Same gating as the shake layout. With downloading clicks allowed, the ad and the
        // callback are each notified when set. Otherwise an ad must be bound and not downloading,
        // and onEnd follows onWiggle. Exceptions are printed and swallowed.
        try {
            if (isDownloadingCanClick) {
                if (adData != null) {
                    adData.onWiggle(view, y2, x3, y3, duration);
                }
                if (mWiggleCallBack != null) {
                    mWiggleCallBack.onEnd(view);
                }
            } else {
                // 下载中，且不允许点击则不触发点击事件
                if (adData != null) {
                    if (adData.isDownloading()) {
                        return;
                    }
                    adData.onWiggle(view, y2, x3, y3, duration);
                    if (mWiggleCallBack != null) {
                        mWiggleCallBack.onEnd(view);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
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
        this.adData = adData;
        AdLog.d(TAG, "bindAd");
        if (mMhShakeLayout != null) {
            mMhShakeLayout.bindAd(adData);
        }
    }

    @Keep
    public void release() {
        // Clears the ad and the callback before releasing the inner layout, so nothing is reported
        // afterwards unless bindAd and setWiggleCallBack are called again.
        adData = null;
        mWiggleCallBack = null;
        if (mMhShakeLayout != null) {
            mMhShakeLayout.release();
        }
    }

    /**
     * 设置下载中可以点击
     *
     * @param downloadingCanClick true 可以点击，其他不可以点击
     */
    @Keep
    public void setDownloadingSLDSimulatorClick(boolean downloadingCanClick) {
        // Read on each wiggle end, so a change applies to the next wiggle.
        isDownloadingCanClick = downloadingCanClick;
    }


    @Keep
    public void setWiggleCallBack(WiggleCallBack wiggleCallBack) {
        this.mWiggleCallBack = wiggleCallBack;
    }
}
