/*
 * Theater view that, like the landscape insert view, uses the default video icon and the ad's logo
 * bitmap, then pins the logo to the bottom end corner at a height of 15 dp.
 */
package app.ad.sdk.platform.custom.view.theater;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.zenvorio.common.Util;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import ad.view.mix.TheaterAdView;

public class VideoNativeAdView extends TheaterAdView<NativeAd2> {

    public VideoNativeAdView(Context context, NativeAd2 nativeAd2, AdViewReadyListener readyListener) {
        super(context, nativeAd2, readyListener);
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_video_icon_default;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        NativeAd2 nativeAd2 = this.nativeAd;
        if (nativeAd2 == null) {
            return;
        }
        logoView.setImageBitmap(nativeAd2.getLogoBitmap(rootView.getContext()));
        // Width wraps content and height is fixed at 15 dp; with adjustViewBounds set below, the
        // width follows the bitmap's aspect ratio.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                YYUtils.dp2px(15.0F)  // 设置高度为15dp
        );
        params.gravity = Gravity.END | Gravity.BOTTOM;  // 设置右下角
        // Only the right margin is set, to 8 dp, using a different dp2px helper from the one used
        // for the height.
        params.setMargins(0, 0, Util.Size.dp2px(8.0F), 0);  // 可以根据需要调整边距

        logoView.setLayoutParams(params);

        logoView.setAdjustViewBounds(true);
    }

    @Override
    public int defaultLogo() {
        return 0;
    }

}
