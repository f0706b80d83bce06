/*
 * Highlight-screen pendant ad view on HighlightScreenAdView with fixed icon and logo resources.
 * onViewCreated reveals adPendant and loads the ad's pendant image into it when a URL exists.
 * refreshOnAppear lets viewWillAppear and onResume clear the read-activity evoke hold through
 * AdBehaviorHelper, onResume only while isShowing.
 */
package ya.b.y0.yg.ye.yf.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.HighlightScreenAdView;

public class PendantAdViewV3 extends HighlightScreenAdView<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public PendantAdViewV3(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
        // Base setup runs first; a null or empty pendant URL leaves adPendant untouched.
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            adPendant.setVisibility(VISIBLE);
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
        // There is no isShowing test on this path, so any appear with the flag set clears the
        // hold.
        if (refreshOnAppear) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }
}
