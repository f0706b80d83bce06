/*
 * Base class for native ads built from an API response: setup stores the parsed ad, its request
 * and slot, and the HTTP headers, after which the instance serves video players and click
 * handling. handleClick tries actions in a fixed order (app page, deep link, installed-app links,
 * then a download or a web fallback). It hands each action to the AdActionHandler set through
 * setBehaviorListener, which must be set before any click. The network helpers wrap ApiHttpEngine
 * with the app context from AdManager2, and a download that needs a redirect first fetches the
 * real landing URL.
 */
package ad.base;

import androidx.annotation.NonNull;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenvorio.common.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.ResponseBody;

import app.ad.track.DeviceUserAgent;
import ad.config.AdManager2;
import ad.bridge.AdSlot2;
import ad.bridge.BaseData;
import ad.bridge.SlotMarker;
import ad.bridge.listener.DownloadStateListener;
import app.ad.net.ApiHttpEngine;
import ad.config.callback.AdRequest2;
import ad.source.AdResponse2;
import ad.huawei.HuaweiAdapter;
import app.video.player.ErrorNotifier;
import app.video.player.VideoPlayer2;
import app.video.player.VideoPlayerListener;
import ya.b.yg.y0.yg.config.VideoConfig;

public abstract class ApiNativeAdObj<B extends BaseData, T> implements NativeAd2 {

    public final String TAG = "ApiNativeAdObj";

    /**
     * Parsed network ad, set by setup; it is the only field onDestroy clears.
     */
    public B nativeAd;
    public T dataBean;
    public AdRequest2 apiSlot;
    public AdSlot2 bridgeSlot;
    public String requestId;

    public InteractionInfo interactionListener;
    /**
     * Receives each action chosen by handleClick and fetchRedirect; both call it without a null
     * check, so it must be set before a click.
     */
    public AdActionHandler behaviorListener;

    /**
     * Click id from a redirect response, written by fetchRedirect; it stays empty until such a
     * response carries data.
     */
    public String token = "";
    /**
     * Winning price stored by biddingSuccess and reported back by getWindEcpm.
     */
    public int biddingPrice;
    /**
     * Rebuilt by setup and returned by getHeaders, which fetchRedirect sends with its request.
     */
    public Map<String, String> headers = new HashMap<>();

    /**
     * Updated by each buffer-update callback of the player built in createVideoPlayer.
     */
    public long lastPlayPosition = 0;

    /**
     * Construction time in epoch milliseconds.
     */
    public long createTime = System.currentTimeMillis();


    @Override
    public void biddingSuccess(int price) {
        this.biddingPrice = price;
    }

    // 既无视频也无图片时返回 true
    public boolean isInvalidAd() {
        List<String> imageUrls = getImageUrls();
        return TextUtils.isEmpty(getVideoSource()) && (imageUrls == null || imageUrls.size() <= 0);
    }

    public abstract String encodeParam(String value);

    public abstract String formatValue(String value, int winPrice);

