package com.elravo.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.StandInAds;

// Stand-in for the Huichuan (UC Noah) ad SDK's media view (com.elravo.api): shows the ad's placeholder.
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd ad) {
        removeAllViews();
        if (ad != null) addView(StandInAds.placeholder(getContext()));
    }
}
