/*
 * Shows a BaiduScreenAdSource in the BaseMixtureView layout, adding only the Baidu default icon
 * and logo resources. Rendering and appearance handling come from the base class.
 */
package ad.mix.baidu.screen;

import android.content.Context;

import com.evveza.ad.R;

import ad.base.view.AdViewReadyListener;
import app.ad.screen.highlight.BaseMixtureView;

public class BaiduStaticAd extends BaseMixtureView<BaiduScreenAdSource> {

    public boolean appeared = false;

    public BaiduStaticAd(Context context, BaiduScreenAdSource screenItem, AdViewReadyListener listener) {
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
        // The override only delegates, so appearance behaves exactly as in BaseMixtureView.
        super.viewAppear();

    }
}
