/*
 * Builds a landscape insert view for a BaiduScreenAdSource and, once the view appears, adds at
 * most one interactive float view into floatGroup. viewAppear runs the base appearance first, then
 * asks the ad for each float kind in turn and stops at the first non-null view. If every render
 * returns null, floatGroup gets no child and its visibility stays as the base left it. The sticker
 * size is taken from viewWidth at call time, so a zero width asks for a 0 by 0 sticker.
 */
package ad.baidu.nativead.shake;

import android.content.Context;
import android.view.View;
import android.view.View.OnLayoutChangeListener;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;
import ad.mix.baidu.screen.BaiduScreenAdSource;

public class BaiduFloatViewAdapter extends BaseLandscapeInsertView<BaiduScreenAdSource> {
    public BaiduFloatViewAdapter(Context context, BaiduScreenAdSource nativeAd, AdViewReadyListener unitListener) {
        super(context, nativeAd, unitListener);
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

        // The render calls require a listener, but here shake events are ignored.
        NativeResponse.AdShakeViewListener listener = () -> {};

        // The sticker spans the full width after px2dp and is one fifth as tall, so 300 gives 60.
        // Integer division drops any remainder, so 302 also gives 60.
        int width = YYUtils.px2dp(viewWidth);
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
            // The pivot needs the real size, which exists only after layout. Putting it at the
            // right edge and 70% down keeps the view, scaled to 0.38, anchored there instead of
            // shrinking toward its centre. The listener removes itself, so later layouts keep this
            // pivot.
            commerce.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    v.setPivotX(v.getWidth());
                    v.setPivotY(v.getHeight() * 0.7f);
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

        // Flip page is the last choice and takes no listener. When it is null too, nothing is
        // added.
        View flip = nativeAd.renderFlipPageView();
        if (flip != null) {
            floatGroup.addView(flip);
            floatGroup.setVisibility(VISIBLE);
        }
    }
}
