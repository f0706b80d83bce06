/*
 * Shows a BaiduScreenAdSource in the DualAcrossAdView screen layout, adding only the Baidu default
 * icon and logo resources. Rendering and click handling come from the base class.
 */
package ad.mix.baidu.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.DualAcrossAdView;

public class BaiduInteractiveAd extends DualAcrossAdView<BaiduScreenAdSource> {

    public boolean exposed = false;

    public BaiduInteractiveAd(Context context, BaiduScreenAdSource screenItem, AdViewReadyListener listener) {
        super(context, screenItem, listener);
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
        // Appearance handling is entirely the base class's; nothing Baidu-specific is added here.
        super.viewAppear();


    }



}
