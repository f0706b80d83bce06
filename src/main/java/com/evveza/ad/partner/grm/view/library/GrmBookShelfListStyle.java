/*
 * List-style shelf ad view for a NativeAd2 that gives its layout id and default icon and logo. At
 * registration it builds a MediationViewBinder naming the title, description and either the media
 * or the image view of the same layout, stores it on rootView under
 * GrmUtils.GROMORE_BINDER_TAG_ID, and then calls the base registration.
 */
package com.evveza.ad.partner.grm.view.library;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.evveza.ad.R;
import com.evveza.ad.partner.grm.GrmUtils;

import ad.error.model.AdListener2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;
import ad.sdk.model.view.base.NativeAd2;

public class GrmBookShelfListStyle extends ListStyleAdView<NativeAd2> {

    public GrmBookShelfListStyle(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int layoutId() {
        return R.layout.ad_mix_book_shelf_list_style;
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
        // The builder is given the same layout id that layoutId returns, so the binder's view ids
        // refer to the inflated layout.
        MediationViewBinder.Builder builder = new MediationViewBinder.Builder(R.layout.ad_mix_book_shelf_list_style)
                .titleId(R.id.ad_mix_book_shelf_list_style_title)
                .descriptionTextId(R.id.ad_mix_book_shelf_list_style_desc);
        // Material type 2 binds the shared video container; every other value binds the list-style
        // image instead.
        if (nativeAd.commonParams().getMaterialType() == 2) {
            builder.mediaViewIdId(R.id.ad_mix_video_height_wrap_layout_video);
        } else {
            builder.mainImageId(R.id.ad_mix_book_shelf_list_style_image);
        }
        if (GrmUtils.isCustomADNAd(nativeAd.commonParams().getCp())) {
            // The logo container is added only when GrmUtils.isCustomADNAd is true for the cp.
            builder.logoLayoutId(R.id.ad_mix_book_shelf_list_style_logo);
        }
        // Tagging happens before the super call, so the binder is already on rootView when the
        // base class registers.
        rootView.setTag(GrmUtils.GROMORE_BINDER_TAG_ID, builder.build());

        super.registerViewForInteraction(listener);
    }
}
