/*
 * Shows a NativeAd2 in the ListStyleAdView list layout and adds only the default icon and logo
 * mipmaps. Loading, layout and the ready listener are all left to ListStyleAdView.
 */
package ad.baidu.nativead.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.ListStyleAdView;

public class BaiduNativeDrawAdapter extends ListStyleAdView<NativeAd2> {

    public BaiduNativeDrawAdapter(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
        super(context, nativeAd2, listener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bd;
    }
}
