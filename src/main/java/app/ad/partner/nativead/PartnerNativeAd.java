/*
 * Adapts one parsed AdItem (the inherited dataBean) to the ApiNativeAdObj getters and sends its
 * tracking urls at each stage of the ad's life. Impression and click urls go out from bindView and
 * handleClick. The listeners built by the get...Listener methods send install, download and video
 * urls, and findEventUrls finds the video and app ones by event code. Every send goes through
 * reportUrlList, which runs each url through encodeParam to fill in click coordinates, times, play
 * seconds and an encrypted price before requesting it. The quartile flags and playedSeconds live
 * on the ad object, so all listeners built from it share them, and encodeParam reads the latest
 * play position.
 */
package app.ad.partner.nativead;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import ad.config.AdManager2;
import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.price.crypto.PriceEncryptor;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

public class PartnerNativeAd extends ApiNativeAdObj<AdResponse2, AdResponse2.AdItem> {

    /**
     * These three flags are set when a quartile's urls are looked up and are never cleared. Each
     * quartile is therefore handled at most once for this ad object, however many listeners are
     * built.
     */
    private boolean firstQuartileReported;
    private boolean midpointReported;
    private boolean thirdQuartileReported;
    /**
     * Holds the last second value passed to onSpeedUpdate. encodeParam writes it into the
     * play-time macros and the __video_duration__ macro, and it stays 0 until the first progress
     * callback.
     */
    private long playedSeconds;

    @Override
    public String getCp() {
        return "360api";
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // Returns null when there is no item or the item carries no app info. Otherwise it copies
        // the app fields into a new ApiAppInfo on every call.
        if (dataBean == null || dataBean.appInfo == null) {
            return null;
        }
        return new ApiAppInfo("360api", dataBean.appInfo.packageName,
                dataBean.appInfo.softCorpName, dataBean.appInfo.usesPermission, dataBean.appInfo.version,
                dataBean.appInfo.sensitiveUrl, dataBean.appInfo.logoUrl, null);
    }

    @Override
    public int getBehavior() {
        if (dataBean == null) return 0;
        // 13: app download, 10: open link
        if (dataBean.isDownloadAd()) return 13;
        if (!TextUtils.isEmpty(dataBean.link)) return 10;
        return 0;
    }

