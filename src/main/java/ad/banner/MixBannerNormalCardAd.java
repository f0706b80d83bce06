/*
 * Shows a NativeAd2 as a single-card banner on NativeAdViewBase and uses the same default icon and
 * logo as the other mix banners. onViewCreated runs the base setup and registers an interaction
 * callback that forwards only the loaded and shown events to AdResponseHelper. It then adopts the
 * ad's replacement root view if there is one and pins the card to the top and bottom of its
 * ConstraintLayout parent.
 */
package ad.banner;

import android.content.Context;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import ad.base.view.AdViewReadyListener;
import ad.callback.AdWrapper;
import ad.error.model.AdResponseHelper;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.banner.view.NativeAdViewBase;
import app.ad.insert.impl.InsertCallback;

public class MixBannerNormalCardAd extends NativeAdViewBase<NativeAd2> {

    public MixBannerNormalCardAd(Context context, NativeAd2 nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_mp;
    }

    @Override
    public void onViewCreated() {
        // The base setup runs first, and the steps below work on the view state it leaves.
        super.onViewCreated();
        registerViewForInteraction(new InsertCallback() {
            @Override
            public void onAdClick(AdWrapper response) {

            }

            @Override
            public void onAdClose(AdWrapper response) {

            }

            @Override
            public void onAdError(int code, String msg) {

            }

            @Override
            public void onAdExposed(AdWrapper response) {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdLoaded(AdWrapper adWrapper) {
                // Here this is the anonymous InsertCallback rather than the banner view, so the
                // helper receives the callback and the loaded wrapper.
                AdResponseHelper.handleAdEvent(this, adWrapper);
            }

            @Override
            public void onAdShown() {
                AdResponseHelper.handleListener(this);
            }
        });

        // A non-null replacement root from the ad takes over rootView; null leaves the current
        // root in place.
        View adView = this.nativeAd.getReplaceRootView();
        if (adView != null) {
            this.rootView = adView;
        }

        // If the card id is absent or its parent is not a ConstraintLayout, the cast or the
        // dereference throws; the exception is printed and the card's layout stays as inflated.
        try {
            CardView mCardView = (CardView) findViewById(R.id.ad_mix_banner_normal_card);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mCardView.getLayoutParams();
            // Constraining both top and bottom to the parent centers the card vertically under
            // ConstraintLayout's default bias, and the top margin is 8 dp converted to pixels.
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.topMargin = YYUtils.dp2px(8);
            // The edited params take effect only once they are set back on the card.
            mCardView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
