/*
 * Renders a native video ad in the TheaterAdView layout and, when the ad carries coupon data, adds
 * a coupon view to it. onViewCreated runs the base setup, then the optional coupon step, then
 * registers an InsertCallback, so the coupon view and its group are already in clickList when
 * registration happens. Only the loaded and shown events are forwarded to AdResponseHelper.
 */
package app.ad.sdk.platform.galtedor.adapter.video;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import app.ad.insert.impl.InsertCallback;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;
import app.ad.coupon.ThemedFrameLayout;

public class NativeVideoCouponAdAdapter extends TheaterAdView<NativeAd2> {

    public NativeVideoCouponAdAdapter(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_fl;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // With no coupon info, or when createCouponView returns null, couponMatchGroup and
        // clickList are left as the base set them.
        if (nativeAd.getCouponInf() != null) {
            //配置优惠券样式和位置
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 402);
            if (couponView != null) {
                couponMatchGroup.addView(couponView);

                // Adding the coupon view and its group here, before registerViewForInteraction,
                // puts them in clickList at registration time; if this were moved below that call,
                // the list would not yet hold them when registration runs.
                clickList.add(couponView);
                clickList.add(couponMatchGroup);
                couponMatchGroup.setVisibility(View.VISIBLE);
            }
        }

        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdExposed(AdWrapper adData) {
            }

            @Override
            public void onAdError(int code, String tips) {
            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // As in the other adapters, this is the InsertCallback itself.
                AdResponseHelper.handleAdEvent(this, adWrapper);
            }

            @Override
            public void onAdClose(AdWrapper adWrapper) {
            }

            @Override
            public void onAdClick(AdWrapper adWrapper) {
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }

            @Override
            public void onStartDownload() {
            }

            @Override
            public void onDownloadTipsDialogShow() {
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
            }
        });
    }
}
