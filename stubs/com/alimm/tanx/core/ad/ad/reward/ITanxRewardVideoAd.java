package com.alimm.tanx.core.ad.ad.reward;

import com.alimm.tanx.core.ad.ITanxAd;

// Stand-in for the Tanx (Alimama) ad SDK's reward video model (com.alimm.tanx.core).
public interface ITanxRewardVideoAd extends ITanxAd {
}
