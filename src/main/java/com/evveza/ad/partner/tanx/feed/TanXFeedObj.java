/*
 * Adapts a Tanx feed ad to the app's NativeAdObject contract and to the TanxFeedAdView binding
 * hook. Texts and image URLs come from the ad's bid info creative item, with empty results when
 * any link in that chain is null. Bidding outcomes are written into the ad's TanxBiddingInfo and
 * sent back through a new request loader. Rendering needs getNativeView before bindAdView: the
 * first creates the FrameLayout kept in videoContainer, the second fills it with the SDK player
 * (material type 2 only) and binds the ad to a TanxAdView. An exposure reported before any
 * interaction listener exists is remembered in exposedBeforeListener and reported once
 * registerViewForInteraction runs.
 */
package com.evveza.ad.partner.tanx.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoPlayer;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.alimm.tanx.core.utils.VideoCacheManager;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.tanx.TanxAdUtils;
import app.ad.tanx.feed.TanxFeedAdView;
import app.config2.AdManager2;
import androidx.annotation.Nullable;

public class TanXFeedObj extends NativeAdObject<ITanxFeedAd, View> implements
        TanxFeedAdView {

    /**
     * Set by onAdShow when no interaction listener exists yet and read in
     * registerViewForInteraction; nothing here resets it.
     */
    public boolean exposedBeforeListener = false;
    /**
     * Created by getNativeView and filled by bindAdView; if getNativeView has not run,
     * addVideoView finds null and adds no player.
     */
    public FrameLayout videoContainer;

    public TanXFeedObj(ITanxFeedAd nativeAd, AdRequest2 yyAdSlot) {
        super(nativeAd, yyAdSlot);
    }


    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Without bid info nothing is marked or reported; otherwise the ad is marked lost with the
        // winning price and the info is written back before reporting.
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) {
            return;
        }
        biddingInfo.setBidResult(false);
        biddingInfo.setWinPrice(price);
        nativeAd.setBiddingResult(biddingInfo);
        //请求一次竞价上报
        List<ITanxFeedAd> ads = new ArrayList<>();
        ads.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AdSdk.getContext()).biddingResult(ads, results -> {});

    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        //设置胜出竞价
        TanxBiddingInfo biddingInfo = nativeAd.getBiddingInfo();
        if (biddingInfo == null) {
            return;
        }
        // Unlike biddingFail, no price is written; only the result flag changes before the same
        // one-item report.
        biddingInfo.setBidResult(true);
        nativeAd.setBiddingResult(biddingInfo);

        //胜出竞价上报
        List<ITanxFeedAd> ads = new ArrayList<>();
        ads.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AdSdk.getContext()).biddingResult(ads, results -> {});
    }

    @Override
    public void destroy() {
        // The video cache entry and the SDK ad are released only for material type 2; other types
        // go straight to the base cleanup.
        if (nativeAd != null && material == 2) {
            VideoCacheManager.getInstance().clearThis(nativeAd);
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Valid while the time since loading is under the cache expiry, e.g. loaded at 5000 ms
        // with 60000 ms expiry, valid up to 64999 ms.
        return (System.currentTimeMillis() - loadAdTime) < TanxAdUtils.getCacheExpireMillis();
    }

    @Override
    public int width() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "width: " + TanxAdUtils.getTemplateWidth(nativeAd);
        }
        // Size comes from the ad's template through TanxAdUtils, not from the creative image.
        return TanxAdUtils.getTemplateWidth(nativeAd);
    }

    @Override
    public int height() {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String message = "height: " + TanxAdUtils.getTemplateHeight(nativeAd);
        }
        return TanxAdUtils.getTemplateHeight(nativeAd);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean beforeAddViewRegister() {
        return true;
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdListener2 adListener) {
        // After the base registration, an exposure that onAdShow recorded earlier is reported now.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, adListener);
        if (exposedBeforeListener) {
            onAdExposed();
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewWillAppear(View adView) {
        AdInteractionHelper.onViewClick(this, adView);
    }

    @Override
    public boolean isVerticalAd() {
        // A square template counts as not vertical.
        return width() < height();
    }

    @Override
    public String getIconUrl() {
        // Any null link in the ad, bid info, creative item chain yields an empty string instead of
        // null.
        if (nativeAd == null || nativeAd.getBidInfo() == null || nativeAd.getBidInfo().getCreativeItem() == null) {
            return "";
        } else {
            return nativeAd.getBidInfo().getCreativeItem().getImgSm();
        }
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null || nativeAd.getBidInfo() == null || nativeAd.getBidInfo().getCreativeItem() == null) {
            return new ArrayList<>();
        } else {
            String imgUrl = nativeAd.getBidInfo().getCreativeItem().getImageUrl();
            // An empty URL gives an empty list rather than a list holding one empty entry.
            if (TextUtils.isEmpty(imgUrl)) {
                return new ArrayList<>();
            }
            return new ArrayList<String>() {{
                add(imgUrl);
            }};
        }
    }

    @Override
    public String getTitle() {
        if (nativeAd == null || nativeAd.getBidInfo() == null || nativeAd.getBidInfo().getCreativeItem() == null) {
            return "";
        } else {
            return nativeAd.getBidInfo().getCreativeItem().getTitle();
        }
    }

    @Override
    public String getDesc() {
        if (nativeAd == null || nativeAd.getBidInfo() == null || nativeAd.getBidInfo().getCreativeItem() == null) {
            return "";
        } else {
            return nativeAd.getBidInfo().getCreativeItem().getDescription();
        }
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null || nativeAd.getBidInfo() == null || nativeAd.getBidInfo().getCreativeItem() == null) {
            return "";
        } else {
            return nativeAd.getBidInfo().getCreativeItem().getAdvLogo();
        }
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String buttonStr() {
        // Button text and app details are both null for this ad source.
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // A new container is made on every call and replaces the previous one, so bindAdView fills
        // the most recently returned container.
        videoContainer = new FrameLayout(context);
        return videoContainer;
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        // A fresh TanxAdView is created on every call.
        return new TanxAdView(context);
    }

    @Override
    public boolean isSupportShake() {
        // Shake support depends only on the placement.
        return placeIdSupportShake();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public void bindAdView(TanxAdView tanxAdView) {
        if (nativeAd == null) {
            return;
        }
        // The player is added before binding, and is skipped when the material type is not 2 or no
        // container exists.
        addVideoView(nativeAd, videoContainer);
        // No extra click views are passed; only the click and show callbacks forward anything.
        nativeAd.bindFeedAdView(tanxAdView, new ArrayList<View>(), null , new ITanxFeedInteractionListener() {
            @Override
            public void onAdClicked(TanxAdView view, ITanxFeedAd ad) {
                onAdClick();
            }

            @Override
            public void onAdDislike() {

            }

            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow(ITanxFeedAd ad) {
                // Exposure before the listener is set is reported on registration
                if (interactionListener != null) {
                    onAdExposed();
                } else {
                    exposedBeforeListener = true;
                }
            }

            @Override
            public void onExposureCommitSuccess(ITanxFeedAd ad) {

            }

            @Override
            public void onClickCommitSuccess(ITanxFeedAd adData) {

            }
        });
    }


    private void addVideoView(@Nullable ITanxFeedAd ad, FrameLayout videoContainer) {
        // Only material type 2 gets a player; for other types the container stays empty.
        if (getMaterialType() != 2) {
            return;
        }
        if (videoContainer == null) {
            return;
        }
        // Old children are removed so binding again does not stack a second player in the
        // container.
        videoContainer.removeAllViews();
        ITanxFeedVideoPlayer videoPlayer = ad.getITanxVideoView(videoContainer.getContext());
        if (videoPlayer == null) {
            return;
        }
        // The player is muted before its view is created.
        videoPlayer.mute();
        View itanxVideoView = videoPlayer.getVideoAdView(new ITanxFeedVideoAdListener() {
            @Override
            public void onVideoAdStartPlay(ITanxFeedAd tanxFeedAd) {

            }

            @Override
            public void onVideoAdPaused(ITanxFeedAd tanxFeedAd) {

            }

            @Override
            public View onCustomPlayIcon() {
                return null;
            }

            @Override
            public View onCustomLoadingIcon() {
                return null;
            }

            @Override
            public void onVideoLoad(ITanxFeedAd tanxFeedAd) {

            }

            @Override
            public void onVideoError(TanxPlayerError tanxPlayerError) {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onProgressUpdate(long current, long total) {

            }

            @Override
            public void onError(TanxError tanxError) {

            }
        });
        if (itanxVideoView != null) {
            // An Android view can have only one parent, so the player view is detached from any
            // earlier parent before it is added here.
            ViewParent parent = itanxVideoView.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(itanxVideoView);
            }
            // The player fills the container in both directions.
            videoContainer.addView(itanxVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}
