/*
 * Binds a sign-in ad's layout views through a MediationViewBinder, then hands registration to the
 * base class, using fixed default icon and logo images.
 */
package com.evveza.ad.partner.grm.view.signin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.mix.render.self.view.signin.SignInAdView;

public class GrmSignInView extends SignInAdView<NativeAd2> {

    public GrmSignInView(Context context, NativeAd2 ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_default;
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        // Title text is bound to the ad_mix_sign_in_desc view, and the logo layout is bound for
        // every cp value.
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_sign_in)
                .titleId(R.id.ad_mix_sign_in_desc)
                .logoLayoutId(R.id.ad_mix_sign_in_logo);
        // Material type 2 binds the video container; any other value binds the main image.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_sign_in_image);
        }
        // Stored on rootView before the base call, so it is in place when registration runs.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        super.registerViewForInteraction(listener);
    }
}
