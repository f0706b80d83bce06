/*
 * Wraps one JD material record as the host's native ad object. JdNativeAdLoader creates it and
 * assigns jadNative, the JADNative request shared by every ad from the same load.
 * registerViewForInteraction binds a container to that request, so SDK exposure and click
 * callbacks reach onAdExposed and onAdClick. getNativeView builds a VideoPlayer2 for video
 * material and routes its playback events to the request's video reporter, timed from
 * videoStartTime. destroy releases the request and then the base object.
 */
package ad.jd.adapter.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jd.ad.sdk.dl.addata.JADMaterialData;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.jd.ad.sdk.nativead.JADNativeWidget;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import app.video.player.ErrorNotifier;
import app.video.player.VideoPlayer2;
import app.video.player.VideoPlayerListener;
import ya.b.yg.y0.yg.config.VideoConfig;

public class JdNativeAd extends NativeAdObject<JADMaterialData, View> {
    /**
     * Set by the loader after construction; null until then and after destroy, and every SDK call
     * below checks it first.
     */
    public JADNative jadNative;
    /**
     * Wall-clock millis captured when the player is built; getVideoElapsedSeconds measures from
     * it.
     */
    public long videoStartTime = 0L;

    public JdNativeAd(JADMaterialData nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }

    @Override
    public void destroy() {
        if (jadNative != null) {
            jadNative.destroy();
            // Clearing the field makes a second destroy skip the SDK call.
            jadNative = null;
        }
        super.destroy();
    }

    @Override
    public void biddingFail(int price, int reason, String winAdSource, BiddingReportBean biddingReportBean) {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    public boolean isFeatureEnabled() {
        return false;
    }

    @Override
    public String buttonStr() {
        return null;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        // Shake support is decided by the base class's placement check, not by the material.
        return placeIdSupportShake();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String getDesc() {
        // A missing record yields an empty string rather than null, here and in getTitle;
        // getImageUrls likewise returns a fresh empty list.
        if (nativeAd == null) return "";
        return nativeAd.getDescription();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return new ArrayList<>();
        return nativeAd.getImageUrls();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        // The logo bitmap comes from the SDK's widget and does not depend on this ad's material.
        return JADNativeWidget.getLogo(context);
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) return null;

        int layout = getLayout();
        // Layouts 230, 232 and 302 get loading style 2, all others 1; autoplay is on only while
        // Wi-Fi is connected.
        int style = layout == 230 || layout == 232 || layout == 302 ? 2 : 1;
        VideoConfig config = new VideoConfig.Builder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(style)
                .build();
        // Returns null for non-video material, so callers must handle a missing view.
        return createVideoView(context, config);
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getTitle();
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void registerViewForInteraction(View container, View logoView, View closeView,
                                           List<View> clickViews, List<View> creativeViews,
                                           List<View> directDownloadViews, AdListener2 listener) {
        // Base registration always runs; the SDK binding below is skipped when jadNative is null.
        super.registerViewForInteraction(container, logoView, closeView, clickViews, creativeViews, directDownloadViews, listener);
        if (jadNative == null) return;
        // The container's context is cast to Activity, so the container must live in an Activity
        // or this throws ClassCastException; the SDK gets the click views and a new empty list.
        jadNative.registerNativeView((Activity) container.getContext(), (ViewGroup) container, clickViews, new ArrayList<>(), new JADNativeInteractionListener() {
            @Override
            public void onExposure() {
                onAdExposed();
            }

            @Override
            public void onClick(View view) {
                onAdClick();
            }

            @Override
            public void onClose(@Nullable View view) {

            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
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
    public boolean isValid() {
        // Valid for 15 minutes after loading: 15*60*1000 = 900000 ms, so an ad loaded at time t
        // stays valid until just before t+900000.
        return System.currentTimeMillis() - loadAdTime < 15 * 60 * 1000;
    }

    @Override
    public boolean isVerticalAd() {
        // Only request type 61 can be vertical. A configured size of 0x0 counts as vertical;
        // otherwise width must be smaller than height, e.g. 720x1280 is vertical while 1280x720 or
        // 500x500 is not.
        int style = commonParams().getSlot().requestAdType;
        if (style == 61) {
            int adWidth = commonParams().getSlot().adContentItem.config.width;
            int adHeight = commonParams().getSlot().adContentItem.config.height;
            if (adWidth == 0 && adHeight == 0) {
                return true;
            }
            return adWidth < adHeight;
        } else return false;
    }

    public VideoPlayer2 createVideoView(Context context, VideoConfig videoConfig) {
        // Requires material type 2 and a non-empty video URL; otherwise no player is built and
        // videoStartTime stays unchanged.
        if (getMaterialType() != 2) return null;
        String videoUrl = nativeAd.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            return null;
        }
        List<String> imageUrls = getImageUrls();
        // The first image URL serves as the player's referer, or an empty string when there are no
        // images.
        String referer = imageUrls.size() > 0 ? imageUrls.get(0) : "";
        String cachePath = "";
        // Player type comes from the slot's siteId, or -1 when no slot is set.
        int playType = nativeAdSlot != null ? nativeAdSlot.siteId : -1;
        VideoPlayer2 player = new VideoPlayer2(context).
                setPlayerType(playType)
                .setReferer(referer)
                .setScaleMode(videoConfig.loadingStyle)
                .setLooping(videoConfig.autoPlay)
                .setDataSource(videoUrl)
                .setVideoSize(width(), height());
        if (!TextUtils.isEmpty(cachePath)) {
            player.setCachePath(cachePath);
        }
        // The clock starts when the player is built, not when playback begins, so reported seconds
        // include any preparation time.
        videoStartTime = System.currentTimeMillis();
        player.setMediaListener(new VideoPlayerListener() {

            @Override
            public void onPrepared() {
            }

            @Override
            public void onStarted(long elapsed) {
                if (jadNative != null) {
                    jadNative.getJADVideoReporter().reportVideoPause(getVideoElapsedSeconds());
                }
            }

            @Override
            public void onBufferUpdate(long elapsed, int percent) {
            }

            @Override
            public void onCompletion() {
                if (jadNative != null) {
                    jadNative.getJADVideoReporter().reportVideoStart(getVideoElapsedSeconds());
                }
            }

            @Override
            public void onError(int what, String info) {
                ErrorNotifier.reportError(this, what, info);
            }

            @Override
            public void onSeekCompleted(long elapsed) {
                if (jadNative != null) {
                    jadNative.getJADVideoReporter().reportVideoCompleted(getVideoElapsedSeconds());
                }
            }

            @Override
            public void onPlayingChanged(boolean isPlaying) {
                if (jadNative != null) {
                    jadNative.getJADVideoReporter().reportVideoWillStart();
                }
            }

            @Override
            public void onPaused(long elapsed) {
                if (jadNative != null) {
                    jadNative.getJADVideoReporter().reportVideoResume(getVideoElapsedSeconds());
                }
            }
        });
        return player;
    }

    /**
     * 获取视频流逝的秒数
     */
    public float getVideoElapsedSeconds() {
        // Example: a player built 2500 ms ago gives 2500 / 1000f = 2.5 seconds; float division
        // keeps the fraction.
        return (System.currentTimeMillis() - videoStartTime) / 1000f;
    }
}
