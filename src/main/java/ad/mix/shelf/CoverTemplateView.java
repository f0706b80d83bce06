/*
 * Hosts a template ad as a book-shelf cover. onCreateView shows or hides the close button and
 * computes a 3:4 cover size from the screen width. It then inserts the ad's own view at that size
 * beneath the layout's other children. Listener calls go to the ad, and getViewRect reports the
 * container's screen position.
 */
package ad.mix.shelf;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateAdListener;
import app.ad.view.template.NativeAdView2;
import app.ad.view.template.NativeAdViewCreatedListener;

/**
 * 模板样式封面广告
 */
public class CoverTemplateView extends NativeAdView2<TemplateAdContract> {

    public CoverTemplateView(Context context, TemplateAdContract nativeAd, NativeAdViewCreatedListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public void onCreateView() {
        View close = findViewById(R.id.ad_mix_book_shelf_cover_close);
        close.setOnClickListener(v -> nativeAd.onAdClose());
        if (nativeAd.commonParams().getSlot().dislike == 1) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.GONE);
        }
        // Integer division truncates the width before the 0.75 ratio gives the height; 774px left
        // over yields 258 and then 344.
        viewWidth = (YYScreenUtil.getWidth(getContext())- YYUtils.dip2px(getContext(), 102f))/3;
        viewHeight = (int) (viewWidth / 0.75f);

        View child = nativeAd.getView(getContext());
        FrameLayout.LayoutParams childParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        child.setLayoutParams(childParams);

        ((ViewGroup)rootView).addView(child, 0);
    }

    @Override
    public void onViewCreated() {

    }

    @Override
    public void updateTheme(int theme) {

    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_book_shelf_cover_template;
    }

    @Override
    public void setNativeListener(TemplateAdListener listener) {
        nativeAd.setListener(listener);
    }

    @Override
    public RectF getViewRect() {
        // Returns an empty rectangle when the root view does not exist yet; otherwise it returns
        // the root's screen-absolute bounds.
        if (rootView == null) return new RectF();
        int[] location = new int[2];
        rootView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        int width = rootView.getWidth();
        int height = rootView.getHeight();
        return new RectF(x, y, x + width, y + height);
    }
}
