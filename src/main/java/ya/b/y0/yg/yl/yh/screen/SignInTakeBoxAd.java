/*
 * Touch-intercepting ad view that hosts a take-box view from the factory's provider in the sign-in
 * layout. After onViewCreated creates the handle, the first appearance forwards onWillAppear once.
 * onFirstAppear may mark the ad and its view as full-screen based on the top eCPM, then narrows
 * touch handling to the handle's touch view. getClickableView and getListedViews expose the
 * handle's touch and creative views, and they fall back to null or an empty list when no handle
 * was built.
 */
package ya.b.y0.yg.yl.yh.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import adsdk.core.mix.ad.view.touch.TouchInterceptAdView;
import app.cache.ad.AdRewardController;
import ya.b.y0.yi.fullscreen.FullScreenAdController;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.sdk.base.view.factory.AdViewFactory;
import app.ads.widget.page.manager.handle.AdViewHandle;

public class SignInTakeBoxAd<T extends NativeAdAttributes> extends TouchInterceptAdView<T> {
    public AdViewHandle takeBoxView;
    public FrameLayout container;
    /**
     * This is set on the first viewWillAppear even when takeBoxView is null, so onWillAppear
     * reaches the handle at most once per instance.
     */
    public boolean hasAppeared = false;

    public SignInTakeBoxAd(Context context, T nativeAd, AdViewReadyListener adViewListener) {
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
        // This stays null when the provider builds no handle, and the methods below check for that
        // before using it.
        takeBoxView = AdViewFactory.getInstance().getProvider().createHandle(rootView.getContext(), nativeAd.getAdExtras());
        if (takeBoxView == null) {
            return;
        }
        View view = takeBoxView.getView();
        // The handle may have no view; then the container stays empty while the handle still
        // receives theme and appear calls.
        if (view != null) {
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
        if (takeBoxView != null) {
            takeBoxView.updateTheme(theme);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (!hasAppeared) {
            if (takeBoxView != null) {
                takeBoxView.onWillAppear();
            }
            hasAppeared = true;
        }
    }

    @Override
    public void onFirstAppear() {
        super.onFirstAppear();
        int ecpm = AdRewardController.getInstance().getTopEcpm();
        // Mark the take-box view as full-screen when the current eCPM allows it
        if (FullScreenAdController.getInstance().canShow(ecpm) && nativeAd != null && takeBoxView != null) {
            // When the branch runs, the ad's extra and the view's tag under
            // R.id.tag_take_box_full_attr both hold 2. When canShow(ecpm) is false, or the ad or
            // handle is null, neither one is changed.
            nativeAd.commonParams().getExtra().fullIdentification = 2;
            View view = takeBoxView.getView();
            if (view != null) {
                view.setTag(R.id.tag_take_box_full_attr, nativeAd.commonParams().getExtra().fullIdentification);
            }
        }
        // This runs whether or not the full-screen branch was taken, and with no handle it passes
        // null.
        setTouchSpecificView(getClickableView());
    }

    @Override
    public View getClickableView() {
        if (takeBoxView == null) {
            return null;
        }
        return takeBoxView.getTouchView();
    }

    @Override
    public List<View> getListedViews() {
        if (takeBoxView == null) {
            // Each call returns a new empty list, so callers never share one instance.
            return new ArrayList<>();
        }
        return takeBoxView.getCreativeViews();
    }
}
