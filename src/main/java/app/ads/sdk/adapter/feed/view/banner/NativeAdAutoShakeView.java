/*
 * Builds a native ad view on NativeAdViewBase that puts the ad's remote logo in the bottom end
 * corner. When the ad supports shaking, it shows the shake view and adds it to the clickable
 * views. The default icon and logo values come from the ad's behavior and format.
 */
package app.ads.sdk.adapter.feed.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.common.YYUtils;
import com.evveza.common.glide.YYImageUtil;

import app.ad.banner.view.NativeAdViewBase;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import ad.base.view.AdViewReadyListener;

public class NativeAdAutoShakeView extends NativeAdViewBase<NativeAdAttributes> {

    public NativeAdAutoShakeView(Context context, NativeAdAttributes nativeAd, AdViewReadyListener listener) {
        super(context, nativeAd, listener);
    }


    @Override
    public int defaultIcon() {
        return nativeAd.getAdBehavior();
    }

    @Override
    public int defaultLogo() {
        return nativeAd.getAdFormat();
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();

        // The logo image loads only when a URL exists, but the layout below is applied either way.
        if (!TextUtils.isEmpty(nativeAd.getLogoUrl())){
            YYImageUtil.loadImage(getContext(), nativeAd.getLogoUrl(), logoView);
        }
        // Height is fixed at 11dp and width wraps, so with adjustViewBounds the logo keeps its
        // aspect ratio at that height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, YYUtils.dp2px(11));
        params.gravity = Gravity.END | Gravity.BOTTOM;
        params.setMarginEnd(0);
        logoView.setLayoutParams(params);
        //设置此属性，图片会按自己的长宽特点适应进行拉伸
        logoView.setAdjustViewBounds(true);

        if (nativeAd.isSupportShake()) {
            shakeView.setVisibility(VISIBLE);
            // Unlike NativeAdShakeView, there is no check of the shared shakeDisabled flag here;
            // ad support alone turns shaking on.
            clickList.add(shakeView);
        }

    }
}
