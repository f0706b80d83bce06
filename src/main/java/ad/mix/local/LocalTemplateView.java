/*
 * Hosts a ready-made template ad view in a fixed-height container. The ad's own view is inserted
 * beneath the inflated layout, theme and listener calls are passed on to the ad, and getViewRect
 * reports the container's screen position.
 */
package ad.mix.local;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdView2;
import app.ad.view.template.NativeAdViewCreatedListener;

/**
 * 模板样式广告
 */
public class LocalTemplateView extends NativeAdView2<TemplateAdContract> {

    public LocalTemplateView(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onCreateView() {
        View child = nativeAd.getView(getContext());
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dip2px(getContext(), 251));
        // The width fills the parent and the height is fixed at 251dp in pixels. Index 0 then puts
        // the ad beneath the layout's other children.
        child.setLayoutParams(childParams);

        ((ViewGroup)rootView).addView(child, 0);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int theme) {
        if (nativeAd != null)
            nativeAd.updateTheme(theme);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_local_template;
    }

    @Override
    public void setNativeListener(TemplateAdListener listener) {
        if (nativeAd != null)
            nativeAd.setListener(listener);
    }

    @Override
    public RectF getViewRect() {
        if (rootView == null) return new RectF();
        int[] location = new int[2];
        // The coordinates are screen-absolute: a 1080×753 root at (0, 200) gives RectF(0, 200,
        // 1080, 953).
        rootView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        return new RectF(x, y, x + width, y + height);
    }
}
