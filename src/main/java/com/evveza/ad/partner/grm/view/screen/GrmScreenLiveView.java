/*
 * Live screen ad view for a LiveCouponAd with fixed icon and logo resources and an optional shake
 * area. onCreateView looks up the shake view and tip. onViewCreated shows them and adds them to
 * clickList only when the ad's sensitivity is nonzero, and then sets isSupportShake. While shake
 * is supported, onResume and viewWillAppear call AdBehaviorHelper.setReadActivityEvokeHold(false).
 * Registration attaches a MediationViewBinder to rootView before calling the base class.
 */
package com.evveza.ad.partner.grm.view.screen;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.sdk.model.view.response.LiveCouponAd;
import app.ad.screen.highlight.LiveScreenAdView;

public class GrmScreenLiveView extends LiveScreenAdView<LiveCouponAd> {
    public boolean isRegister = false;

    public ShakeViewWithoutSensor shakeView;
    public TextView shakeTip;
    /**
     * True only after onViewCreated finds a nonzero sensitivity; it gates both calls to
     * AdBehaviorHelper.
     */
    public boolean isSupportShake;

    public GrmScreenLiveView(Context context, LiveCouponAd nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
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
        // onViewCreated dereferences shakeView and shakeTip without null checks, so they have to
        // be found here first.
        shakeView = (ShakeViewWithoutSensor) findViewById(R.id.ad_mix_screen_live_shake_view);
        shakeTip = (TextView) findViewById(R.id.ad_mix_screen_live_shake_tip);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        float shakeSensitive = nativeAd.commonParams().getAdSensitivity();
        // A sensitivity equal to 0 (including -0.0f) returns early: isSupportShake stays false,
        // the shake views keep their layout visibility and nothing joins clickList. Any other
        // value, NaN included, enables shake.
        if (shakeSensitive == 0) {
            return;
        }

        isSupportShake = true;

        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);
        // All three shake views become click targets along with the rest of clickList.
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
        // Only a media or image id is bound, with no title, description or logo id: material type
        // 2 selects the live video view, any other value the live image.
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
    public void onResume() {
        super.onResume();
        // Needs both shake support and isShowing, so a resume while the view is not showing leaves
        // the hold untouched.
        if (isSupportShake && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        // Unlike onResume, this path does not check isShowing.
        if (isSupportShake) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

}
