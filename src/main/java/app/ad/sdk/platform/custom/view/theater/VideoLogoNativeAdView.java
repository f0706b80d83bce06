/*
 * Landscape insert view that uses the default video icon and, once the base view is built, shows
 * the ad's own logo bitmap.
 */
package app.ad.sdk.platform.custom.view.theater;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.BaseLandscapeInsertView;

public class VideoLogoNativeAdView extends BaseLandscapeInsertView<NativeAd2> {
    public VideoLogoNativeAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public void onViewCreated() {
        // The super call runs before logoView and rootView are used; a null ad leaves the logo
        // untouched.
        super.onViewCreated();
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 == null) {
            return;
        }
        logoView.setImageBitmap(nativeAd2.getLogoBitmap(rootView.getContext()));

    }

    @Override
    public int defaultLogo() {
        // Returns 0 rather than a resource id; the logo comes from the ad bitmap set in
        // onViewCreated.
        return 0;
    }
}
