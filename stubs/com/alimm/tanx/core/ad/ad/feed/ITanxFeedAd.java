package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;

import java.util.List;

// Stand-in for the Tanx (Alimama) ad SDK's feed ad (com.alimm.tanx.core).
public interface ITanxFeedAd extends ITanxAd {
    /** 10/12 image, 11/13 video. */
    int getAdType();

    void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener);

    /** The video player of a video ad, or null. */
    ITanxFeedVideoPlayer getITanxVideoView(Context context);
}
