/*
 * Hosts a sign-in view from the factory's provider in the local sign-in layout, stretched across
 * the container's width. onCreateView must find the container before onViewCreated creates the
 * AdViewHandle from the ad's extras and adds its view. After that, updateTheme and viewWillAppear
 * pass their events through to the handle, and they do nothing when no handle was created.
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

public class SignInScreenView<T extends NativeAdAttributes> extends BaseAdView<T> {
    public FrameLayout container;
    /**
     * This is assigned only in onViewCreated and may be null there, so updateTheme and
     * viewWillAppear guard against null.
     */
    public AdViewHandle signInView;

    public SignInScreenView(Context context, T nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int layoutId() {
        return R.layout.yyad_local_screen_signin;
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
        container = (FrameLayout) findViewById(R.id.ad_mix_screen_local_sign_root);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onViewCreated() {
        signInView = AdViewFactory.getInstance().getProvider().createHandle(rootView.getContext(), nativeAd.getAdExtras());
        if (signInView == null) {
            return;
        }
        View view = signInView.getView();
        // A null view from a non-null handle adds nothing to the container, while the handle still
        // gets later theme and appear calls.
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
        if (signInView != null) {
            signInView.updateTheme(theme);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (signInView != null) {
            signInView.onWillAppear();
        }
    }
}
