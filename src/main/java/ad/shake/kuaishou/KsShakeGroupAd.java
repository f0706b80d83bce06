/*
 * Extends DualAcrossAdView with optional shake interaction for a NativeAd2. onViewCreated returns
 * early when the ad's sensitivity is exactly zero. Any other value, negative included, sets
 * shakeEnabled, shows shakeGroup, shakeView and shakeTip, and adds all three to clickList. After
 * that, viewWillAppear, and onResume while isShowing, each call
 * AdBehaviorHelper.setReadActivityEvokeHold(false).
 */
package ad.shake.kuaishou;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.DualAcrossAdView;

public class KsShakeGroupAd extends DualAcrossAdView<NativeAd2> {
    public boolean shakeEnabled;

    public KsShakeGroupAd(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_kuaishou;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_ks;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        // Only zero disables shake here: a sensitivity of -1 enables it, whereas the banner
        // variants require a value above zero.
        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            return;
        }
        shakeEnabled = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);
        clickList.add(shakeGroup);
        clickList.add(shakeView);
        clickList.add(shakeTip);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
