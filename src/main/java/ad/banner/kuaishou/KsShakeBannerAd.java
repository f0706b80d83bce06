/*
 * Extends DualBannerView with optional shake interaction for a NativeAd2. onViewCreated reads the
 * ad's sensitivity and, only when it is above zero, marks shake as enabled, shows shakeView and
 * adds it to clickList. Once enabled, each viewWillAppear, and each onResume while isShowing,
 * calls AdBehaviorHelper.setReadActivityEvokeHold(false). onViewCreated has to run first, because
 * until then the flag stays false and both calls are skipped.
 */
package ad.banner.kuaishou;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.DualBannerView;

public class KsShakeBannerAd extends DualBannerView<NativeAd2> {
    /**
     * Set only in onViewCreated and never cleared afterwards.
     */
    public boolean shakeEnabled;

    public KsShakeBannerAd(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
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
        // 支持摇一摇时显示摇动提示并加入可点击区域
        if (nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
