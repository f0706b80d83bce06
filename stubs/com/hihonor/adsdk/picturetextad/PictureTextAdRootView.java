package com.hihonor.adsdk.picturetextad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;

import java.util.List;

import standin.StandInAds;

// Stand-in for the Honor ad SDK's feed ad root view (com.hihonor.adsdk): reports the ad shown when on screen and
// clicked when a registered view is tapped.
public class PictureTextAdRootView extends FrameLayout {
    private PictureTextExpressAd ad;

    public PictureTextAdRootView(Context context) {
        super(context);
    }

    public PictureTextAdRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAd(PictureTextExpressAd ad) {
        this.ad = ad;
        if (isAttachedToWindow()) ad.onViewShown();
        else StandInAds.onShown(this, () -> {
            if (this.ad != null) this.ad.onViewShown();
        });
    }

    public void registerViewForInteraction(List<View> clickViews) {
        StandInAds.onClick(() -> {
            if (ad != null) ad.onViewClicked(this);
        }, clickViews);
    }
}
