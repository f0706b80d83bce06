package ad.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evveza.thirdparty.api.ui.activity.ApiInsertActivity;

import java.util.List;

import ad.base.NativeAd2;
import app.ads.block.AdBlockConfig;
import api.render.ad.ApiRenderResponse;

/**
 * 单个插屏广告实现
 */
public class InterstitialAdImpl extends ApiRenderResponse<InterstitialAdListener> implements InterstitialAd {

    public InterstitialAdImpl.ShowCallback clickListener;

    public boolean fullMode = false;

    public InterstitialAdListener interstitialListener;

    @Override
    public void show(Activity activity, InterstitialAdListener adListener) {
        // The listener is kept in interstitialListener as well, because onAdClosed forwards only to that
        // field.
        this.setListener(adListener);
        this.interstitialListener = adListener;
        // Starting the activity is posted to the UI thread, so show may be called from any thread.
        activity.runOnUiThread(() -> {
            launchActivity(activity);
        });
    }

    @Override
    public void onAdClosed() {
        // 转发给外部 listener
        if (interstitialListener != null) {
            interstitialListener.onAdClose();
        }
    }

    @Override
    public void performClick(Activity activity, int behavior, boolean closePopupAfterRender, boolean isDirectButton) {
        super.performClick(activity, behavior, closePopupAfterRender, isDirectButton);
        // The full-mode flag is cleared after every click, then the show callback runs if one is
        // set.
        this.fullMode = false;
        if (clickListener != null) {
            clickListener.onShow();
        }
    }

    /**
     * 判断是否直接下载
     */
    public boolean isDirectDownload() {
        if (nativeAd == null || nativeAd.getApiSlot() == null) {
            return false;
        }
        return nativeAd.getApiSlot().autoDownload;
    }

    @Override
    public void addFullMode() {
        this.fullMode = true;
    }

    public void bindAdViews(View boxView, List<View> clickViews, List<View> closeViews) {
        // Binds clicks first, then anchors with the close views, and records the impression on the
        // box view last.
        this.bindClickViews(clickViews, 1);
        this.bindAnchor(boxView, closeViews);
        this.recordImpression(boxView);
    }

    public void setClickListener(ShowCallback clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean hasFullMode() {
        return fullMode;
    }

    @Override
    public int getSensitivity() {
        return nativeAd == null || nativeAd.getApiSlot() == null ? 0 : (int) nativeAd.getApiSlot().sensibility;
    }

    @Override
    public String getPlaceId() {
        return nativeAd == null || nativeAd.getApiSlot() == null ? "" : nativeAd.getApiSlot().placeId;
    }

    /**
     * 启动 ApiInsertActivity
     */
    private void launchActivity(Activity activity) {
        // 1. 设置广告数据
        ApiInsertActivity.setAdResponse(this);

        // 2. 创建跳转 Intent
        Intent intent = new Intent(activity, ApiInsertActivity.class);

        // 3. 启动新 Activity
        activity.startActivity(intent);
    }

    public interface ShowCallback {
        void onShow();
    }

    @Override
    public boolean isVerticalAd() {
        NativeAd2 ad = this.nativeAd;
        // Without ad data this reports vertical; equal width and height count as horizontal.
        if (ad == null) return true;
        return ad.width() < ad.height(); // true = 竖版
    }

    /**
     * 检查广告是否被屏蔽（委托给 AdBlockConfig）
     *
     * @return true=被屏蔽，false=可用
     */
    @Override
    public boolean isBlocked() {
        NativeAd2 ad = this.nativeAd;
        // A missing ad counts as blocked, so it is never offered for display.
        if (ad == null) return true;
        return AdBlockConfig.isBlocked(ad);
    }
}
