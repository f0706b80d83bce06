/*
 * Extends HighlightScreenAdView for a NativeAd2 with an optional coupon panel and an optional
 * shake control, both set up in onViewCreated after the base class finishes. Revealed views are
 * appended to the inherited clickList. shakeEnabled, set only when shake is turned on, gates the
 * hold reset in onResume and viewWillAppear.
 */
package ya.b.y0.yg.yq.yt.live;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import adsdk.engine.ad.behavior.AdBehaviorHelper;
import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.coupon.ThemedFrameLayout;
import app.ad.screen.highlight.HighlightScreenAdView;

public class CouponMatchShakeAd extends HighlightScreenAdView<NativeAd2> {

    public boolean shakeEnabled;

    public CouponMatchShakeAd(Context context, NativeAd2 wrapper, AdViewReadyListener listener) {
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

        // The panel needs both coupon info and a non-null view from createCouponView; otherwise
        // couponMatchGroup keeps its prior visibility and stays out of clickList.
        if (nativeAd.getCouponInf() != null) {
            ThemedFrameLayout couponView = nativeAd.createCouponView(getContext(), 402);
            if (couponView != null) {
                couponMatchGroup.addView(couponView);

                clickList.add(couponView);
                clickList.add(couponMatchGroup);
                couponMatchGroup.setVisibility(View.VISIBLE);
            }
        }

        // Any nonzero value, negative included, goes on to enable shake.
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
        // Resuming clears the hold only while the ad is showing, whereas viewWillAppear clears it
        // whenever shake is on.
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
