/*
 * Banner view on BaseBanner203View that adds a ShakeViewWithoutSensor lookup to the usual pendant
 * handling. onCreateView fetches shakeView from the inflated layout, and onViewCreated loads the
 * ad's pendant URL into adPendant. The resumeRefresh flag makes appearing and resuming clear the
 * read-activity evoke hold through AdBehaviorHelper.
 */
package ya.b.y0.yg.ye.yf.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.ShakeViewWithoutSensor;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.BaseBanner203View;

public class GdtShakeAdView extends BaseBanner203View<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean resumeRefresh;
    /**
     * Null until onCreateView runs, and still null afterwards if the layout has no view with that
     * id.
     */
    public ShakeViewWithoutSensor shakeView;

    public GdtShakeAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
    public void onCreateView() {
        super.onCreateView();
        shakeView = findViewById(R.id.ad_mix_banner_203_shake);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hold is cleared on resume only when the view is also showing.
        if (resumeRefresh && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void viewWillAppear() {
        super.viewWillAppear();
        if (resumeRefresh) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            adPendant.setVisibility(VISIBLE);
            // The suffix check is exact and case-sensitive, so "b.gif" uses the GIF loader and
            // "b.GIF" uses the static loader.
            if (url.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getContext(), url, adPendant, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getContext(), url, adPendant, R.mipmap.yyad_default_screen);
            }
        }
    }
}
