/*
 * Shows a dual-vertical live coupon ad with an animated left button and an optional shake prompt,
 * binding layout views through a MediationViewBinder. onCreateView finds the button, and
 * onViewCreated adds it and any shake views to clickList. It also sets isSupportShake, which makes
 * onResume and viewWillAppear release the read-activity evoke hold.
 */
package com.evveza.ad.partner.grm.view.screen;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.sdk.model.view.response.LiveCouponAd;
import app.ad.screen.highlight.DualLiveVerticalAdView;

public class GrmScreenVerticalDualLive extends DualLiveVerticalAdView<LiveCouponAd> {
    public boolean isSupportShake;
    /**
     * When true, registerViewForInteraction skips building the binder and delegates directly.
     */
    public boolean isRegister = false;
    public AppCompatImageView liveAcrossButtonLeft;

    public GrmScreenVerticalDualLive(Context context, LiveCouponAd ad, AdViewReadyListener adViewReadyListener) {
        super(context, ad, adViewReadyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        liveAcrossButtonLeft = (AppCompatImageView) findViewById(R.id.ad_mix_screen_dual_live_btn_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needs both flags: shake support comes from onViewCreated and isShowing from the base
        // class, so nothing changes while the view is not showing.
        if (isSupportShake && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // With no ad, the button image and shake views are left untouched.
        if (nativeAd == null) {
            return;
        }
        // The animated resource is loaded into the left button, which then joins clickList.
        YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live,
                liveAcrossButtonLeft, R.mipmap.yyad_srceen_ad_live);
        clickList.add(liveAcrossButtonLeft);

        // An ad sensitivity of 0 leaves isSupportShake false and the shake views at their current
        // visibility.
        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            return;
        }
        isSupportShake = true;
        shakeGroup.setVisibility(VISIBLE);
        shakeView.setVisibility(VISIBLE);
        shakeTip.setVisibility(VISIBLE);
        clickList.add(shakeGroup);
        clickList.add(shakeView);
        clickList.add(shakeTip);
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        if (isRegister) {
            super.registerViewForInteraction(listener);
            return;
        }
        // Only the layout and the media or image view are bound here; title, description and logo
        // are not.
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_screen_live);
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_screen_live_video);
        } else {
            builder.mainImageId(R.id.ad_mix_screen_live_img);
        }

        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());
        super.registerViewForInteraction(listener);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (isSupportShake) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
