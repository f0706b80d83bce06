/*
 * Extends NativeAd2 with Baidu render calls that each return a ready View for one style (sticker,
 * e-commerce, coupon float, flip page, shake); a null result means that style failed to render.
 */
package ad.mix.baidu.screen;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import ad.sdk.model.view.base.NativeAd2;

public interface BaiduScreenAdSource extends NativeAd2 {

    View renderShopCouponMagneticStickerView(int width, int height, NativeResponse.AdShakeViewListener listener);

    View renderECommerceView(NativeResponse.AdShakeViewListener listener);

    View renderCouponFloatView(NativeResponse.AdShakeViewListener listener);

    View renderFlipPageView();

    View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener listener);


}
