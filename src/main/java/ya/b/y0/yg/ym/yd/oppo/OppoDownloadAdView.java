/*
 * Highlight-screen view for NativeComplianceAd that, on top of the base interaction registration,
 * shows the app privacy, permission and introduction views for download ads.
 * registerViewForInteraction runs the base registration first. It then picks the vertical or
 * horizontal set of inherited views, makes them visible and passes one view per category to the
 * ad's bindComplianceViews.
 */
package ya.b.y0.yg.ym.yd.oppo;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import java.util.ArrayList;
import java.util.List;

import ad.base.view.AdViewReadyListener;
import ad.error.model.AdListener2;
import app.ad.oppo.nativeload.NativeComplianceAd;
import app.ad.screen.highlight.HighlightScreenAdView;

public class OppoDownloadAdView extends HighlightScreenAdView<NativeComplianceAd> {

    public OppoDownloadAdView(Context context, NativeComplianceAd nativeAd, AdViewReadyListener viewReadyListener) {
        super(context, nativeAd, viewReadyListener);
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
    public void registerViewForInteraction(AdListener2 adListener) {
        super.registerViewForInteraction(adListener);
        // Compliance views appear only when the ad exists, is a download ad and has app info; the
        // null check comes first, so commonParams is never called on a null ad.
        if (nativeAd != null && nativeAd.commonParams().isDownload() && nativeAd.getAppInfo() != null) {
            List<View> appPrivacyList = new ArrayList<>();
            List<View> appPermissionList = new ArrayList<>();
            List<View> appIntroList = new ArrayList<>();
            // Vertical ads use the vertical view set. In either branch each list ends up holding
            // exactly one view, and the separator lines are made visible but not bound.
            if (nativeAd.isVerticalAd()) {
                verticalAppLine1.setVisibility(View.VISIBLE);
                verticalAppPrivacy.setVisibility(View.VISIBLE);
                appPrivacyList.add(verticalAppPrivacy);
                verticalAppPermission.setVisibility(View.VISIBLE);
                appPermissionList.add(verticalAppPermission);
                verticalAppLine2.setVisibility(View.VISIBLE);
                verticalAppIntroView.setVisibility(View.VISIBLE);
                appIntroList.add(verticalAppIntroView);
            } else {
                appLine2.setVisibility(View.VISIBLE);
                privacyView.setVisibility(View.VISIBLE);
                appPrivacyList.add(privacyView);
                permissionView.setVisibility(View.VISIBLE);
                appPermissionList.add(permissionView);
                appLine3.setVisibility(View.VISIBLE);
                appIntroView.setVisibility(View.VISIBLE);
                appIntroList.add(appIntroView);
            }
            // Binding uses the context of the root view, not the context passed to the
            // constructor.
            nativeAd.bindComplianceViews(
                    rootView.getContext(), appPrivacyList, appPermissionList, appIntroList);
        }
    }
}
