/*
 * Wraps a loaded RewardAd as a RewardAdObject so the ad layer can show it, track it and settle
 * bids on it. showReward first lets the parent handle the caller's listener. It then installs a
 * RewardAdListener on the wrapped ad that forwards its events through this object's own callbacks,
 * and only then starts the ad. For DSP slots, bidding and identity queries read from the wrapped
 * ad; for other slots they defer to the parent. Methods that read the wrapped ad first check it
 * for null and return a fixed fallback.
 */
package app.ads.sdk.adapter.feed.reward.bidding;

import android.app.Activity;
import android.view.View;

import ad.config.AdManager2;
import ad.reward2.RewardAd;
import ad.reward2.RewardAdListener;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ads.adapter.NativeAdUtils;
import ad.callback.AdInteractionHelper;

import ad.reward.model.RewardAdObject;
import ad.callback.AdWrapper;
import ad.request.AdRequest2;

public class BiddingNativeAd extends RewardAdObject<RewardAd> implements AdWrapper {

    public BiddingNativeAd(RewardAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void showReward(Activity activity, ad.reward.model.RewardAdListener listener) {
        // The parent runs first, so its handling of the listener happens even when no ad is
        // wrapped and nothing is shown.
        super.showReward(activity, listener);
        if (nativeAd == null) {
            return;
        }
        // Only error, click, close, exposure and countdown-end events are forwarded. Render,
        // download, cache, progress, skip, auto-close and show leave empty bodies, so they produce
        // no event on this object.
        nativeAd.setRewardAdListener(new RewardAdListener() {
            @Override
            public void onAdRendered() {

            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onAdError(int code, String msg) {
                BiddingNativeAd.this.onAdError(code, msg);
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {
                BiddingNativeAd.this.onAdClick();
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onAdAutoClose() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoProgress(int progressInt) {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdClose() {
                BiddingNativeAd.this.onAdClose();
            }

            @Override
            public void onAdExposed() {
                BiddingNativeAd.this.onAdExposed();
            }

            @Override
            public void onCountDownEnd() {
                // onCountDownEnd is the event that grants the reward; the plain onAdShow does nothing.
                BiddingNativeAd.this.onReward();
            }
        });
        // Showing comes after the listener is set, so events fired during show reach the
        // forwarding listener.
        nativeAd.showAd();
    }

    /**
     * Size is not tracked here, so callers get 0 for both dimensions.
     */
    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isValid() {
        // With nothing wrapped the ad reports as not valid, so a missing ad is never treated as
        // ready.
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void viewWillAppear(View view) {
        // Each view lifecycle hook hands this wrapper to a matching AdInteractionHelper call; only
        // this one also passes the view.
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void biddingFail(int winPrice, int winReason, String winCpName, BiddingReportBean info) {
        if (nativeAd == null) {
            return;
        }
        // The loss reason is narrowed to two values. A winReason of 2 is passed on as 2, and
        // anything else, for example 0, 3 or -1, is reported as 1.
        if (winReason == 2) {
            nativeAd.notifyLoss(winPrice, 2, winCpName);
        } else {
            nativeAd.notifyLoss(winPrice, 1, winCpName);
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(price);
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null) {
            return false;
        }
        // True when the API manager judges this wrapper's cp and the wrapped ad's cp to be the
        // same provider.
        return AdManager2.getApiManager().isSameCp(getCp(), nativeAd.getCp());
    }

    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null) {
            return false;
        }
        // Depends only on this wrapper's cp; the wrapped ad is checked just so the answer is false
        // when it is absent.
        return AdManager2.getApiManager().isSecondPrice(getCp());
    }

    @Override
    public String getRequestPlaceId() {
        // For a DSP slot, the wrapped ad's info tag serves as the place id, and an empty string is
        // returned when no ad is wrapped.
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getRequestPlaceId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getInfoTag();
    }

    @Override
    public String getRealRequestId() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getRealRequestId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getRealRequestId();
    }

    @Override
    public String getAbsCp() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAbsCp();
        }
        // Unlike the other DSP branches, this reads the slot's own config rather than the wrapped
        // ad, and returns an empty string when the content item or its config is missing.
        if (nativeAdSlot.adContentItem == null || nativeAdSlot.adContentItem.config == null) {
            return "";
        }
        return nativeAdSlot.adContentItem.config.cp;
    }

    @Override
    public int getAdPriceWeight() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAdPriceWeight();
        }
        // A weight of 100 is the fallback when no ad is wrapped.
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public int getAdSensitivity() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.getAdSensitivity();
        }
        // For a DSP slot, sensitivity comes from the wrapped ad's bid floor, with 100 as the
        // fallback.
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getBidFloor();
    }

    @Override
    public boolean isBidding() {
        if (NativeAdUtils.isNotDspSlot(nativeAdSlot)) {
            return super.isBidding();
        }
        // With no wrapped ad, a DSP slot is still reported as bidding.
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.isBidding();
    }
}
