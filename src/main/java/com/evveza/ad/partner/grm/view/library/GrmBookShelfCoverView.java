/*
 * Shelf-cover ad view for a NativeAd2 that supplies default icon and logo resources. At
 * registration it describes the cover layout's views to the mediation SDK through a
 * MediationViewBinder, attaches that binder to rootView, then hands off to CoverAdView's own
 * registration.
 */
package com.evveza.ad.partner.grm.view.library;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;
import ad.sdk.model.view.base.NativeAd2;

public class GrmBookShelfCoverView extends CoverAdView<NativeAd2> {

    public GrmBookShelfCoverView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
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
    public void registerViewForInteraction(AdListener2 listener) {
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_book_shelf_cover).titleId(R.id.ad_mix_book_shelf_cover_title);
        // Material type 2 binds the shared video container as the media view; any other value
        // binds the cover image, so exactly one of the two is set.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_book_shelf_cover_image);
        }
        // The logo container id is bound only when GrmUtils.isCustomADNAd returns true for the
        // ad's cp.
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            builder.logoLayoutId(R.id.ad_mix_book_shelf_cover_logo);
        }
        // The binder is tagged onto rootView before super.registerViewForInteraction runs, so it
        // is already present when the base registration proceeds.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());

        super.registerViewForInteraction(listener);
    }
}
