package com.alimm.tanx.core.ad.ad.feed;

import com.alimm.tanx.core.ad.view.TanxAdView;

// Stand-in for the Tanx (Alimama) ad SDK's feed interaction listener (com.alimm.tanx.core).
public interface ITanxFeedInteractionListener {
    void onAdShow(ITanxFeedAd ad);

    void onAdClicked(TanxAdView view, ITanxFeedAd ad);

    void onAdDislike();

    void onAdClose();

    void onExposureCommitSuccess(ITanxFeedAd ad);

    void onClickCommitSuccess(ITanxFeedAd ad);
}
