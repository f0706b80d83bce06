/*
 * Wraps one unified native ad from the SDK behind the app's NativeAd2 interface, reading text,
 * image, size and download-app details straight from the wrapped nativeAd and returning empty
 * values when it is null. The host builds containers with getRootViewDynamic and getMediaGroup,
 * then calls registerViewForInteraction, which picks the video or plain binding by material type.
 * Both bindings route the SDK's exposure, click and error callbacks to the base class's
 * onAdExposed, onAdClick and onAdError. Bidding outcomes go back to the SDK through biddingSuccess
 * and biddingFail, and destroy releases the SDK object before the base class.
 */
package com.evveza.ad.partner.guangdiantong.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.adapter.gdt.core.GdtAdUtils;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ads.core.GdtAdClearSetting;

/**
 * nativeAd is the inherited field holding the wrapped NativeUnifiedADData; it may be null, which
 * is why almost every method guards it first.
 */
public class GDTNativeFeedObj extends NativeAdObject<NativeUnifiedADData, View> implements NativeAd2 {

    public GDTNativeFeedObj(NativeUnifiedADData ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    /**
     * rootView must really be a NativeAdContainer, or the cast throws; registerViewForInteraction
     * catches that, leaving the ad unbound.
     */
    private void bindAdEvents(View rootView, List<View> clickViews) {
        // 可调用的参数：MediaView与其他可点击区域
        nativeAd.bindAdToView(rootView.getContext(), (NativeAdContainer) rootView, new FrameLayout.LayoutParams(0, 0),
                clickViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onAdExposed();
            }

            @Override
            public void onADClicked() {
                onAdClick();
            }

            @Override
            public void onADError(AdError adError) {
                onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            // Status changes are ignored; nothing in this wrapper reacts to them.
            @Override
            public void onADStatusChanged() {

            }
        });
    }

    /**
     * Same container binding and event forwarding as bindAdEvents, plus attaching the video to
     * mediaView, which the caller has already cast to MediaView.
     */
    private void bindVideoAd(View rootView, MediaView mediaView, List<View> clickViews) {
        // 可调用的参数：MediaView与其他可点击区域
        nativeAd.bindAdToView(rootView.getContext(), (NativeAdContainer) rootView, new FrameLayout.LayoutParams(0, 0),
                clickViews);
        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                onAdExposed();
            }

            @Override
            public void onADClicked() {
                onAdClick();
            }

