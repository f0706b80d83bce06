/*
 * Pendant ad view on DualAcrossAdView with fixed icon and logo resources. After base setup it
 * shows pendantView and loads the ad's pendant image into it if a URL is present. When
 * refreshOnAppear is true, viewWillAppear always clears the read-activity evoke hold through
 * AdBehaviorHelper, and onResume clears it only while the view is showing.
 */
package ya.b.y0.yg.ye.yf.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.DualAcrossAdView;

public class PendantAdView extends DualAcrossAdView<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public PendantAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
        super(context, nativeAd, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_gdt;
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_gdt;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnAppear && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            // The view is made visible only on this path; without a URL the base's visibility
            // stands.
            pendantView.setVisibility(VISIBLE);
            // With the URL "p.gif" the GIF loader runs; "p.png" or an uppercase "P.GIF" goes to
            // loadImage.
            if (url.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getContext(), url, pendantView, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getContext(), url, pendantView, R.mipmap.yyad_default_screen);
            }
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (refreshOnAppear) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
