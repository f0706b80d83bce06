/*
 * Extends BaseMixtureView for a NativeAd2, adding nothing of its own beyond a shake control. When
 * sensitivity is positive, onViewCreated reveals the shake group, view and tip and appends them to
 * the inherited clickList. The shakeEnabled flag then decides whether onResume and viewWillAppear
 * pass false to AdBehaviorHelper.setReadActivityEvokeHold.
 */
package ya.b.y0.yg.yq.yt.live;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.BaseMixtureView;

public class ShakeOnlyAd extends BaseMixtureView<NativeAd2> {

    public boolean shakeEnabled;

    public ShakeOnlyAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_tt;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_csj;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // Only a positive value counts, so unlike the early-return variants, a negative
        // sensitivity leaves shake off here.
        if (nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeGroup.setVisibility(View.VISIBLE);
            shakeView.setVisibility(View.VISIBLE);
            shakeTip.setVisibility(View.VISIBLE);

            clickList.add(shakeGroup);
            clickList.add(shakeView);
            clickList.add(shakeTip);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resume path also requires isShowing.
        if (shakeEnabled && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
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