            @Override
            public void onADError(AdError adError) {
                onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onADStatusChanged() {

            }
        });

        // bindMediaView的参数：
        // mediaView表示视频容器
        // videoOption是可选的参数，用于控制视频的初始参数
        // listener表示监听事件
        // 调用该函数后，组件将会把视频内容填入给定的容器 mediaView
        VideoOption.Builder builder = new VideoOption.Builder();
        // Playback starts muted both inline and on the detail page, with no progress bar.
        builder.setAutoPlayMuted(true);  //设置为默认静音
        builder.setDetailPageMuted(true);
        builder.setNeedProgressBar(false);  // 设置视频是否显示进度条，默认显示
        builder.setAutoPlayPolicy(0);  // 设置视频的播放策略，默认为仅wifi下自动播放
        
        // Every playback event is ignored except a click on the video itself, which counts as an
        // ad click just like onADClicked.
        nativeAd.bindMediaView(mediaView, builder.build(),
                new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoLoading() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoReady() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoLoaded(int duration) {
                        // nothing to do
                    }

                    @Override
                    public void onVideoStart() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoPause() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoResume() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoCompleted() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        // nothing to do
                    }

                    @Override
                    public void onVideoStop() {
                        // nothing to do
                    }

                    @Override
                    public void onVideoClicked() {
                        onAdClick();
                    }
                });
        // Mute is also set on the ad object after binding, matching the muted options above.
        nativeAd.setVideoMute(true);  // 设置声音
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDesc();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        String imgUrl = nativeAd.getImgUrl();
        // A single image URL wins; only when it is null or empty is the SDK's image list returned,
        // so an ad with no main image but three list images yields those three.
        return TextUtils.isEmpty(imgUrl)?nativeAd.getImgList():new ArrayList<String>(){{add(imgUrl);}};
    }

    @Override
    public String getIconUrl() {

        return nativeAd == null?"":nativeAd.getIconUrl();
    }

    /**
     * No icon view, logo URL, logo bitmap or logo view is provided; these four methods return
     * null.
     */
    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // Vertical means strictly taller than wide; a square 720 by 720 picture counts as
        // horizontal, as does 0 by 0.
        return nativeAd.getPictureWidth() < nativeAd.getPictureHeight();
    }

    @Override
    public int width() {
        return nativeAd == null ? 0 : nativeAd.getPictureWidth();
    }

    @Override
    public int height() {
        return nativeAd == null ? 0 : nativeAd.getPictureHeight();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // Stays null unless this is a download ad with app info from the SDK; the fifth
        // constructor argument is always an empty string.
        YYAdAppInfo appInfo = null;
        if (isDownload() && nativeAd != null) {
            NativeUnifiedADAppMiitInfo appMiitInfo = nativeAd.getAppMiitInfo();
            if (appMiitInfo == null) {
                return null;
            }
            // The introduce field receives the description URL, and the package size is copied in
            // bytes.
            appInfo = new YYAdAppInfo(getCp(), appMiitInfo.getAppName(), appMiitInfo.getAuthorName(),
                    appMiitInfo.getVersionName(), "");
            appInfo.setPermissionsUrl(appMiitInfo.getPermissionsUrl());
            appInfo.setPrivacyAgreement(appMiitInfo.getPrivacyAgreement());
            appInfo.setIntroduce(appMiitInfo.getDescriptionUrl());
            appInfo.setApkSizeBytes(appMiitInfo.getPackageSizeBytes());
        }
        return appInfo;
    }

    @Override
    public boolean isSupportShake() {
        // Shake support depends only on placeIdSupportShake, not on anything in the ad data.
        return placeIdSupportShake();
    }

    @Override
    public String getPendantUrl() {
        // The pendant URL is whatever GdtAdUtils extracts as a widget id from the ad's extra info.
        return nativeAd == null ? "" : GdtAdUtils.getWidgetId(nativeAd.getExtraInfo());
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    /**
     * This view and the container from getRootViewDynamic are the SDK types that
     * registerViewForInteraction later casts back to.
     */
    @Override
    public ViewGroup getMediaGroup(Context context) {
        return new MediaView(context);
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        return new NativeAdContainer(context);
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }

        // With the clear setting on, an ad not from today is rejected before the SDK is asked, so
        // an older cached ad fails even if the SDK would still accept it.
        if (GdtAdClearSetting.isClearNotTodayAd() && !isTodayAd()) {
            return false;
        }

        return nativeAd.isValid();
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public String buttonStr() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    @Override
    public void registerViewForInteraction(View rootView, View mediaView, View logoView, List<View> clickableViews,
                                           List<View> creativeViews, List<View> downloadViews, AdListener2 listener) {
        // Base-class registration runs first, even when nativeAd is null.
        super.registerViewForInteraction(rootView, mediaView, logoView, clickableViews, creativeViews, downloadViews,
                listener);
        if (nativeAd == null) {
            return;
        }
        // Any failure while binding, including a bad view cast, is printed and swallowed instead
        // of reaching the host.
        try {
            // Material type 2 takes the video binding and needs a MediaView; every other type
            // binds only the root and click views.
            if (getMaterialType() == 2) {
                bindVideoAd(rootView, (MediaView) mediaView, clickableViews);
            } else {
                bindAdEvents(rootView, clickableViews);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each of these four lifecycle hooks only reports this ad to the matching AdInteractionHelper
     * method.
     */
    @Override
    public void viewWillAppear(View nativeView) {
        AdInteractionHelper.onViewClick(this, nativeView);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    /**
     * Pausing does nothing to the SDK object; only resume touches it.
     */
    @Override
    public void pause() {

    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.resume();

        if (getMaterialType() == 2) {
            nativeAd.stopVideo();
        }
    }

    @Override
    public void destroy() {
        // The SDK object is destroyed before the base class cleans up.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void biddingFail(int adPrice, int reasonCode, String winnerAdPlatformCode, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // winPrice is the caller's winning price; lossReason is 10001 when reasonCode is 2 and 1
        // otherwise, e.g. reasonCode 3 sends 1.
        Map<String, Object> data = new HashMap<>();
        data.put("winPrice", adPrice);

        if (reasonCode == 2){
            data.put("lossReason", 10001);
        } else {
            data.put("lossReason", 1); // 低于最高价
        }

        // biddingReportBean must be non-null, since its bidding field is read to map the winner's
        // platform code.
        data.put("adnId", GdtAdUtils.getPlatformCode(winnerAdPlatformCode, biddingReportBean.bidding));
        nativeAd.sendLossNotification(data);
    }
}
