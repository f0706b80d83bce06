/*
 * Dual-banner variant of the pendant ad view: it returns fixed icon and logo resources and, after
 * the base builds the layout, loads the ad's pendant URL into pendantView. The refreshOnAppear
 * flag decides whether appearing or resuming clears the read-activity evoke hold through
 * AdBehaviorHelper.
 */
package ya.b.y0.yg.ye.yf.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.banner.view.DualBannerView;

/**
 * GDT的挂件广告
 */
public class GdtPendantAdView extends DualBannerView<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public GdtPendantAdView(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
        // Base setup comes first; a null or empty URL skips the block, and pendantView keeps
        // whatever visibility the base gave it.
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            pendantView.setVisibility(VISIBLE);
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
        // Unlike onResume, there is no isShowing check here, so each appear with the flag set
        // clears the hold.
        if (refreshOnAppear) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
