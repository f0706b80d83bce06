/*
 * Supplies the mipmap icon and logo resources for a NativeAd2 shown through CoverAdView, and
 * passes context, ad and ready listener unchanged to the parent constructor.
 */
package app.ad.gdt.feed.large;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

/**
 * 书架封面
 */
public class BookShelfCoverView extends CoverAdView<NativeAd2> {

    public BookShelfCoverView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
        super(context, ad, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_gdt;
    }
}
