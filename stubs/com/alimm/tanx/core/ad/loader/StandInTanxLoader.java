package com.alimm.tanx.core.ad.loader;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoPlayer;
import com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashExpressAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.BidDto;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Part of the Tanx (Alimama) ad SDK stand-in: the loaders and the plain ads they answer with (title from the pid,
// bid 0: the request carries no price). Splash, interstitial and reward show the placeholder; feed binds a view.
public class StandInTanxLoader implements ITanxAdLoader, ITanxRequestLoader {
    private final Context context;

    public StandInTanxLoader(Context context) {
        this.context = context;
    }

    private TanxError check(TanxAdSlot slot) {
        if (!TanxCoreSdk.isInit()) return new TanxError(1002, "sdk not init");
        if (slot == null || StandInAds.isEmpty(slot.getPid())) return new TanxError(1003, "pid is empty");
        return null;
    }

    public void request(TanxAdSlot slot, ITanxRequestListener<ITanxFeedAd> listener) {
        StandInAds.post(() -> {
            TanxError error = check(slot);
            if (error != null) {
                listener.onError(error);
                return;
            }
            List<ITanxFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) ads.add(new FeedAd(slot.getPid()));
            listener.onSuccess(ads);
        });
    }

    /**
     * timeOutMs is ignored, and onTimeOut is never called by any load here; every load answers
     * with an ad or an error.
     */
    public void loadSplashAd(TanxAdSlot slot, OnAdLoadListener<ITanxSplashExpressAd> listener, long timeOutMs) {
        StandInAds.post(() -> {
            TanxError error = check(slot);
            if (error != null) listener.onError(error);
            else listener.onLoaded(Collections.<ITanxSplashExpressAd>singletonList(new SplashAd(context, slot.getPid())));
        });
    }

    public void loadRewardAd(TanxAdSlot slot, OnRewardAdLoadListener<ITanxRewardExpressAd> listener, long timeOutMs) {
        StandInAds.post(() -> {
            TanxError error = check(slot);
            if (error != null) {
                listener.onError(error);
                return;
            }
            RewardAd ad = new RewardAd(slot.getPid());
            listener.onLoaded(Collections.<ITanxRewardExpressAd>singletonList(ad));
            // The video is reported cached right after loading, with nothing downloaded.
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadTableScreenAd(TanxAdSlot slot, OnAdLoadListener<ITanxTableScreenExpressAd> listener, long timeOutMs) {
        StandInAds.post(() -> {
            TanxError error = check(slot);
            if (error != null) listener.onError(error);
            else listener.onLoaded(Collections.<ITanxTableScreenExpressAd>singletonList(new TableScreenAd(slot.getPid())));
        });
    }

    public <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener) {
        if (listener != null) StandInAds.post(() -> listener.onResult(ads));
    }

    private abstract static class Ad implements ITanxAd {
        final String pid;
        private final BidDto bid;
        private TanxBiddingInfo biddingInfo = new TanxBiddingInfo();

        Ad(String pid) {
            this.pid = pid;
            this.bid = new BidDto(new CreativeItem(StandInAds.title(pid)));
        }

        public BidDto getBidInfo() {
            return bid;
        }

        public TanxBiddingInfo getBiddingInfo() {
            return biddingInfo;
        }

        public void setBiddingResult(TanxBiddingInfo info) {
            biddingInfo = info;
        }

        public void destroy() {
        }
    }

    private static final class FeedAd extends Ad implements ITanxFeedAd {
        FeedAd(String pid) {
            super(pid);
        }

        public int getAdType() {
            return 10;
        }

        public void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView,
                                   ITanxFeedInteractionListener listener) {
            if (adView == null || listener == null) return;
            if (adView.getChildCount() == 0) adView.addView(StandInAds.placeholder(adView.getContext()));
            Runnable click = () -> listener.onAdClicked(adView, this);
            StandInAds.onClick(click, adView);
            StandInAds.onClick(click, clickViews);
            StandInAds.onClick(listener::onAdClose, closeView);
            StandInAds.onShown(adView, () -> {
                listener.onAdShow(this);
                listener.onExposureCommitSuccess(this);
            });
        }

        public ITanxFeedVideoPlayer getITanxVideoView(Context context) {
            return null;
        }
    }

    private static final class SplashAd extends Ad implements ITanxSplashExpressAd {
        private final Context context;
        private OnSplashAdListener listener;
        private View view;

        SplashAd(Context context, String pid) {
            super(pid);
            this.context = context;
        }

        public View getAdView() {
            if (view == null) {
                view = StandInAds.splashView(context, new StandInAds.SplashEvents() {
                    public void onShow() {
                        if (listener == null) return;
                        listener.onAdShow();
                        listener.onExposureCommitSuccess(SplashAd.this);
                    }

                    public void onClick() {
                        if (listener != null) listener.onAdClicked();
                    }

                    public void onSkip() {
                        if (listener != null) listener.onAdClosed();
                    }

                    public void onTimeOver() {
                        if (listener != null) listener.onAdFinish();
                    }
                });
            }
            return view;
        }

        public void setOnSplashAdListener(OnSplashAdListener listener) {
            this.listener = listener;
        }
    }

    private static final class RewardAd extends Ad implements ITanxRewardExpressAd, ITanxRewardVideoAd {
        private OnRewardAdListener listener;

        RewardAd(String pid) {
            super(pid);
        }

        public void showAd(Activity activity, VideoParam param) {
            if (activity == null) return;
            StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
                public void onShow() {
                    if (listener != null) listener.onAdShow(RewardAd.this);
                }

                public void onClick() {
                    if (listener != null) listener.onAdClicked(null, RewardAd.this);
                }

                public void onClose() {
                    if (listener == null) return;
                    listener.onVideoComplete();
                    listener.onRewardArrived(true, 0, Collections.<String, Object>emptyMap());
                    listener.onAdClose();
                }
            });
        }

        public void setOnRewardAdListener(OnRewardAdListener listener) {
            this.listener = listener;
        }
    }

    private static final class TableScreenAd extends Ad implements ITanxTableScreenExpressAd {
        private OnTableScreenAdListener listener;

        TableScreenAd(String pid) {
            super(pid);
        }

        public void showAd(Activity activity) {
            if (activity == null) return;
            StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
                public void onShow() {
                    if (listener != null) listener.onAdShow(TableScreenAd.this);
                }

                public void onClick() {
                    if (listener != null) listener.onAdClicked(null, TableScreenAd.this);
                }

                public void onClose() {
                    if (listener != null) listener.onAdClose();
                }
            });
        }

        public void setOnTableScreenAdListener(OnTableScreenAdListener listener) {
            this.listener = listener;
        }
    }
}
