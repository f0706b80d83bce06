/*
 * Builds a highlight screen ad that, on appearance, tries Baidu-rendered styles in a fixed order
 * and mounts the first that renders, then may add a shake widget. onCreateView must run before
 * viewAppear so couponGroup and flipGroup are found before use. Two flags keep each step from
 * running twice, so repeated viewAppear calls don't add duplicate views.
 */
package ad.mix.baidu.screen;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.HighlightScreenAdView;

public class BaiduShopCouponAd extends HighlightScreenAdView<BaiduScreenAdSource> {

    /**
     * Hosts for the e-commerce/coupon-float styles and the flip-page style; both are null until
     * onCreateView looks them up.
     */
    public FrameLayout flipGroup,couponGroup;
    /**
     * Set only after the sensitivity check passes, so later appearances skip the shake step.
     */
    public boolean shakeShown = false;
    /**
     * Limits the style fallback chain to one run per view.
     */
    private boolean styleShown = false;

    public BaiduShopCouponAd(Context context, BaiduScreenAdSource screenItem, AdViewReadyListener listener) {
        super(context, screenItem, listener);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        couponGroup = findViewById(R.id.ad_mix_screen_high_light_coupon_group);
        flipGroup = findViewById(R.id.ad_mix_screen_high_light_flip_group);
    }

    @Override
    public void viewAppear() {
        super.viewAppear();
        //Nullable表示渲染失败
        NativeResponse.AdShakeViewListener shakeViewListener = () -> {
        };

        // viewWidth is in pixels and is converted to dp for the sticker renderer; one fifth of it
        // becomes the sticker height, e.g. 360 dp wide gives 72 dp high.
        int aboutEqualScreenWidth = YYUtils.px2dp(viewWidth);
        int halfScreenHeight = aboutEqualScreenWidth / 5;

        //商贴
        if (!styleShown) {
        styleShown = true;
        // Fallback order is sticker, e-commerce, coupon float, flip page; a null from one renderer
        // moves on to the next. The sticker goes into couponMatchGroup, the next two into
        // couponGroup.
        View shopCouponMagneticStickerView = nativeAd.renderShopCouponMagneticStickerView(aboutEqualScreenWidth, halfScreenHeight, shakeViewListener);
        if (shopCouponMagneticStickerView != null) {
            couponMatchGroup.addView(shopCouponMagneticStickerView);
            couponMatchGroup.setVisibility(View.VISIBLE);
        } else {
        //电商样式
        View nativeECommerceView = nativeAd.renderECommerceView(shakeViewListener);
        if (nativeECommerceView != null) {
            // Pivot at the top-left corner so scaling to 38% shrinks toward that corner and keeps
            // the view anchored in couponGroup.
            nativeECommerceView.setPivotX(0);
            nativeECommerceView.setPivotY(0);
            nativeECommerceView.setScaleX(0.38f);
            nativeECommerceView.setScaleY(0.38f);
            couponGroup.addView(nativeECommerceView);
            couponGroup.setVisibility(View.VISIBLE);
        } else {
        //优惠券浮层样式
        View nativeCustomView = nativeAd.renderCouponFloatView(shakeViewListener);
        if (nativeCustomView != null) {
            couponGroup.addView(nativeCustomView);
            couponGroup.setVisibility(View.VISIBLE);
        } else {
        View nativeFlipPageView = nativeAd.renderFlipPageView();
        if (nativeFlipPageView != null) {
            //广告logo移至底部
            FrameLayout.LayoutParams labelParams = (FrameLayout.LayoutParams) logoView.getLayoutParams();
            labelParams.gravity = Gravity.BOTTOM;
            logoView.setLayoutParams(labelParams);
            logoView.setBackgroundResource(R.mipmap.yyad_logo_com_bd_left);
            //添加翻页样式
            flipGroup.addView(nativeFlipPageView);
            flipGroup.setVisibility(View.VISIBLE);
        }
        }
        }
        }
        }

        // 添加摇一摇
        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            return;
        }
        if (shakeShown) {
            return;
        }
        shakeShown = true;
        //获取摇一摇的view
        int shakeViewSize = YYUtils.dp2px(90);
        int bottomMargin = YYUtils.dp2px(16);
        int layoutSize = YYUtils.dp2px(100);
        View nativeShakeView = nativeAd.renderShakeView(shakeViewSize, shakeViewSize, () -> {
        });
        if (nativeShakeView != null) {
            shakeGroup.setVisibility(View.VISIBLE);
            shakeGroup.addView(nativeShakeView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutSize,layoutSize);
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.setMargins(0,0,0,bottomMargin);
            nativeShakeView.setLayoutParams(params);
            // shakeGroup becomes clickable only when a shake view actually rendered.
            clickList.add(shakeGroup);
        }
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bd;
    }
}
