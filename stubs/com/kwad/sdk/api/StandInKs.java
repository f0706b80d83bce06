// Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which cannot be had: no network, one plain ad per request.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.Collections;
import java.util.List;

/** The stand-in load manager and its plain ads: each load answers on the main thread with one ad, or an error for a scene without a position id. */
final class StandInKs implements KsLoadManager {
    static final KsLoadManager LOAD_MANAGER = new StandInKs();
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The plain eCPM (cents) every stand-in ad carries. */
    static final int ECPM = 100;

    private interface ErrorSink {
        void onError(int code, String msg);
    }

    private static boolean fails(KsScene scene, ErrorSink sink) {
        if (scene == null || scene.getPosId() <= 0) {
            MAIN.post(() -> sink.onError(40003, "posId is invalid"));
            return true;
        }
        return false;
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        if (fails(scene, listener::onError)) return;
        MAIN.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new Ad(scene));
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        if (fails(scene, listener::onError)) return;
        List<KsRewardVideoAd> ads = Collections.singletonList(new Ad(scene));
        MAIN.post(() -> {
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        if (fails(scene, listener::onError)) return;
        List<KsFullScreenVideoAd> ads = Collections.singletonList(new Ad(scene));
        MAIN.post(() -> {
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        if (fails(scene, listener::onError)) return;
        MAIN.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new Ad(scene)));
        });
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        if (fails(scene, listener::onError)) return;
        MAIN.post(() -> listener.onNativeAdLoad(Collections.singletonList(new NativeAd(scene))));
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        if (fails(scene, listener::onError)) return;
        MAIN.post(() -> listener.onFeedAdLoad(Collections.singletonList(new Ad(scene))));
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        if (fails(scene, listener::onError)) return;
        MAIN.post(() -> listener.onDrawAdLoad(Collections.singletonList(new Ad(scene))));
    }

    static FrameLayout placeholder(Context context) {
        return standin.StandInAds.adFrame(context, Color.rgb(0x88, 0x55, 0x33));
    }

    static void addClose(FrameLayout view, Runnable onClose) {
        standin.StandInAds.addClose(view, onClose);
    }

    static void onAttached(View view, Runnable onShow) {
        standin.StandInAds.onAttached(view, onShow);
    }

    /** Full-screen ad over the activity: a click on it runs onClick, its close button removes it and runs onClose. */
    static void overlay(Activity activity, Runnable onClick, Runnable onClose) {
        standin.StandInAds.overlay(activity, Color.rgb(0x88, 0x55, 0x33), onClick, onClose);
    }

    /** What every plain ad shares: the scene it answers, its price and the bidding notices it heard. */
    static class Base implements KsBidAd {
        final KsScene scene;
        int bidEcpm;
        AdExposureFailedReason lossReason;

        Base(KsScene scene) {
            this.scene = scene;
        }

        @Override public int getECPM() { return ECPM; }

        @Override public void setBidEcpm(int ecpm) { bidEcpm = ecpm; }

        @Override public void reportAdExposureFailed(int status, AdExposureFailedReason reason) { lossReason = reason; }

        @Override public int getMaterialType() { return 2; }

        @Override public int getInteractionType() { return 1; }
    }

    /** Splash, reward, full screen, interstitial, feed and draw: shown as the placeholder, clicked on it, closed by its close button. */
    static class Ad extends Base implements KsSplashScreenAd, KsRewardVideoAd, KsFullScreenVideoAd, KsInterstitialAd, KsFeedAd, KsDrawAd {
        private RewardAdInteractionListener rewardListener;
        private FullScreenVideoAdInteractionListener fullScreenListener;
        private KsInterstitialAd.AdInteractionListener interstitialListener;
        private KsFeedAd.AdInteractionListener feedListener;
        private KsDrawAd.AdInteractionListener drawListener;

        Ad(KsScene scene) {
            super(scene);
        }

        @Override public boolean isAdEnable() { return true; }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            FrameLayout view = placeholder(context);
            boolean[] ended = new boolean[1];
            view.setOnClickListener(v -> listener.onAdClicked());
            addClose(view, () -> {
                if (ended[0]) return;
                ended[0] = true;
                listener.onSkippedAd();
            });
            onAttached(view, () -> {
                listener.onAdShowStart();
                MAIN.postDelayed(() -> {
                    if (ended[0]) return;
                    ended[0] = true;
                    listener.onAdShowEnd();
                }, 5000);
            });
            return view;
        }

        @Override public void setRewardAdInteractionListener(RewardAdInteractionListener listener) { rewardListener = listener; }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            RewardAdInteractionListener l = rewardListener;
            overlay(activity, () -> { if (l != null) l.onAdClicked(); }, () -> {
                if (l == null) return;
                l.onVideoPlayEnd();
                l.onRewardVerify();
                l.onPageDismiss();
            });
            if (l != null) l.onVideoPlayStart();
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            fullScreenListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            FullScreenVideoAdInteractionListener l = fullScreenListener;
            overlay(activity, () -> { if (l != null) l.onAdClicked(); }, () -> {
                if (l == null) return;
                l.onVideoPlayEnd();
                l.onPageDismiss();
            });
            if (l != null) l.onVideoPlayStart();
        }

        @Override public void setAdInteractionListener(KsInterstitialAd.AdInteractionListener listener) { interstitialListener = listener; }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            KsInterstitialAd.AdInteractionListener l = interstitialListener;
            overlay(activity, () -> { if (l != null) l.onAdClicked(); }, () -> {
                if (l == null) return;
                l.onAdClosed();
                l.onPageDismiss();
            });
            if (l != null) l.onAdShow();
        }

        @Override public void setAdInteractionListener(KsFeedAd.AdInteractionListener listener) { feedListener = listener; }

        @Override public void setVideoPlayConfig(KsAdVideoPlayConfig config) { }

        @Override
        public View getFeedView(Context context) {
            FrameLayout view = placeholder(context);
            view.setOnClickListener(v -> { if (feedListener != null) feedListener.onAdClicked(); });
            addClose(view, () -> { if (feedListener != null) feedListener.onDislikeClicked(); });
            onAttached(view, () -> { if (feedListener != null) feedListener.onAdShow(); });
            return view;
        }

        @Override public void setAdInteractionListener(KsDrawAd.AdInteractionListener listener) { drawListener = listener; }

        @Override
        public View getDrawView(Context context) {
            FrameLayout view = placeholder(context);
            view.setOnClickListener(v -> { if (drawListener != null) drawListener.onAdClicked(); });
            onAttached(view, () -> {
                if (drawListener == null) return;
                drawListener.onAdShow();
                drawListener.onVideoPlayStart();
            });
            return view;
        }
    }

    /** A self-rendered ad: shown when its registered container is attached, clicked through the registered views. */
    static class NativeAd extends Base implements KsNativeAd, KsImage {
        NativeAd(KsScene scene) {
            super(scene);
        }

        @Override public String getAdDescription() { return "Ad " + scene.getPosId(); }

        @Override public String getAppIconUrl() { return getImageUrl(); }

        @Override public String getAppName() { return "Ad " + scene.getPosId(); }

        @Override public String getAppPackageName() { return null; }

        @Override public long getAppPackageSize() { return 0; }

        @Override public String getAppPrivacyUrl() { return null; }

        @Override public String getAppVersion() { return null; }

        @Override public String getCorporationName() { return null; }

        @Override public String getPermissionInfoUrl() { return null; }

        @Override public String getIntroductionInfoUrl() { return null; }

        @Override public List<KsImage> getImageList() { return Collections.singletonList(this); }

        @Override public KsImage getVideoCoverImage() { return null; }

        @Override public int getVideoWidth() { return 0; }

        @Override public int getVideoHeight() { return 0; }

        @Override public View getVideoView(Context context, KsAdVideoPlayConfig config) { return placeholder(context); }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
            if (listener == null) return;
            if (clickViews != null) {
                for (View v : clickViews) v.setOnClickListener(c -> listener.onAdClicked(c, this));
            }
            if (container != null) onAttached(container, () -> listener.onAdShow(this));
        }

        @Override public int getWidth() { return 1280; }

        @Override public int getHeight() { return 720; }

        @Override public String getImageUrl() { return "standin://kuaishou/" + scene.getPosId(); }

        @Override public boolean isValid() { return true; }
    }
}
