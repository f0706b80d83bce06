/*
 * Builds a native feed ad view on NativeAdViewBase, using fields that base provides. After the
 * base has built its views, it shows the ad's own logo bitmap 11dp tall in the bottom-end corner.
 * When the ad's sensitivity is positive, it also shows the shake view and makes it clickable.
 */
package app.ad.core.sdk.jd.feed.plain;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.NativeAdViewBase;

public class JdNativeShakeAd extends NativeAdViewBase<NativeAd2> {
    public JdNativeShakeAd(Context context, NativeAd2 nativeAd, AdViewReadyListener callBack) {
        super(context, nativeAd, callBack);
    }

    @Override
    public int defaultLogo() {
        // Resource id 0 names no drawable, so the logo comes from the ad's bitmap in onViewCreated
        // instead.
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
        // Margins are raw pixels, while the 11dp height is converted with dp2px.
        params.setMargins(0, 0, 10, 10);
        logoView.setLayoutParams(params);
        // Keeps the bitmap's aspect ratio, so the WRAP_CONTENT width follows from the fixed
        // height.
        logoView.setAdjustViewBounds(true);

        // Zero or negative sensitivity leaves the shake view as the base set it and out of
        // clickList.
        if (this.nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }
}
