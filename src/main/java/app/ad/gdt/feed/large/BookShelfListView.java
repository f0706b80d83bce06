/*
 * Supplies the mipmap icon and logo resources for a NativeAd2 shown through ListStyleAdView, and
 * passes context, ad and ready listener unchanged to the parent constructor.
 */
package app.ad.gdt.feed.large;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

/**
 * 书架列表
 */
public class BookShelfListView extends ListStyleAdView<NativeAd2> {

    public BookShelfListView(Context context, NativeAd2 ad, AdViewReadyListener readyListener) {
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
