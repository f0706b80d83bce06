/*
 * Hosts a VIP view built by the factory's provider from the ad's extras inside the local VIP
 * layout, full width and centred. onCreateView finds the container that onViewCreated later fills.
 * updateTheme and viewWillAppear forward to the created handle, and they do nothing if the
 * provider returned null.
 */
package ya.b.y0.yg.yl.yh.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.sdk.base.view.factory.AdViewFactory;
import app.ads.widget.page.manager.handle.AdViewHandle;

public class VipScreenAd<T extends NativeAdAttributes> extends BaseAdView<T> {
    public FrameLayout container;
    /**
     * This stays null until onViewCreated runs, and afterwards as well if the provider builds no
     * handle; every use checks for that.
     */
    public AdViewHandle vipView;

    public VipScreenAd(Context context, T nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_local_screen_vip;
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
    public void onCreateView() {
        container = (FrameLayout) findViewById(R.id.ad_mix_screen_local_vip_root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated() {
        vipView = AdViewFactory.getInstance().getProvider().createHandle(rootView.getContext(), nativeAd.getAdExtras());
        if (vipView == null) {
            return;
        }
        View view = vipView.getView();
        // If the handle has no view, the container stays empty, but the handle still gets theme
        // and appear calls.
        if (view != null) {
            // The view is full width at its natural height, and CENTER gravity centres it
            // vertically inside the container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            container.addView(view, params);
        }
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, listener);
    }

    @Override
    public void updateTheme(int theme) {
        if (vipView != null) {
            vipView.updateTheme(theme);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (vipView != null) {
            vipView.onWillAppear();
        }
    }
}
