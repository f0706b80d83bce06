/*
 * Native ad view built on NativeAdViewBase that gives the Honor logo and the shared default icon
 * as its image resources. After the parent builds the view, an ad whose common behavior value is
 * 12 has its normal button hidden, and the Honor button is shown and added to clickList.
 */
package app.ad.core.platform.honor.nativead.button;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import ad.base.view.AdViewReadyListener;
import app.ad.banner.view.NativeAdViewBase;

public class NativeButtonAd extends NativeAdViewBase<NativeAd2> {


    public NativeButtonAd(Context context, NativeAd2 nativeAd, AdViewReadyListener clickListener) {
        super(context, nativeAd, clickListener);
    }

    @Override
    public int defaultLogo() {
        return R.mipmap.yyad_logo_com_honor;
    }

    @Override
    public int defaultIcon() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * 可重写实现自己的样式
     */
    @Override
    public void onCreateView() {
        // The parent runs first so its view setup is in place before the button visibility below
        // is changed.
        super.onCreateView();

        //下载类广告，用荣耀下载按钮替换普通按钮
        if (nativeAd.commonParams().getBehavior() == 12) {
            buttonView.setVisibility(View.GONE);
            buttonHonor.setVisibility(View.VISIBLE);
            clickList.add(buttonHonor);
        }

    }


}
