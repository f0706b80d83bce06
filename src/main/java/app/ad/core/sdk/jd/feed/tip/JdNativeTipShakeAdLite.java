/*
 * Builds a dual vertical screen ad view on MixScreenDualVerticalAdView, using fields that base
 * provides. After the base has built its views, it places the ad's logo bitmap 11dp tall in the
 * bottom-end corner. For any sensitivity other than 0, it shows the shake group, shake view and
 * shake tip and registers all three for clicks.
 */
package app.ad.core.sdk.jd.feed.tip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class JdNativeTipShakeAdLite extends MixScreenDualVerticalAdView<NativeAd2> {
    public JdNativeTipShakeAdLite(Context context, NativeAd2 nativeAd, AdViewReadyListener callBack) {
        super(context, nativeAd, callBack);
    }

    @Override
    public int defaultLogo() {
        // Resource id 0 names no drawable; the ad's own bitmap is used instead.
        return 0;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (nativeAd == null) return;
        logoView.setImageBitmap(nativeAd.getLogoBitmap(rootView.getContext()));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                YYUtils.dp2px(11.0f));
        params.gravity = Gravity.BOTTOM | Gravity.END;
        // Margins are raw pixels, while the height is 11dp converted by dp2px.
        params.setMargins(0, 0, 10, 10);
        logoView.setLayoutParams(params);
        // Lets the WRAP_CONTENT width follow the bitmap's aspect ratio.
        logoView.setAdjustViewBounds(true);

        // A sensitivity of exactly 0 leaves the shake views hidden from this code; negative values
        // still show them.
        if (this.nativeAd.commonParams().getAdSensitivity() == 0) return;

        shakeGroup.setVisibility(View.VISIBLE);
        shakeView.setVisibility(View.VISIBLE);
        shakeTip.setVisibility(View.VISIBLE);
        // Registers all three shake views as click targets.
        clickList.add(shakeGroup);
        clickList.add(shakeView);
        clickList.add(shakeTip);
    }
}
