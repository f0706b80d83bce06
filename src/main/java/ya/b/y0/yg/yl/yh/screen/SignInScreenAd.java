/*
 * Hosts a sign-in view supplied by the factory's provider inside a local layout. onCreateView
 * finds the container. onViewCreated asks the provider for an AdViewHandle built from the ad's
 * extras and adds the handle's view centred at wrap-content size. Later theme changes and
 * will-appear events are forwarded to that handle, and when the provider returns no handle, the
 * container stays empty and both forwards do nothing.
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

public class SignInScreenAd<T extends NativeAdAttributes> extends BaseAdView<T> {
    public FrameLayout container;
    /**
     * This is null until onViewCreated runs and stays null if the provider builds no handle, so
     * each use checks for null first.
     */
    public AdViewHandle signInView;

    public SignInScreenAd(Context context, T nativeAd, AdViewReadyListener adViewListener) {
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
        // A handle can exist without a view; in that case nothing is added to the container, but
        // theme and appear events still reach the handle.
        if (view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
