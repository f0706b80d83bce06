/*
 * Extends DualLiveVerticalAdView for a LiveCouponAd with an animated left live button and an
 * optional shake control. onCreateView looks up the button, and onViewCreated then loads a GIF
 * into it and makes it clickable, so the base class must call onCreateView first. shakeEnabled,
 * set only when sensitivity is nonzero, gates the hold reset in onResume and viewWillAppear.
 */
package ya.b.y0.yg.yq.yt.live;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.response.LiveCouponAd;
import app.ad.screen.highlight.DualLiveVerticalAdView;

public class LiveShakeAd extends DualLiveVerticalAdView<LiveCouponAd> {

    public boolean shakeEnabled;
    /**
     * Null until onCreateView runs, and the cast throws if the id resolves to a view that is not
     * an AppCompatImageView.
     */
    public AppCompatImageView liveButtonLeft;

    public LiveShakeAd(Context context, LiveCouponAd wrapper, AdViewReadyListener listener) {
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
    public void onCreateView() {
        super.onCreateView();
        liveButtonLeft = (AppCompatImageView) findViewById(R.id.ad_mix_screen_dual_live_btn_left);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // With no ad, neither the live button nor shake is set up, and shakeEnabled stays false.
        if (nativeAd == null) {
            return;
        }

        // The same mipmap is passed both as the image and as the last argument.
        YYImageUtil.loadResGifImage(getContext(), R.mipmap.yyad_srceen_ad_live, liveButtonLeft, R.mipmap.yyad_srceen_ad_live);
        clickList.add(liveButtonLeft);

        if (nativeAd.commonParams().getAdSensitivity() == 0) {
            // 应对不敏感的广告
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
    public void onResume() {
        super.onResume();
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