    @Override
    public String getAdTag() {
        if (dataBean == null || dataBean.video == null) {
            return null;
        }
        return dataBean.video.adTag;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public String getId() {
        if (dataBean == null) {
            return null;
        }
        // adId is turned into its decimal text, so 12345 becomes "12345". The result is null only
        // when there is no item.
        return String.valueOf(dataBean.adId);
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getTitle() {
        return dataBean == null ? "" :dataBean.title;
    }

    @Nullable
    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return dataBean == null ? null : dataBean.adIcon;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public String getDesc() {
        return dataBean == null ? "" : dataBean.description;
    }

    @Override
    public int getEcpm() {
        // price is narrowed to int with a cast. With no item the eCPM is 0, and that value also
        // feeds the encrypted __win_price__ macro.
        return dataBean == null ? 0 : (int) dataBean.price;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int width() {
        if (dataBean == null) return 0;
        // Video size takes priority over image size. Only the first image is consulted, and its
        // width is cast to int. With neither video nor images the result is 0, and height follows
        // the same order.
        if (dataBean.video != null) return dataBean.video.width;
        if (dataBean.images != null && dataBean.images.size() > 0) {
            return (int) dataBean.images.get(0).width;
        }
        return 0;
    }

    @Override
    public int height() {
        if (dataBean == null) return 0;
        if (dataBean.video != null) return dataBean.video.height;
        if (dataBean.images != null && dataBean.images.size() > 0) return (int) dataBean.images.get(0).height;
        return 0;
    }

    @Override
    public boolean isValid() {
        // The ad counts as valid for 30 minutes after createTime: 30 * 60 * 1000 = 1,800,000 ms.
        // An ad created 29 minutes ago is valid; one created 31 minutes ago is not.
        return (System.currentTimeMillis() - createTime) < (30 * 60 * 1000);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public String getOpenUrl() {
        // Returns the link only for download ads. getActionUrl returns the same link for every
        // item, download or not.
        if (dataBean != null && dataBean.isDownloadAd()) {
            return dataBean.link;
        }
        return null;
    }

    @Override
    public int getMaterialType() {
        // 0: invalid, 2: video, 1: image
        if (isInvalidAd()) return 0;
        // A non-empty video url makes this a video ad (2) even if images are also present. An ad
        // with no video url falls back to image (1).
        if (!TextUtils.isEmpty(getVideoSource())) return 2;
        return 1;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        // Always returns a new list, which is empty when there is no item or no images. An image
        // with a null url adds a null entry.
        List<String> imageUrls = new ArrayList<>();
        if (dataBean != null && dataBean.images != null) {
            for (AdResponse2.ImageMaterial image : dataBean.images) {
                imageUrls.add(image.imageUrl);
            }
        }
        return imageUrls;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        if (dataBean != null && dataBean.appInfo != null) {
            return dataBean.appInfo.appName;
        }
        return null;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public String getActionUrl() {
        if (dataBean != null) {
            return dataBean.link;
        }
        return null;
    }

    @Override
    public String getVideoSource() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.videoUrl;
        }
        return null;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        if (dataBean != null && dataBean.video != null && dataBean.video.duration > 0) {
            // duration is divided by 1000 in whole numbers, so 15500 gives 15. A zero or negative
            // duration, or a missing video, gives 0.
            return dataBean.video.duration / 1000;
        }
        return 0;
    }

    @Override
    public String getVideoCover() {
        if (dataBean != null && dataBean.video != null) {
            return dataBean.video.coverUrl;
        }
        return null;
    }

    @Override
    public void bindView(View adView) {
        // Every call sends the impression urls again. Nothing is sent when the item or its
        // impression list is null.
        if (dataBean != null && dataBean.impTrackUrls != null) {
            reportUrlList(dataBean.impTrackUrls, "onAdViewExposed");
        }
    }

    @Nullable
    private List<String> findEventUrls(int eventType, List<AdResponse2.EventTrack> eventTrack) {
        if (eventTrack != null && !eventTrack.isEmpty()) {
            for (AdResponse2.EventTrack track : eventTrack) {
                if (eventType == track.eventType) {
                    return track.trackUrls;
                }
            }
        }
        return null;
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base click handling runs before the click tracking urls are sent.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (dataBean != null && dataBean.clickTrackUrls != null) {
            reportUrlList(dataBean.clickTrackUrls, "onAdViewClick");
        }
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // Each call builds a new listener, and its callbacks read dataBean when they fire, not
        // when the listener is built. Only the resume, error, render and skip callbacks send
        // anything; each one sends the app-info urls for one scheme event code.
        return new AdLifecycleListener() {
            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdResume() {
                if (dataBean != null && dataBean.appInfo != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_APP_INSTALL_SCHEME, dataBean.appInfo.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "onAppInstallByScheme");
                    }
                }
            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdError() {
                if (dataBean != null && dataBean.appInfo != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_INVOKE_APP_FAIL_SCHEME, dataBean.appInfo.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "onInvokeAppFailByScheme");
                    }
                }
            }

            @Override
            public void onAdRender() {
                if (dataBean != null && dataBean.appInfo != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_INVOKE_APP_SUCCESS_SCHEME, dataBean.appInfo.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "onInvokeAppSuccessByScheme");
                    }
                }
            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdSkip() {
                if (dataBean != null && dataBean.appInfo != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_APP_UNINSTALL_SCHEME, dataBean.appInfo.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "onAppUninstallByScheme");
                    }
                }
            }

            @Override
            public void onAdExpose() {

            }
        };
    }

    @Override
    public void onAdClose() {

    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // Install start and install end send the app info's showStartUrls and showFinishUrls.
        // Cancel and fail send nothing.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.showStartUrls != null) {
                    reportUrlList(dataBean.appInfo.showStartUrls, "install start");
                }
            }

            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallFail() {

            }

            @Override
            public void onInstallEnd() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.showFinishUrls != null) {
                    reportUrlList(dataBean.appInfo.showFinishUrls, "install end");
                }
            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Only download start and completion send urls, from the app info's start and finish
        // lists. The progress values passed to onProgress are ignored.
        return new DownloadProgressListener() {

            @Override
            public void onProgress(int process, long writtenProgress) {

            }

            @Override
            public void onStartDownload() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.downloadStartUrls != null) {
                    reportUrlList(dataBean.appInfo.downloadStartUrls, "start download");
                }
            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onCompleted() {
                if (dataBean != null && dataBean.appInfo != null && dataBean.appInfo.downloadFinishUrls != null) {
                    reportUrlList(dataBean.appInfo.downloadFinishUrls, "finish download");
                }
            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Most callbacks look up one video event code in video.eventTracks and send its urls. They
        // do nothing when the item has no video, and onStart sends nothing at all.
        return new DownloadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_PRELOAD_FINISH, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video preloadFinish");
                    }
                }
            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {
                // The second is stored before the null check, so encodeParam sees the latest play
                // second even for an item without video.
                playedSeconds = second;
                if (dataBean != null && dataBean.video != null) {
                    // The else-if chain sends at most one milestone per callback, checked from 25
                    // upward. If the first call already reports a progress of 80, only the first
                    // quartile goes out; the midpoint and third quartile follow on the next two
                    // calls at 50 or more. Each flag is set before its lookup, so a milestone with
                    // no matching urls is not tried again.
                    if (progress >= 25 && !firstQuartileReported) {
                        firstQuartileReported = true;
                        List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_FIRST_QUARTILE, dataBean.video.eventTracks);
                        if (urls != null) {
                            reportUrlList(urls, "video firstquartile");
                        }
                    } else if (progress >= 50 && !midpointReported) {
                        midpointReported = true;
                        List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_MIDPOINT, dataBean.video.eventTracks);
                        if (urls != null) {
                            reportUrlList(urls, "video midpoint");
                        }
                    } else if (progress >= 75 && !thirdQuartileReported) {
                        thirdQuartileReported = true;
                        List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_THIRD_QUARTILE, dataBean.video.eventTracks);
                        if (urls != null) {
                            reportUrlList(urls, "video thirdquartile");
                        }
                    }
                }
            }

            @Override
            public void onRetry() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_MUTE, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onMute");
                    }
                }
            }

            @Override
            public void onCancel() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_CLOSE_MUTE, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onCloseMute");
                    }
                }
            }

            @Override
            public void onFinish() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_FINISH, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onFinish");
                    }
                }
            }

            @Override
            public void onWait() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_SKIP, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onSkip");
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_ERROR, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onError");
                    }
                }
            }

            @Override
            public void onPause() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_PAUSE, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onPause");
                    }
                }
            }

            @Override
            public void onResume() {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_RESUME, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video onResume");
                    }
                }
            }

            @Override
            public void onNetworkChange(boolean isWiFi2Mobile) {
                if (dataBean != null && dataBean.video != null) {
                    List<String> urls = findEventUrls(AdEventType.EVENT_VIDEO_START, dataBean.video.eventTracks);
                    if (urls != null) {
                        reportUrlList(urls, "video start");
                    }
                }
            }
        };
    }

    private void reportUrlList(List<String> urls, String desc) {
        // Each url is encoded by encodeParam, then requested with requestGetWithTag, passing desc
        // as the tag and getHeaders() as the headers. A null or empty list sends nothing.
        if (urls != null && urls.size() > 0) {
            for (String url : urls) {
                // An empty entry ends the whole method, so urls after it in the same list are not
                // requested.
                if (TextUtils.isEmpty(url)) return;
                requestGetWithTag(encodeParam(url), desc, getHeaders());
            }
        }
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String formatValue(String value, int price) {
        return null;
    }

    @Override
    public String formatProgress(String url, long pro, long total) {
        return null;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    /**
     * Fills the url's macros from the inherited interactionListener and from this ad's play
     * position and price. A null or empty url gives "".
     */
    @Override
    public String encodeParam(String url) {
        if (TextUtils.isEmpty(url)) return "";

        // sld is "2" for click type 2, and only then are the three acceleration macros filled. Any
        // other click type sends "0" and leaves the acceleration macros untouched in the url.
        String sld = "0";
        if (interactionListener.getClickType() == 2) {
            // The int cast applies before the multiplication, so a maximum acceleration of 1.37 is
            // cut to 1 and sent as 100.
            url = url.replace("__x_max_acc__", String.valueOf((int) interactionListener.getMaxAccX() * 100))
                    .replace("__y_max_acc__", String.valueOf((int) interactionListener.getMaxAccY() * 100))
                    .replace("__z_max_acc__", String.valueOf((int) interactionListener.getMaxAccZ() * 100));
            sld = "2";
        }
        // Coordinates, view size and times come straight from the listener, and the four __re_*__
        // macros are always -999. The __utc_ts__ pair divides the down and up times by 1000. The
        // play macros use playedSeconds, so 12 seconds gives __play_sec__ 12 and __play_msec__
        // 12000.
        return url.replace("__down_x__", "" + interactionListener.getDownX())
                .replace("__down_y__", "" + interactionListener.getDownY())
                .replace("__up_x__", "" + interactionListener.getUpX())
                .replace("__up_y__", "" + interactionListener.getUpY())
                .replace("__width__", String.valueOf(interactionListener.getWidth()))
                .replace("__height__", String.valueOf(interactionListener.getHeight()))
                .replace("__sld__", sld)
                .replace("__re_down_x__", "-999")
                .replace("__re_down_y__", "-999")
                .replace("__re_up_x__", "-999")
                .replace("__re_up_y__", "-999")
                .replace("__down_time__", String.valueOf(interactionListener.getDownTime()))
                .replace("__up_time__", String.valueOf(interactionListener.getUpTime()))
                .replace("__density__", String.valueOf(YYScreenUtil.getScreenDensityMu(AdManager2.getContext())))
                .replace("__utc_tms__", "" + interactionListener.getDownTime())
                .replace("__utc_end_tms__", "" + interactionListener.getUpTime())
                .replace("__utc_ts__", "" + interactionListener.getDownTime() / 1000)
                .replace("__utc_end_ts__", "" + interactionListener.getUpTime() / 1000)
                .replace("__video_duration__", "" + playedSeconds)
                .replace("__play_sec__", "" + playedSeconds)
                .replace("__play_msec__", "" + playedSeconds * 1000)
                .replace("__win_price__", getEncryptedEcpm());

    }

    /**
     * Encrypts the eCPM's decimal text with PriceEncryptor's AES-ECB/Base64 routine, so an eCPM of
     * 150 is encrypted as "150". Any exception is printed and gives "", which leaves __win_price__
     * empty in the url.
     */
    private String getEncryptedEcpm() {
        try {
            return PriceEncryptor.encryptAesEcbBase64(getEcpm() + "", "YOUR_PRICE_ENCRYPT_KEY");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_360;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_360;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }
}
