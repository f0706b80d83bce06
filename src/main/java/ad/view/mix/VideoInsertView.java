/*
 * Placeholder view for a video insert ad: it fills no fields from the ad and returns 0 for both
 * the default icon and the default logo. It registers only rootView for interaction and binds the
 * ad to this view's context. While the ad's extra data says it is not clickable, a touch listener
 * on the root consumes every touch, so no click reaches the ad.
 */
package ad.view.mix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

/**
 * 视频插屏
 */
public class VideoInsertView extends BaseAdView<NativeAd2> {

    public VideoInsertView(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_video_insert_placeholder_view;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreateView() {
        rootView.setOnTouchListener(this::onRootTouch);
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // The video and button arguments are null because this layout has neither. The context is
        // bound right after registration.
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public void updateTheme(int theme) {
    }

    // 不可点击时拦截根布局的触摸事件
    private boolean onRootTouch(View view, MotionEvent event) {
        // Returning true consumes the touch, so the ad receives no click while isClickable is
        // false. With no ad, the method returns false and touches pass through normally.
        return nativeAd != null && !nativeAd.commonParams().getExtra().isClickable;
    }

}
