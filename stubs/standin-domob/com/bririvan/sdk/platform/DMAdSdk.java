package com.bririvan.sdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.common.config.DMConfig;
import com.bririvan.sdk.common.interfaces.ConfigInterface;
import com.bririvan.sdk.platform.bean.ShakeInfo;
import com.bririvan.sdk.platform.interfaces.PlatformAdTemplate;
import com.bririvan.sdk.platform.interfaces.ad.DMLoadTemplateAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMSplashAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.bririvan.sdk.platform.interfaces.nativead.DMLoadNativeAdListener;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import java.util.Collections;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Domob ad SDK's entry point DMAdSdk (com.bririvan.sdk.platform). The in-tree DMAdSdk and the
// partial SDK behind it (ChannelManager, its own ad exchange and protobuf, device, report, players) stay out of
// the build. A load answers with one plain ad: title from the code id, price 0 (the request carries none);
// it fails through the listener before init or without a code id. Template ads render on startRender
// (reward videos right after load), then show through standin.StandInAds. No network.
// Kept under stubs/standin-domob/ (not stubs/com/...): the pom's exclude of the in-tree file of the same path
// would apply to every source root; javac takes the file by its package line, wherever it lies.
public class DMAdSdk implements PlatformAdTemplate {
    public static final int ERROR_NOT_INIT = 10001;
    public static final int ERROR_NO_CODE_ID = 10002;

    private static final DMAdSdk INSTANCE = new DMAdSdk();
    private boolean initSuccess;

    public static PlatformAdTemplate getInstance() {
        return INSTANCE;
    }

    public static ConfigInterface config() {
        return () -> "4.6.0";
    }

    @Override
    public void init(Context context, DMConfig dmConfig) {
        if (context == null) return;
        initSuccess = true;
    }

    @Override
    public boolean isInitSuccess() {
        return initSuccess;
    }

    /** The error code a load answers with, or 0 when it can be served. */
    private int check(Context context, DMAdConfig config) {
        if (!initSuccess || context == null) return ERROR_NOT_INIT;
        if (config == null || StandInAds.isEmpty(config.getCodeId())) return ERROR_NO_CODE_ID;
        return 0;
    }

    @Override
    public void loadSplashAdTemplate(Context context, DMAdConfig config, DMSplashAdListener listener) {
        StandInAds.post(() -> {
            int error = check(context, config);
            if (error != 0) {
                listener.onLoadFail(error, "load failed");
                return;
            }
            TemplateAd ad = new TemplateAd(context, config.getCodeId());
            ad.onRendered = () -> listener.onRenderSuccess(ad);
            listener.onLoadSuccess(ad);
        });
    }

    @Override
    public void loadRewardVideoAdTemplate(Context context, DMAdConfig config, DMRewardAdListener listener) {
        StandInAds.post(() -> {
            int error = check(context, config);
            if (error != 0) {
                listener.onLoadFail(error, "load failed");
                return;
            }
            TemplateAd ad = new TemplateAd(context, config.getCodeId());
            ad.rewardAmount = config.getRewardTime();
            ad.onRendered = () -> listener.onRenderSuccess(ad);
            listener.onLoadSuccess(ad);
            ad.startRender();
        });
    }

