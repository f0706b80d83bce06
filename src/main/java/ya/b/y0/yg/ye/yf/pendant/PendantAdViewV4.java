/*
 * Pendant ad view on MixScreenDualVerticalAdView that returns fixed icon and logo resources and
 * shows the ad's pendant image in pendantView. The refreshOnAppear flag controls clearing of the
 * read-activity evoke hold through AdBehaviorHelper: the hold is cleared on every appear, and on
 * resume only while isShowing.
 */
package ya.b.y0.yg.ye.yf.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.MixScreenDualVerticalAdView;

public class PendantAdViewV4 extends MixScreenDualVerticalAdView<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public PendantAdViewV4(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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

        // The URL is read after super.onViewCreated(); a null or empty value skips the whole
        // block, so pendantView is neither shown nor loaded.
        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            pendantView.setVisibility(VISIBLE);
            // The suffix test is case-sensitive: "q.gif" goes to loadResGifImage, while "q.webp"
            // or "q.GIF" goes to loadImage.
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
