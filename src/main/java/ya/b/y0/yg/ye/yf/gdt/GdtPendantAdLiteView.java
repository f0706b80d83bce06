/*
 * Native ad view on NativeAdViewBase that gives fixed icon and logo resources and shows the ad's
 * pendant image in adPendant when the ad has a URL for it. While refreshOnAppear is true, both
 * viewWillAppear and onResume clear the read-activity evoke hold through AdBehaviorHelper; nothing
 * in this class sets that hold.
 */
package ya.b.y0.yg.ye.yf.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.NativeAdViewBase;

/**
 * GDT挂件的广告UI
 */
public class GdtPendantAdLiteView extends NativeAdViewBase<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public GdtPendantAdLiteView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
        // onResume also needs isShowing, so a hidden view that resumes leaves the hold alone.
        if (refreshOnAppear && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            adPendant.setVisibility(VISIBLE);
            // The suffix test is case-sensitive: "x.gif" takes the GIF loader, while "x.GIF" or
            // "x.gif?v=1" takes the static one.
            if (url.endsWith(".gif")) {
                YYImageUtil.loadResGifImage(getContext(), url, adPendant, R.mipmap.yyad_default_screen);
            } else {
                YYImageUtil.loadImage(getContext(), url, adPendant, R.mipmap.yyad_default_screen);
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
