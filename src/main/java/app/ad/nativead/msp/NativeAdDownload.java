/*
 * Shows a NativeComplianceAd in the NativeAdViewBase layout and, for download ads, adds the
 * compliance views. After the superclass registers interaction, the override reveals the privacy,
 * permission and intro views and hands each to the ad in its own one-element list so the ad can
 * bind them.
 */
package app.ad.nativead.msp;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.oppo.nativeload.NativeComplianceAd;

public class NativeAdDownload extends NativeAdViewBase<NativeComplianceAd> {

    public NativeAdDownload(Context context, NativeComplianceAd nativeAd2,
                            AdViewReadyListener viewReadyListener) {
        super(context, nativeAd2, viewReadyListener);
    }


    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_op;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_oppo;
    }

    @Override
    public void registerViewForInteraction(AdListener2 listener) {
        super.registerViewForInteraction(listener);

        // Only download ads that carry app info get the compliance views; in every other case the
        // three views keep whatever visibility the superclass left them with.
        if (nativeAd != null && nativeAd.commonParams().isDownload()) {
            if (nativeAd.getAppInfo() == null) {
                return;
            }
            appPrivacyView.setVisibility(VISIBLE);
            List<View> privacyView = new ArrayList<>();
            privacyView.add(appPrivacyView);

            appPermissionView.setVisibility(VISIBLE);
            List<View> permissionView = new ArrayList<>();
            permissionView.add(appPermissionView);

            appIntroView.setVisibility(VISIBLE);
            List<View> introView = new ArrayList<>();
            introView.add(appIntroView);

            nativeAd.bindComplianceViews(rootView.getContext(), privacyView, permissionView, introView);
        }
    }

}
