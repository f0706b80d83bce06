/*
 * Shows a Tanx feed ad in the 203 banner layout with its own shake view. onCreateView looks up the
 * shake view. onViewCreated then places the logo, reveals the shake view for ads with positive
 * sensitivity, and binds the SDK ad to the root view. The shake state then controls whether appear
 * and resume release the reader activity's evoke hold.
 */
package app.ad.tanx.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.alimm.tanx.core.ad.view.TanxAdView;
import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.BaseBanner203View;
import app.ad.tanx.feed.TanxFeedAdView;

/**
 * @Description: TanX Banner 广告视图
 *
 */
public class ShakeBannerAd extends BaseBanner203View<TanxFeedAdView> {

    /**
     * Found in onCreateView, which has to run before onViewCreated, or showing it for a
     * shake-enabled ad fails on null.
     */
    public ShakeViewWithoutSensor shakeView;
    /**
     * True only after onViewCreated sees a sensitivity above zero.
     */
    public boolean shakeEnabled;

    public ShakeBannerAd(Context context, TanxFeedAdView nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public void onCreateView() {
        super.onCreateView();
        shakeView = findViewById(R.id.ad_mix_banner_203_shake);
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
    public void onViewCreated() {
        super.onViewCreated();
        // Skips the remote logo when its URL is empty.
        if (!TextUtils.isEmpty(this.nativeAd.getLogoUrl())) {
            YYImageUtil.loadImage(getContext(), this.nativeAd.getLogoUrl(), logoView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                YYUtils.dp2px(11));
        // The logo sits in the bottom-end corner at 11dp high, and adjustViewBounds scales its
        // width to match.
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        logoView.setAdjustViewBounds(true);
        if (this.nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeEnabled = true;
            shakeView.setVisibility(View.VISIBLE);
            // The shake view joins clickList, so it counts as a click target.
            clickList.add(shakeView);
        }
        // rootView has to be a TanxAdView for this cast to succeed.
        this.nativeAd.bindAdView((TanxAdView) rootView);
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (shakeEnabled) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeEnabled) {
            // A resume while the banner is hidden does not touch the hold.
            if (isShowing) {
                AdBehaviorHelper.setReadActivityEvokeHold(false);
            }
        }
    }
}
