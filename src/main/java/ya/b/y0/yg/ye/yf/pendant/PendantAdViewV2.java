/*
 * Pendant ad view on BaseMixtureView: it reports fixed icon and logo resources and fills
 * pendantView from the ad's pendant URL once the base has built the view. refreshOnAppear decides
 * whether appearing or resuming clears the read-activity evoke hold through AdBehaviorHelper.
 */
package ya.b.y0.yg.ye.yf.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.evveza.ad.R;
import com.evveza.common.glide.YYImageUtil;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import adsdk.engine.ad.behavior.AdBehaviorHelper;
import app.ad.screen.highlight.BaseMixtureView;

public class PendantAdViewV2 extends BaseMixtureView<NativeAd2> {
    /** 为true时，视图出现或恢复显示时调用 setRefreshPaused(false) */
    public boolean refreshOnAppear;

    public PendantAdViewV2(Context context, NativeAd2 nativeAd, AdViewReadyListener readyListener) {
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
        // Both conditions must hold: with refreshOnAppear true but isShowing false, resuming
        // leaves the hold as it was.
        if (refreshOnAppear && isShowing) {
            AdBehaviorHelper.setReadActivityEvokeHold(false);
        }
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        String url = nativeAd.getPendantUrl();
        if (!TextUtils.isEmpty(url)) {
            pendantView.setVisibility(VISIBLE);
            // Only the exact lowercase ".gif" ending picks the GIF loader; every other non-empty
            // URL goes to loadImage.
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
