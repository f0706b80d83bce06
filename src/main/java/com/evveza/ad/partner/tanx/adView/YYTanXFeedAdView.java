package com.evveza.ad.partner.tanx.adView;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root container a Tanx feed ad is laid out in when the ad brings no root view of its own, as the
 * other networks' native containers are for theirs.
 */
public class YYTanXFeedAdView extends FrameLayout {

    /**
     * With only this constructor, the view can be created from code but not inflated from an XML
     * layout.
     */
    public YYTanXFeedAdView(Context context) {
        super(context);
    }
}
