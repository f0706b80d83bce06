/*
 * Shows a BaiduScreenAdSource through NativeAdViewBase, adding only the Baidu default icon and
 * logo resources. Binding and listener handling stay in the base class.
 */
package ad.mix.baidu.banner;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import ad.mix.baidu.screen.BaiduScreenAdSource;
import app.ad.banner.view.NativeAdViewBase;

public class BaiduFlipAd extends NativeAdViewBase<BaiduScreenAdSource> {

    public BaiduFlipAd(Context context, BaiduScreenAdSource bannerItem, AdViewReadyListener listener) {
        super(context, bannerItem, listener);
    }

    @Override
    public void onViewCreated() {
        // The override only delegates, so view creation behaves exactly as in NativeAdViewBase.
        super.onViewCreated();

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
