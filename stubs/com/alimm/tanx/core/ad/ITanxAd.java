package com.alimm.tanx.core.ad;

import com.alimm.tanx.core.ad.bean.BidDto;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;

// Stand-in for the Tanx (Alimama) ad SDK's base ad (com.alimm.tanx.core).
public interface ITanxAd {
    BidDto getBidInfo();

    TanxBiddingInfo getBiddingInfo();

    void setBiddingResult(TanxBiddingInfo info);

    void destroy();
}
