/*
 * Highlight screen ad that loads the ad's logo into logoView at the bottom end corner. Only when
 * the ad reports shake support does it show the shake group, view and tip and add them to
 * clickList. The shakeEnabled flag set at that point then decides whether
 * AdBehaviorHelper.setReadActivityEvokeHold(false) is called on resume while showing and before
 * each appearance.
 */
package ya.b.y0.yg.yl.yh.screen;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import app.ad.screen.highlight.HighlightScreenAdView;

public class ShakeLogoAd extends HighlightScreenAdView<NativeAdAttributes> {
    /**
     * This stays false until onViewCreated finds shake support, and this class never sets it back
     * to false.
     */
    public boolean shakeEnabled;

    public ShakeLogoAd(Context context, NativeAdAttributes nativeAd, AdViewReadyListener adViewListener) {
        super(context, nativeAd, adViewListener);
    }

    @Override
    public int defaultIcon() {
        return nativeAd.getAdBehavior();
    }

    @Override
    public int defaultLogo() {
        return nativeAd.getAdFormat();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions must hold, so a resume while the ad is not showing leaves the hold
        // alone.
        if (shakeEnabled && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11F));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        logoView.setAdjustViewBounds(true);
        // Without shake support the method ends here, shakeEnabled stays false, and the shake
        // views keep whatever visibility they already had.
        if (!nativeAd.isSupportShake()) {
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
