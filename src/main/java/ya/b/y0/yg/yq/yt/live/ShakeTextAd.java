/*
 * Extends LiveScreenAdView for a LiveCouponAd, swapping in its own shake view and tip label, found
 * in onCreateView, for the shake control. Unless sensitivity is zero, onViewCreated reveals them
 * together with shakeGroup and adds all three to the inherited clickList. shakeEnabled then gates
 * the hold reset in onResume and viewWillAppear.
 */
package ya.b.y0.yg.yq.yt.live;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.response.LiveCouponAd;
import app.ad.screen.highlight.LiveScreenAdView;

public class ShakeTextAd extends LiveScreenAdView<LiveCouponAd> {

    /**
     * Looked up by id in onCreateView, which must run before onViewCreated, or the visibility
     * calls there fail on null once shake is enabled.
     */
    public ShakeViewWithoutSensor shakeLiveView;
    public TextView shakeTipLabel;
    public boolean shakeEnabled;

    public ShakeTextAd(Context context, LiveCouponAd wrapper, AdViewReadyListener listener) {
        super(context, wrapper, listener);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        shakeLiveView = (ShakeViewWithoutSensor) findViewById(R.id.ad_mix_screen_live_shake_view);
        shakeTipLabel = (TextView) findViewById(R.id.ad_mix_screen_live_shake_tip);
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

        // Negative values pass this check and still enable shake.
        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            // 应对不敏感的广告
            return;
        }

        shakeEnabled = true;
        shakeGroup.setVisibility(View.VISIBLE);
        shakeLiveView.setVisibility(View.VISIBLE);
        shakeTipLabel.setVisibility(View.VISIBLE);

        clickList.add(shakeGroup);
        clickList.add(shakeLiveView);
        clickList.add(shakeTipLabel);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming also requires isShowing; viewWillAppear does not.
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
