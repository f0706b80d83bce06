package app.ads.nativevideo;

import android.content.Context;

import ya.b.y0.ya.yh.splash.SplashAd2;
import ad.splash.view.SplashViewListener;
import app.ad.mix.render.self.view.splash.SplashMixAdView;

/**
 * Splash-style view over a SplashAd2; all layout and listener wiring is inherited from
 * SplashMixAdView.
 */
public class VideoNativeAdView extends SplashMixAdView<SplashAd2> {
    /**
     * 基本的展示View
     *
     * @param context  上下文
     * @param nativeAd 广告数据
     * @param listener 加载监听
     */
    public VideoNativeAdView(Context context, SplashAd2 nativeAd, SplashViewListener listener) {
        super(context, nativeAd, listener);
    }
}
