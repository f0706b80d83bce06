/*
 * Fills an ad slot with a blank layout whose root decides, touch by touch, whether to swallow the
 * event; it draws no content, logo, icon or theme. Registration passes only rootView and the
 * shared lists to the ad, with no media or call-to-action view.
 */
package app.ad.screen.highlight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.evveza.ad.R;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public class InsertPlaceholderAdView extends BaseAdView<NativeAd2> {

    public InsertPlaceholderAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_screen_insert_placeholder_view;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreateView() {
        // The listener's return value decides consumption, so returning false lets the touch reach
        // views underneath this one.
        rootView.setOnTouchListener((v, event) -> {
            return shouldInterceptTouch(v, event);
        });
    }

    private boolean shouldInterceptTouch(View v, MotionEvent event) {
        // 返回 true 时消费触摸事件；extra 标记为 true 时放行
        if (nativeAd == null) {
            // With no ad attached, every touch passes through.
            return false;
        }

        return !nativeAd.commonParams().getExtra().isTouchPassThrough();
    }


    /**
     * Returns 0, which Android treats as no resource id, so no default logo or icon is set.
     */
    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public void onViewCreated() {
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public void updateTheme(int skinTheme) {

    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Null media and call-to-action views are passed, so only rootView and the lists are
        // registered for clicks.
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
        nativeAd.bindContext(getContext());
    }
}