    @Override
    public void loadBannerAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        loadTemplate(context, config, listener);
    }

    @Override
    public void loadInteractionAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        loadTemplate(context, config, listener);
    }

    @Override
    public void loadFeedAdTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        loadTemplate(context, config, listener);
    }

    private void loadTemplate(Context context, DMAdConfig config, DMLoadTemplateAdListener listener) {
        StandInAds.post(() -> {
            int error = check(context, config);
            if (error != 0) {
                listener.onFailed(error, "load failed");
                return;
            }
            listener.onSuccess(new TemplateAd(context, config.getCodeId()));
        });
    }

    @Override
    public void loadFeedNativeAd(Context context, DMAdConfig config, DMLoadNativeAdListener listener) {
        StandInAds.post(() -> {
            int error = check(context, config);
            if (error != 0) {
                listener.onFailed(error, "load failed");
                return;
            }
            listener.onSuccess(new NativeAd(config.getCodeId()));
        });
    }

    /** A template ad: splash, reward video, interstitial or a banner/feed view. */
    static class TemplateAd implements DMTemplateAd {
        private final Context context;
        private final String codeId;
        Runnable onRendered;
        int rewardAmount;
        private boolean rendered;
        private boolean destroyed;
        private View view;
        private Dialog dialog;
        private AdListener adListener;
        private SplashAdListener splashListener;
        private RewardAdListener rewardListener;

        TemplateAd(Context context, String codeId) {
            this.context = context;
            this.codeId = codeId;
        }

        @Override
        public View getTemplateView() {
            if (view == null && context != null) {
                view = StandInAds.placeholder(context);
                StandInAds.onClick(() -> {
                    if (adListener != null) adListener.onAdClick();
                }, view);
                StandInAds.onShown(view, () -> {
                    if (adListener != null) adListener.onAdShow();
                });
            }
            return view;
        }

        @Override
        public void startRender() {
            if (destroyed) return;
            StandInAds.post(() -> {
                if (destroyed) return;
                rendered = true;
                if (onRendered != null) onRendered.run();
                if (adListener != null) adListener.onRenderSuccess();
            });
        }

        @Override
        public void setTemplateAdListener(AdListener listener) {
            adListener = listener;
        }

        @Override
        public void setTemplateAdListener(AdInteractionListener listener) {
            adListener = listener;
        }

        @Override
        public boolean isReady() {
            return rendered && !destroyed;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            splashListener = listener;
        }

        @Override
        public void setDislikeAdListener(DislikeAdListener listener) {
        }

        @Override
        public void showSplashAd(ViewGroup adContainer) {
            if (!isReady() || adContainer == null) return;
            view = StandInAds.splashView(adContainer.getContext(), new StandInAds.SplashEvents() {
                @Override
                public void onShow() {
                    if (splashListener != null) splashListener.onAdShow();
                }

                @Override
                public void onClick() {
                    if (splashListener != null) splashListener.onAdClick();
                }

                @Override
                public void onSkip() {
                    if (splashListener != null) splashListener.onAdClose(1);
                }

                @Override
                public void onTimeOver() {
                    if (splashListener != null) splashListener.onAdClose(0);
                }
            });
            adContainer.removeAllViews();
            adContainer.addView(view);
        }

        @Override
        public void setRewardAdListener(RewardAdListener listener) {
            rewardListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            if (!isReady() || activity == null) return;
            dialog = StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
                @Override
                public void onShow() {
                    if (rewardListener != null) rewardListener.onAdShow();
                }

                @Override
                public void onClick() {
                    if (rewardListener != null) rewardListener.onAdClick();
                }

                @Override
                public void onClose() {
                    if (rewardListener == null || destroyed) return;
                    rewardListener.onVideoComplete();
                    rewardListener.onRewardArrived(true, rewardAmount, new Bundle());
                    rewardListener.onAdClose();
                }
            });
        }

        @Override
        public void showInteractionAd(Activity activity) {
            if (activity == null || destroyed) return;
            dialog = StandInAds.showFullScreen(activity, new StandInAds.FullScreenEvents() {
                @Override
                public void onShow() {
                    if (adListener != null) adListener.onAdShow();
                }

                @Override
                public void onClick() {
                    if (adListener != null) adListener.onAdClick();
                }

                @Override
                public void onClose() {
                    if (!destroyed && adListener instanceof AdInteractionListener) ((AdInteractionListener) adListener).onAdClose();
                }
            });
        }

        @Override
        public void destroy() {
            destroyed = true;
            if (view != null && view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        }

        @Override
        public ShakeInfo getShakeInfo() {
            return null;
        }

        @Override
        public void biddingSuccess(long winPrice) {
        }

        @Override
        public void biddingFailed(long winPrice, DMAdBiddingCode dmAdBiddingLoseCode) {
        }

        @Override
        public long getBidPrice() {
            return 0;
        }
    }

    /** A self-render ad: one plain image ad; the app draws it and registers its views. */
    static class NativeAd implements DMNativeAd, DMFeedMaterial {
        private final String codeId;

        NativeAd(String codeId) {
            this.codeId = codeId;
        }

        @Override
        public DMFeedMaterial getNativeResponse() {
            return this;
        }

        @Override
        public void registerNativeAdInteraction(Context context, View nativeView, List<View> clickableViews,
                                                NativeAdListener listener) {
            if (nativeView == null || listener == null) return;
            StandInAds.onAttached(nativeView, listener::onAdShow);
            StandInAds.onClick(listener::onAdClick, clickableViews);
        }

        @Override
        public void destroy() {
        }

        @Override
        public ShakeInfo getShakeInfo() {
            return null;
        }

        @Override
        public void biddingSuccess(long winPrice) {
        }

        @Override
        public void biddingFailed(long winPrice, DMAdBiddingCode dmAdBiddingLoseCode) {
        }

        @Override
        public long getBidPrice() {
            return 0;
        }

        @Override
        public String getTitle() {
            return StandInAds.title(codeId);
        }

        @Override
        public String getDesc() {
            return "Ad";
        }

        @Override
        public String getAppName() {
            return "";
        }

        @Override
        public String getAppPackageName() {
            return "";
        }

        @Override
        public String getAppVersion() {
            return "";
        }

        @Override
        public String getAppDeveloper() {
            return "";
        }

        @Override
        public String getAppPrivacyUrl() {
            return "";
        }

        @Override
        public String getAppPermissionUrl() {
            return "";
        }

        @Override
        public long getAppSize() {
            return 0;
        }

        @Override
        public String getAppIntroductionUrl() {
            return "";
        }

        /** Not 4: the plain (image) kind. */
        @Override
        public int getMaterialType() {
            return 1;
        }

        /** None of 2, 3, 4: the plain kind. */
        @Override
        public int getAdActionType() {
            return 1;
        }

        @Override
        public String getAdWords() {
            return "查看详情";
        }

        @Override
        public String getAdSource() {
            return "domob";
        }

        @Override
        public String getAdLogoUrl() {
            return "";
        }

        @Override
        public int getWidth() {
            return 1280;
        }

        @Override
        public int getHeight() {
            return 720;
        }

        @Override
        public String getVideoCover() {
            return "";
        }

        @Override
        public String getVideoUrl() {
            return "";
        }

        @Override
        public int getVideoDuration() {
            return 0;
        }

        @Override
        public View getVideoView() {
            return null;
        }

        @Override
        public List<String> getImgUrlList() {
            return Collections.emptyList();
        }
    }
}
