/*
 * Builds a TheaterAdView for a BaiduScreenAdSource and, when it appears, puts at most one float
 * view into floatGroup. After the base viewAppear, the ad is asked in turn for a magnetic sticker,
 * an e-commerce view, a coupon view and a flip page, and the first non-null one is added and made
 * visible. When all four are null, floatGroup is left untouched. Shake callbacks go to a no-op
 * listener, so they cause nothing here.
 */
package ad.baidu.nativead.shake;

import android.content.Context;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;
import ad.mix.baidu.screen.BaiduScreenAdSource;

public class BaiduShakeAdapter extends TheaterAdView<BaiduScreenAdSource> {

    public BaiduShakeAdapter(Context context, BaiduScreenAdSource nativeAd2, AdViewReadyListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bd;
    }

    // Shows the first float view the ad can render: magnetic sticker, e-commerce, coupon, then flip page.
    @Override
    public void viewAppear() {
        super.viewAppear();

        NativeResponse.AdShakeViewListener listener = () -> {};

        // The sticker uses 80% of viewWidth before px2dp, and its height is one fifth of the
        // result, so 250 gives 50 with any remainder dropped.
        int width = YYUtils.px2dp(viewWidth * 0.8f);
        int height = width / 5;
        View magnetic = nativeAd.renderShopCouponMagneticStickerView(width, height, listener);
        if (magnetic != null) {
            floatGroup.addView(magnetic);
            floatGroup.setVisibility(VISIBLE);
            return;
        }

        View commerce = nativeAd.renderECommerceView(listener);
        if (commerce != null) {
            commerce.setScaleX(0.38f);
            commerce.setScaleY(0.38f);
            // The pivot can be set only once layout has given the view a size. Setting it at the
            // right edge and a quarter down keeps the view, scaled to 0.38, near the top-right
            // corner. Removing the listener makes this happen on the first layout only.
            commerce.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.setPivotX(v.getWidth());
                    v.setPivotY(v.getHeight() * 0.25f);
                }
            });
            floatGroup.addView(commerce);
            floatGroup.setVisibility(VISIBLE);
            return;
        }

        View coupon = nativeAd.renderCouponFloatView(listener);
        if (coupon != null) {
            floatGroup.addView(coupon);
            floatGroup.setVisibility(VISIBLE);
            return;
        }

        // Last fallback; no listener is passed, and a null result leaves floatGroup unchanged.
        View flip = nativeAd.renderFlipPageView();
        if (flip != null) {
            floatGroup.addView(flip);
            floatGroup.setVisibility(VISIBLE);
        }
    }
}
