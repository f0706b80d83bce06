/*
 * Extends BaseAdData with a video ad's logo, brand name and a listener for video lifecycle
 * callbacks. reportClick passes the current screen width and height from mContext, together with
 * the logo and brand, to innerReportClick.
 */
package com.galtedor.adsdk.base;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.bean.AdInfo;
import com.galtedor.adsdk.comm.ActivityResolver;

public class BaseAdVideoData extends BaseAdData {
    public static final String TAG = GaltedorSDK.TAG + BaseAdVideoData.class.getSimpleName();

    /**
     * Null until setListener is called; this class only stores and returns it.
     */
    private VideoAdListener listener;
    public String logoUrl;
    public String brandName;

    public VideoAdListener getListener() {
        return listener;
    }

    public void setListener(VideoAdListener listener) {
        this.listener = listener;
    }

    public BaseAdVideoData(Context context) {
        super(context);
    }

    /**
     * Screen size is read again on each call, so the values reflect the display at click time.
     */
    public void reportClick(final AdInfo adInfo) {
        int width = ActivityResolver.getScreenWidth( mContext);
        int height = ActivityResolver.getScreenHeight( mContext);
        innerReportClick( width, height, adInfo, logoUrl, brandName, true);
    }

    public interface VideoAdListener {

        // 缓存成功
        void onAdLoad();

        // 渲染结束
        void onAdShow();

        // 点击
        void onAdClick(AdInfo adInfo);

        // 点击跳过
        void onAdSkip();

        // 点击关闭
        void onAdClose();

        // 播放开始
        void onVideoStart();

        // 播放结束
        void onVideoComplete();

        // 播放失败
        void onVideoError(int code);


        void onReward();

        void onAdRender();

        void onVideoProgress(int p);

        void onAdExpose();

        void onAdDismiss();
    }
}
