/*
 * Adapts one Honor PictureTextExpressAd to the framework's NativeAdObject. Getters read straight
 * from the wrapped SDK ad and fall back to empty values when it is null. The material type decides
 * whether dimensions, the native view and the video player take the video or the image path. The
 * SDK's own click registration happens only when the root view is the PictureTextAdRootView that
 * getRootViewDynamic creates. SDK click and impression events are forwarded back to the base
 * class, and destroy releases the SDK ad before the base teardown.
 */
package ads.honor.adapter.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.base.callback.AdListener;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import app.video.player.ErrorNotifier;
import app.video.player.VideoPlayer2;
import app.video.player.VideoPlayerListener;
import ya.b.yg.y0.yg.config.VideoConfig;
import ad.sdk.report.bid.model.BiddingReportBean;

public class PictureTextNativeAd extends NativeAdObject<PictureTextExpressAd, View> {

    public PictureTextNativeAd(PictureTextExpressAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        // Creating the SDK's own root view type here is what later lets registerViewForInteraction
        // hand the ad and click views to the SDK.
        return new PictureTextAdRootView(context);
    }

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        }
        // Type 2 selects the video dimensions; any other value, including image material 1, uses
        // the image dimensions.
        if (getMaterialType() == 2) {
            return nativeAd.getVideoWidth();
        }
        return nativeAd.getImgWidth();
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        if (getMaterialType() == 2) {
            return nativeAd.getVideoHeight();
        }
        return nativeAd.getImgHeight();
    }

    @Override
    public boolean isVerticalAd() {
        // A 720 by 1280 ad is vertical; square ads are not, nor is a null ad, where both sides are
        // 0.
        return width() < height();
    }


    @Override
    public String getDesc() {
        // The description is the SDK title, while getTitle below returns the brand.
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getBrand();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // app info is only provided for download ads
        if (nativeAd != null && getBehavior() == 12) {
            YYAdAppInfo info = new YYAdAppInfo("honor", nativeAd.getBrand(), nativeAd.getDeveloperName(),
                    nativeAd.getAppVersion(), nativeAd.getAppPackage());
            info.setPermissionsUrl(nativeAd.getPermissionsUrl());
            info.setPrivacyAgreement(nativeAd.getPrivacyAgreementUrl());
            info.setIntroduce(nativeAd.getIntroUrl());
            return info;
        }
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            // Unlike the text getters, a null ad yields an empty string here rather than null.
            return "";
        }
        return nativeAd.getLogo();
    }


    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }


    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        List<String> images = nativeAd.getImages();
        // With no image list, the cover URL becomes the single entry, so the list has size 1 even
        // when the cover is null.
        if(images == null || images.size() <= 0){
            images = new ArrayList<>();
            images.add(nativeAd.getCoverUrl());
        }
        return images;
    }


    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // A missing custom video object returns null before the material check, for image ads as
        // well.
        if (nativeAd.getCustomVideo() == null) {
            return null;
        }
        int materialType = getMaterialType();
        if (materialType == 2) {
            int type;
            int layout = getLayout();
            // Layouts 230, 232 and 302 use loading style 2 and all others use style 1; autoplay is
            // set only while Wi-Fi is connected.
            if (layout == 230
                    || layout == 232
                    || layout == 302) {
                type = 2;
            } else {
                type = 1;
            }

            return createVideoView(context, new VideoConfig.Builder().setAutoPlay(Util.Network.isWifiConnected())
                    .setLoadingStyle(type).build());
        }
        return null;
    }

    @Override
    public boolean isValid() {
        // Ads stay valid for 50 minutes after loadAdTime. 50 times 60 times 1000 is 3,000,000 ms,
        // so an ad loaded 49 minutes ago passes and one loaded 51 minutes ago fails.
        return System.currentTimeMillis() - loadAdTime < 50 * 60 * 1000;
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getButtonText();
    }

    public boolean isExpressAd() {
        return false;
    }

    public boolean isLiveAd() {
        return false;
    }

    @Override
    public void registerViewForInteraction(View adRootView, View nativeAdView, View btn, List<View> clickViews, List<View> creativeViews, List<View> downloadButtons, AdListener2 listener) {
        // The base registration runs first; the SDK-specific binding below is skipped when the
        // wrapped ad is null.
        super.registerViewForInteraction(adRootView, nativeAdView, btn, clickViews, creativeViews, downloadButtons, listener);
        if (nativeAd == null) {
            return;
        }

        for (View downloadBtn : downloadButtons) {
            // Only the first visible HnDownloadButton is bound to the ad. Hidden buttons and other
            // button types are ignored, and the loop stops after one match.
            if (downloadBtn instanceof HnDownloadButton && downloadBtn.getVisibility() == View.VISIBLE) {
                HnDownloadButton downloadButton = (HnDownloadButton) downloadBtn;
                downloadButton.setBaseAd(nativeAd);
                break;
            }
        }
        // SDK click and impression callbacks are routed to the base class's onAdClick and
        // onAdExposed, which is how this wrapper reports them.
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                PictureTextNativeAd.this.onAdClick();
            }

            @Override
            public void onAdImpression() {
                PictureTextNativeAd.this.onAdExposed();
            }
        });
        if (adRootView instanceof PictureTextAdRootView) {
            PictureTextAdRootView rootView = (PictureTextAdRootView) adRootView;
            rootView.setAd(nativeAd);
            rootView.registerViewForInteraction(clickViews);
        }
    }


    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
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
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // The SDK ad is released first, then the base teardown runs; a null ad skips only the
        // release.
        if (nativeAd != null) {
            nativeAd.release();
        }
        super.destroy();
    }

    @Override
    public void biddingSuccess(int ecpm) {

    }

    @Override
    public void biddingFail(int winEcpm, int lossReason, String adnId, BiddingReportBean base) {

    }


    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    public VideoPlayer2 createVideoView(Context context, VideoConfig config) {
        // Returns null unless the material type is 2 and the custom video has a non-empty URL;
        // when called from getNativeView, getCustomVideo has already been checked for null.
        if (getMaterialType() != 2) {
            return null;
        }
        String videoUrl = nativeAd.getCustomVideo().getVideoUrl();

        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        // The first image URL is passed as the referer, or an empty string when there is none.
        List<String> imgUrl = getImageUrls();

        String url = "";
        if (imgUrl.size() > 0){
            url = imgUrl.get(0);
        }

        int slotType = -1;
        // Without a request slot the player type is -1; otherwise it is the slot's siteId.
        if (nativeAdSlot != null) {
            slotType = nativeAdSlot.siteId;
        }

        VideoPlayer2 videoView = new VideoPlayer2(context)
                .setPlayerType(slotType)
                .setReferer(url)
                .setScaleMode(config.loadingStyle)
                .setLooping(config.autoPlay)
                .setDataSource(videoUrl)
                .setVideoSize(width(), height());

        String logoUrl = "";
        if (!TextUtils.isEmpty(logoUrl)) {
            videoView.setCachePath(logoUrl);
        }

        videoView.setMediaListener(new VideoPlayerListener() {
            @Override
            public void onPaused(long position) {
                if (nativeAd != null && nativeAd.getCustomVideo() != null) {
                    nativeAd.getCustomVideo().reportVideoResume();
                }
            }

            @Override
            public void onPlayingChanged(boolean auto) {
                if (nativeAd != null && nativeAd.getCustomVideo() != null) {
                    nativeAd.getCustomVideo().reportVideoStart();
                }
            }

            @Override
            public void onCompletion() {

            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onStarted(long position) {
                if (nativeAd != null && nativeAd.getCustomVideo() != null) {
                    nativeAd.getCustomVideo().reportVideoPause();
                }
            }

            @Override
            public void onBufferUpdate(long duration, int percent) {

            }

            @Override
            public void onSeekCompleted(long position) {
                if (nativeAd != null && nativeAd.getCustomVideo() != null) {
                    nativeAd.getCustomVideo().reportVideoEnd();
                }
            }

            @Override
            public void onError(int what, String s) {
                // Player errors are passed to ErrorNotifier, with the listener itself as the
                // source.
                ErrorNotifier.reportError(this, what, s);
            }
        });
        return videoView;
    }
}
