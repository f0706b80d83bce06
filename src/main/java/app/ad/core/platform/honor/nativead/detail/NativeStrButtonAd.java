/*
 * Highlight-screen native ad view that returns the Honor logo and default icon resources. After
 * the parent's onCreateView, an ad whose behavior value is 12 has buttonStrView hidden and
 * buttonHonor shown and added to clickList. For any other behavior value the parent's button
 * layout is kept.
 */
package app.ad.core.platform.honor.nativead.detail;

import android.content.Context;
import android.view.View;

import com.evveza.ad.R;

import ad.sdk.model.view.base.NativeAd2;
import app.ad.screen.highlight.HighlightScreenAdView;
import ad.base.view.AdViewReadyListener;

public class NativeStrButtonAd extends HighlightScreenAdView<NativeAd2> {


    public NativeStrButtonAd(Context context, NativeAd2 nativeAd, AdViewReadyListener clickListener) {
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
        // The parent runs first so its view setup is in place before the button swap below.
        super.onCreateView();
        String behaviorStr = "荣耀插页广告，行为: " + nativeAd.commonParams().getBehavior() + " 是否是下载: " + (nativeAd.commonParams().getBehavior() == 12)
                + " 标题: " + getAdTitle() + " 描述: " + getAdDesc();
        //下载类广告，用荣耀下载按钮替换普通按钮
        if (nativeAd.commonParams().getBehavior() == 12) {
            buttonStrView.setVisibility(View.GONE);
            buttonHonor.setVisibility(View.VISIBLE);
            clickList.add(buttonHonor);
        }

    }
}