    /**
     * When true, handleClick's fallback opens the action URL as a plain web page instead of the
     * source-specific pages.
     */
    public boolean isDebugEnabled() {
        return AdManager2.isOpenBrowser();
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public int getWindEcpm() {
        return biddingPrice;
    }

    public abstract String resolveUrl(String originUrl);

    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void onDestroy() {
        // Only the parsed ad is released; the slots, headers and listeners stay set.
        nativeAd = null;
    }

    /**
     * Results arrive through the callback; an exception thrown while issuing the request is
     * printed and swallowed, so the listener then gets no call.
     */
    public void requestGet(String url, Map<String, String> header, @NonNull ApiHttpEngine.ApiCallback listener) {
        try {
            ApiHttpEngine.getRequest(AdManager2.getContext(), url, header, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a form body from params and posts it; as with requestGet, a synchronous failure is
     * printed and the listener gets no call.
     */
    public void requestPostForm(String url, Map<String, String> headers,
                                Map<String, String> params, @NonNull ApiHttpEngine.ApiCallback listener) {
        try {
            FormBody body = ApiHttpEngine.buildFormBody(params);
            ApiHttpEngine.postRequest(AdManager2.getContext(), url, headers, body, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fire-and-forget GET: an empty url sends nothing, and the callback only looks at the outcome
     * when AdManager2.Debug2.enabled, so callers receive no result.
     */
    public void requestGetWithTag(String url, String tag, Map<String, String> headers) {
        if (TextUtils.isEmpty(url)) return;
        try {
            ApiHttpEngine.getRequest(AdManager2.getContext(), url, headers, new ApiHttpEngine.ApiCallback() {
                @Override
                public void onSuccess(ResponseBody body) {
                    if (AdManager2.Debug2.enabled) {
                        String s = "返回数据成功 事件Tag: " + tag + " Get方式";
                    }
                }

                @Override
                public void onError(final int code, final String message) {
                    if (AdManager2.Debug2.enabled) {
                        String s = "Get 返回数据失败 事件Tag: " + tag + " Get方式" + " 错误码: " + code + " 错误信息: " + message;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * POST counterpart of requestGetWithTag; unlike it, there is no empty-url check before the
     * request is built.
     */
    public void requestPostWithTag(String url, String tag, Map<String, String> headers, Map<String, String> params) {
        try {
            FormBody body = ApiHttpEngine.buildFormBody(params);
            ApiHttpEngine.postRequest(AdManager2.getContext(), url, headers, body, new ApiHttpEngine.ApiCallback() {
                @Override
                public void onSuccess(ResponseBody body) {
                    if (AdManager2.Debug2.enabled) {
                        String s = "返回数据成功 事件Tag: " + tag + " Post方式";
                    }
                }

                @Override
                public void onError(final int code, final String message) {
                    if (AdManager2.Debug2.enabled) {
                        String s = "返回数据失败 事件Tag: " + tag + " Post方式" + " 错误码: " + code + " 错误信息: " + message;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract String buildUrl(String eventTag);

    public abstract String formatProgress(String url, long downloadDuration, long totalDuration);

    public abstract String getActionUrl();
    public abstract String getLaunchUrl();
    public abstract String getOpenUrl();
    public abstract String getPackageName2();
    public abstract String getDownloadUrl2();
    public abstract String getFallbackUrl(String eventTag);
    public abstract String getDeepLink();




    /**
     * Resolves a download that needs a second request: the GET body is parsed as an AdResponse2,
     * its click id is kept in token and its landing URL goes to downloadApp with an empty package
     * name. A response without data, a body read failure or an HTTP error starts no download.
     */
    private void fetchRedirect(String url) {
        requestGet(url, getHeaders(), new ApiHttpEngine.ApiCallback() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    String bodyString = body.string();
                    AdResponse2 response = Util.Gson.fromJson(bodyString, AdResponse2.class);
                    AdResponse2.ResponseData data = response.data;
                    if (data == null) return;
                    token = data.clickId;
                    behaviorListener.downloadApp(data.landingUrl, "", getAppInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * Must run before the ad is shown or clicked. The header map is replaced, not merged, and
     * user-agent is put last so the device value overrides any passed in; header must not be null,
     * since putAll is called on it.
     */
    public void setup(B nativeAd,
                      T dataBean,
                      AdRequest2 request,
                      AdSlot2 slot,
                      String requestId,
                      Map<String, String> header
    ) {
        this.nativeAd = nativeAd;
        this.dataBean = dataBean;
        this.apiSlot = request;
        this.bridgeSlot = slot;
        this.requestId = requestId;
        this.headers.clear();
        this.headers.putAll(header);
        this.headers.put("user-agent", DeviceUserAgent.getUserAgent());
    }

    @Override
    public void setInteractionListener(InteractionInfo interactionListener) {
        this.interactionListener = interactionListener;
    }

    /**
     * Returns a player only for material type 2, otherwise null. The cover URL (or empty) becomes
     * the referer and the request's siteId (or -1 without a request) the player type; the config's
     * loadingStyle and autoPlay set scale mode and looping. videoConfig must not be null.
     */
    @Override
    public VideoPlayer2 createVideoPlayer(Context context, VideoConfig videoConfig) {
        if (getMaterialType() != 2) {
            return null;
        }
        String referer = TextUtils.isEmpty(getVideoCover()) ? "" : getVideoCover();
        int site = apiSlot != null ? apiSlot.siteId : -1;
        DownloadStateListener listener = getDownloadStateListener();
        VideoPlayer2 player = new VideoPlayer2(context)
                .setPlayerType(site)
                .setReferer(referer)
                .setScaleMode(videoConfig.loadingStyle)
                .setLooping(videoConfig.autoPlay)
                .setDataSource(getVideoSource())
                .setVideoSize(width(), height());
        // A cache path is set only when the ad supplies a non-empty tag; the NativeAd2 default for
        // getAdTag is empty.
        String cachePath = getAdTag();
        if (!TextUtils.isEmpty(cachePath)) {
            player.setCachePath(cachePath);
        }
        // Player callbacks are relayed to the DownloadStateListener fetched once above, so that
        // listener must be non-null for the relaying callbacks to work.
        player.setMediaListener(new VideoPlayerListener() {
            @Override
            public void onStarted(long mSecond) {
                listener.onPause();
            }

            @Override
            public void onPrepared() {
                listener.onStart();
            }

            @Override
            public void onCompletion() {
                listener.onStop();
            }

            @Override
            public void onBufferUpdate(long second, int progress) {
                lastPlayPosition = second;
                listener.onSpeedUpdate(second, progress, getVideoDuration());
            }

            @Override
            public void onSeekCompleted(long mSecond) {
                listener.onFinish();
            }

            @Override
            public void onPlayingChanged(boolean auto) {
                listener.onNetworkChange(auto);
            }

            @Override
            public void onPaused(long mSecond) {
                listener.onResume();
            }

            @Override
            public void onError(int code, String msg) {
                // Errors go to ErrorNotifier with this player listener as the source, not to the
                // state listener.
                ErrorNotifier.reportError(this, code, msg);
            }
        });
        return player;
    }

    @Override
    public String getScore() {
        return "";
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public AdRequest2 getApiSlot() {
        return apiSlot;
    }

    @Override
    public AdSlot2 getBridgeSlot() {
        return bridgeSlot;
    }

    @Override
    public void setBehaviorListener(AdActionHandler behaviorListener) {
        this.behaviorListener = behaviorListener;
    }

    /**
     * Stops at the first step that applies: behavior 15 with an action URL opens the app page, and
     * behavior 14 with both a download URL and a package opens a deep link. Then come the
     * installed-app links, then a download for behavior 13, and otherwise the action-URL fallback.
     * For example, behavior 15 with an empty action URL falls through, and with no app links it
     * ends in that fallback, which also does nothing because the URL is empty.
     */
    @Override
    public void handleClick(Activity activity, int behavior, boolean down, boolean up) {
        if (behavior == 15) {
            String actionUrl = getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                behaviorListener.openAppPage(activity, actionUrl, getTitle());
                return;
            }
        }

        if (behavior == 14) {
            String downUrl = getDownloadUrl2();
            String pkgName = getPackageName2();
            if (!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(pkgName)) {
                behaviorListener.openDeepLink(activity, downUrl, pkgName, getExtraData());
                return;
            }
        }

        // After the negation below, ignoreAction is true for every ad except a HuaweiAdapter whose
        // isWinner() returns true, so only such a winner skips the launch-URL attempt.
        boolean ignoreAction = false;
        if (this instanceof HuaweiAdapter) {
            HuaweiAdapter ad = (HuaweiAdapter) this;
            ignoreAction = ad.isWinner();
        }
        ignoreAction = !ignoreAction;
        // When a button deep link is present and both touches were recorded, the launch URL is
        // never tried, even if opening the deep link fails, because the two checks are exclusive.
        String launchUrl = getLaunchUrl();
        String buttonDeepLink = getButtonDeepLink();
        // The button deep-link check runs only when both touch points were recorded; otherwise the
        // launch-URL check is tried.
        if (!TextUtils.isEmpty(buttonDeepLink) && down && up) {
            if (behaviorListener.openInApp(activity, buttonDeepLink)) return;
        }
        else if (!TextUtils.isEmpty(launchUrl) && ignoreAction) {
            // Reading openBrowser assumes apiSlot is set whenever a launch URL is present.
            if (apiSlot.openBrowser) {
                // Registers the action URL and source code as pending with the lifecycle callbacks
                // before the launch URL is opened.
                AdManager2.getLifecycleCallbacks().setPending(getActionUrl(), getCp());
            }
            if (behaviorListener.openInApp(activity, launchUrl)) return;
        }

        // A pending browser URL is dropped only after every installed-app check has failed to
        // handle the click.
        AdManager2.getLifecycleCallbacks().clearPending();

        // Only behavior 13 takes the download path; every other value, and a download ad with no
        // open URL, falls back to the action URL.
        boolean isDownLoad = behavior == 13;

        boolean isDownloadFallback = false;
        // 下载广告
        if (isDownLoad) {
            String openUrl = getOpenUrl();
            if (!TextUtils.isEmpty(openUrl)) {
                if (needsRedirect()) {
                    // 下载链接需要二次请求
                    fetchRedirect(openUrl);
                } else {
                    // A direct download gets an empty package name and this ad's app info.
                    behaviorListener.downloadApp(openUrl, "", getAppInfo());
                }
            } else {
                isDownloadFallback = true;
            }
        } else {
            isDownloadFallback = true;
        }
        // The fallback acts only on a non-empty action URL: with the debug switch on it opens a
        // web page; otherwise source code "shidaiapi" goes to openWithSource with an empty source,
        // and every other source goes to openDetailPage.
        if (isDownloadFallback) {
            String actionUrl = getActionUrl();
            if (!TextUtils.isEmpty(actionUrl)) {
                if (isDebugEnabled()) {
                    behaviorListener.openWebPage(activity, actionUrl);
                } else {
                    String cp = getCp();
                    if ("shidaiapi".equals(cp)) {
                        behaviorListener.openWithSource(activity, actionUrl, "");
                    } else {
                        behaviorListener.openDetailPage(activity, actionUrl, "");
                    }
                }
            }
        }
    }

    /**
     * With this empty default, the button deep-link step is skipped unless a subclass overrides
     * it.
     */
    public String getButtonDeepLink() {
        return "";
    }

    /**
     * Extra data passed to openDeepLink for behavior 14; empty unless overridden.
     */
    public String getExtraData() {
        return "";
    }

    /**
     * With this default there is no marker, and NativeAd2.getAdData, which returns this value,
     * also yields null.
     */
    @Override
    public SlotMarker getVideoConfig() {
        return null;
    }

    @Override
    public int getVideoMode() {
        return 0;
    }

    @Override
    public int getPlayCount() {
        return 0;
    }
}
