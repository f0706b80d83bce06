/*
 * Shows a NativeAd2 in the CoverAdView cover layout and adds only the default icon and logo
 * mipmaps. Loading, layout and the ready listener stay in CoverAdView.
 */
package ad.baidu.nativead.feed;

import android.content.Context;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.mix.shelf.CoverAdView;

public class BaiduNativeFeedAdapter extends CoverAdView<NativeAd2> {
    public BaiduNativeFeedAdapter(Context context, NativeAd2 nativeAd2, AdViewReadyListener listener) {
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
