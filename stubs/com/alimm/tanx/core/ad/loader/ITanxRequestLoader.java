package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

// Stand-in for the Tanx (Alimama) ad SDK's self-render (feed) loader (com.alimm.tanx.core).
public interface ITanxRequestLoader {
    void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener);

    <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    /** The feed request result. */
    interface ITanxRequestListener<T extends ITanxAd> {
        void onSuccess(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }

    /** Answers the bidding notice with the ads it covered. */
    interface OnBiddingListener<T extends ITanxAd> {
        void onResult(List<T> ads);
    }
}
