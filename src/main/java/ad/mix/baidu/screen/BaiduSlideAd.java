/*
 * Shows a BaiduScreenAdSource in the MixScreenDualVerticalAdView layout, adding only the Baidu
 * default icon and logo resources. Rendering and appearance handling come from the base class.
 */
package ad.mix.baidu.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class BaiduSlideAd extends MixScreenDualVerticalAdView<BaiduScreenAdSource> {

    public boolean appeared = false;

    public BaiduSlideAd(Context context, BaiduScreenAdSource adItem, AdViewReadyListener listener) {
        super(context, adItem, listener);
    }


    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_baidu;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_bd;
    }

    @Override
    public void viewAppear() {
        // The override only delegates, so appearance behaves exactly as in the base view.
        super.viewAppear();

    }
}
