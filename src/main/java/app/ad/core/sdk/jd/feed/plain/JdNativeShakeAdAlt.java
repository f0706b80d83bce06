/*
 * Builds a native feed ad view on DualBannerView, using fields that base provides. Once the base
 * views exist, it sets the ad's logo bitmap 11dp tall in the bottom-end corner. When the ad's
 * sensitivity is positive, it shows the shake view and adds it to clickList.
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
import app.ad.banner.view.DualBannerView;

public class JdNativeShakeAdAlt extends DualBannerView<NativeAd2> {
    public JdNativeShakeAdAlt(Context context, NativeAd2 nativeAd, AdViewReadyListener callBack) {
        super(context, nativeAd, callBack);
    }

    @Override
    public int defaultLogo() {
        // Resource id 0 names no drawable, so the logo comes only from the ad's bitmap.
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
        // Margins are raw pixels, unlike the 11dp height passed through dp2px.
        params.setMargins(0, 0, 10, 10);
        logoView.setLayoutParams(params);
        // The width is derived from the bitmap's aspect ratio at the fixed height.
        logoView.setAdjustViewBounds(true);

        // Sensitivity of 0 or below skips this, so the shake view is not made visible or clickable
        // here.
        if (this.nativeAd.commonParams().getAdSensitivity() > 0) {
            shakeView.setVisibility(View.VISIBLE);
            clickList.add(shakeView);
        }
    }
}
