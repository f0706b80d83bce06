/*
 * Banner view that lets the Grm ad render its own view and places that view into the banner's
 * root. onCreateView registers the root as a click target and starts rendering; the callback takes
 * the ad's view, detaches it from any previous parent and inserts it beneath the root's other
 * children. getViewRect reports the wrapper's on-screen bounds.
 */
package app.ad.banner.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmNativeResponse;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.base.view.BaseAdView;

public class GrmTemplateBannerView extends BaseAdView<GrmNativeResponse> {

    public FrameLayout wrapperView;

    public GrmTemplateBannerView(Context context, GrmNativeResponse nativeAd, AdViewReadyListener adViewReadyListener) {
        super(context, nativeAd, adViewReadyListener);
    }

    @Override
    public RectF getViewRect() {
        // With no wrapper view, an empty zero-sized rect is returned. Example: a wrapper at screen
        // position (10, 200) sized 300 by 100 gives left 10, top 200, right 310, bottom 300.
        if (wrapperView == null) return new RectF();
        int[] locations = new int[2];
        wrapperView.getLocationOnScreen(locations);
        int x = locations[0];  //获取当前控件的 x 坐标
        int y = locations[1];  //获取当前控件的 y 坐标

        int width = wrapperView.getWidth(); //获取控件的宽度
        int height = wrapperView.getHeight(); //获取控件的高度
        return new RectF(x, y, x + width, y + height);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_banner_template;
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int theme) {

    }

    @Override
    public void onCreateView() {
        clickList.add(rootView);
        nativeAd.startRender(this::addNativeView);
    }

    private void addNativeView(View renderedView) {
        // The view is taken from the ad again rather than from the render callback
        View nativeView = nativeAd.getView(getContext());
        clickList.add(nativeView);
        // A view can have only one parent, so it is removed from the old one before being added
        // here; adding it while still attached would throw.
        if (nativeView.getParent() != null){
            ((ViewGroup)nativeView.getParent()).removeView(nativeView);
        }
        nativeView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup)rootView).addView(nativeView, 0);
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

    @Override
    public int defaultIcon() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(AdListener2 adInteractionListener) {
        nativeAd.registerViewForInteraction(rootView, null, null, clickList, creativeList, directDownloadList, adInteractionListener);
    }
}
