/*
 * Banner view that hosts a template ad's own view: onCreateView takes the view from the ad,
 * detaches it from any earlier parent, stretches it to fill the root and adds it beneath the
 * root's existing children. getViewRect reports the root's on-screen bounds, layoutId supplies the
 * layout, and the other overrides are empty or only call the superclass.
 */
package app.ad.banner.view;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;

import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdView2;
import app.ad.view.template.NativeAdViewCreatedListener;

public class TemplateBannerView extends NativeAdView2<TemplateAdContract> {

    public TemplateBannerView(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener nativeAdViewCreatedListener) {
        super(context, nativeAd, nativeAdViewCreatedListener);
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
        View templateView = nativeAd.getView(getContext());
        if (templateView.getParent() != null) {
            ((ViewGroup) templateView.getParent()).removeView(templateView);
        }
        // Index 0 on the next line places the ad view first in drawing order, so the layout's own
        // children draw above it.
        templateView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((ViewGroup) rootView).addView(templateView, 0);
    }
    
    @Override
    public void setNativeListener(TemplateAdListener nativeListener) {
        super.setNativeListener(nativeListener);
    }

    @Override
    public RectF getViewRect() {
        // Before the root exists the rect is empty; otherwise its right and bottom are the screen
        // position plus the width and height.
        if (rootView == null) return new RectF();
        int[] locations = new int[2];
        rootView.getLocationOnScreen(locations);
        int x = locations[0];  //获取当前控件的 x 坐标
        int y = locations[1];  //获取当前控件的 y 坐标

        int width = rootView.getWidth(); //获取控件的宽度
        int height = rootView.getHeight(); //获取控件的高度
        return new RectF(x, y, x + width, y + height);
    }
}
