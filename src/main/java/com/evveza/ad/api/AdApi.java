/*
 * Builds and sends the app's ad and reward HTTP requests. Each request method fills a String map
 * with device, reading and ad parameters, passes the endpoint and that same map to
 * UrlSigner.signUrl, and hands the signed address and the map to ApiClient.request. A Gson
 * TypeToken tells ApiClient to parse the body as ApiResponse of the expected model, and the result
 * goes to the caller's AdCallback. notifyVideoReward wraps reportVideoReward and turns its outcome
 * into a ResultInfo event on the default EventBus. claimCoinReward handles its own result by
 * showing toasts on the host activity's UI thread.
 */
package com.evveza.ad.api;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.text.TextUtils;

import com.evveza.common.YYUtils;
import com.evveza.common.net.YYNet;
import com.evveza.common.toast.YYToast;
import com.zenvorio.common.Util;
import com.evveza.common.util.YYAppUtil;

import java.util.HashMap;
import java.util.UUID;

import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import app.ad.core.api.ApiClient;
import app.task.ExtraInfo;
import app.task.CoinRecord;
import app.task.TaskType;
import app.ad.config2.TimeLimitConfig;
import app.screen.ratio.ScreenRatioConfig;
import ad.sdk.AdSdk;
import ad.sdk.config.SiteConfig;
import ad.store.AdLocalStore;
import app.urlsign.UrlSigner;
import app.config.model.item.PopAdSet;
import app.config2.AdManager2;
import app.popup.model.ResultInfo;
import com.google.gson.reflect.TypeToken;
import app.ad.config2.AdStrategyConfig;

public class AdApi {
    /**
     * Parses extra as a TaskType and reports a click event whose key ends in the task's type. For
     * example, type 3 reports "41-1-3". Empty extra, a null parse result or type 0 send nothing.
     * Any exception from parsing reaches the caller.
     */
    private static void reportAdClick(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return;
        }

        TaskType taskType = Util.Gson.fromJson(extra, TaskType.class);

        if (taskType == null) {
            return;
        }
        if (taskType.type == 0) {
            return;
        }

        AdSdk.reportSimpleEvent("41-1-" + taskType.type, "click");
    }

    public static void fetchPopConfig(String activeTags, AdCallback<PopAdSet> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("activeTags", activeTags);
        // Every parameter is put into the map before signing, because the same map is passed to
        // both signUrl and request.
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/app/pop/getCfgMap", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<PopAdSet>>(){}.getType(), listener);
    }

    /**
     * The map stays empty, and the Object result type means the caller only learns whether the
     * call succeeded.
     */
    public static void finishRedPacketTask(AdCallback<Object> listener) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/app/redPacket/finishRedPacketTask", params);
        ApiClient.request(AdSdk.getContext(), url, params,false,
                new TypeToken<ApiResponse<Object>>(){}.getType(), listener);
    }

    /**
     * Requests the touch ad strategy config, parsed as AdStrategyConfig. uReadTime is taken from
     * AdSdk.getCoinBalance, and the brand is lower-cased.
     */
    public static void fetchTouchAdConfig(AdCallback<AdStrategyConfig> listener) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            long readTime2 = AdSdk.getCoinBalance();
            String str = "请求广告配置，当天用户阅读时间: " + readTime2 + "秒";
        }
        // The double-brace initializer creates an anonymous HashMap subclass. Its instance block
        // runs during construction, so the map is complete before signing.
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("ip", YYNet.getIp());
            put("uReadTime", String.valueOf(AdSdk.getCoinBalance()));
            put("brand", android.os.Build.BRAND.toLowerCase());
            put("phoneModel", getPhoneModel());
        }};
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/api/ad/conf/touch", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<AdStrategyConfig>>(){}.getType(), listener);
    }

    /**
     * isLogin is sent as 2 when AdSdk.isPersonalizedAd() is true, otherwise as 1.
     */
    public static void fetchPlaceValueList(int bookId, AdCallback<ScreenRatioConfig> listener) {
        int isLogin = AdSdk.isPersonalizedAd()?2:1;
        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + isLogin);
        params.put("bookId", "" + bookId);
        params.put("ip", YYNet.getIp());
        params.put("uReadTime", String.valueOf(AdSdk.getCoinBalance()));
        params.put("insTs", String.valueOf(AdSdk.getLaunchTime()));
        params.put("phoneModel", getPhoneModel());
        // activeTags is sent only when the config URL is non-empty, while fetchAdConfigList always
        // puts it.
        if (!TextUtils.isEmpty(AdSdk.getConfigUrl())) {
            params.put("activeTags", AdSdk.getConfigUrl());
        }

        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/api/ad/conf/place_value_list", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<ScreenRatioConfig>>(){}.getType(), listener);
    }

    /**
     * Sends the same parameters as fetchTouchAdConfig to a different endpoint and parses the
     * result as TimeLimitConfig.
     */
    public static void fetchTouchAdConfigAlt(AdCallback<TimeLimitConfig> listener) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            long readTime2 = AdSdk.getCoinBalance();
            String str = "请求广告配置，当天用户阅读时间: " + readTime2 + "秒";
        }
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("ip", YYNet.getIp());
            put("uReadTime", String.valueOf(AdSdk.getCoinBalance()));
            put("brand", android.os.Build.BRAND.toLowerCase());
            put("phoneModel", getPhoneModel());
        }};
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/api/ad/conf/touch668", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<TimeLimitConfig>>(){}.getType(), listener);
    }

    /**
     * Requests the ad config list for one site and reading position. It adds the network type, OS
     * release, API level and install timestamp to the common device fields.
     */
    public static void fetchAdConfigList(int siteId, int bookId, int chapterId, int origSiteId, AdCallback<SiteConfig> listener) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            long readTime2 = AdSdk.getCoinBalance();
            String str = "请求广告配置，当天用户阅读时间: " + readTime2 + "秒";
        }
        HashMap<String, String> params = new HashMap<String, String>() {{
            put("bookId", "" + bookId);
            put("chapterId", "" + chapterId);
            put("siteId", "" + siteId);
            put("network", YYUtils.getNetworkType());
            put("ip", YYNet.getIp());
            put("brand", android.os.Build.BRAND.toLowerCase());
            put("osv", android.os.Build.VERSION.RELEASE);
            put("apiv", "" + android.os.Build.VERSION.SDK_INT);
            put("phoneModel", getPhoneModel());
            put("insTs", "" + AdSdk.getLaunchTime());
            put("activeTags", AdSdk.getConfigUrl());
            put("uReadTime", String.valueOf(AdSdk.getCoinBalance()));
            // firstSplash=1 is added only for siteId 1 while the local store reports a zero splash
            // load time. origSiteId is sent only for siteId 666, for example origSiteId=12, and
            // the argument is ignored for every other site.
            if (siteId == 1 && AdLocalStore.isLoadSplashAdTimeZero()) {
                put("firstSplash", "1");
            }
            if (siteId == 666) {
                put("origSiteId", "" + origSiteId);
            }
        }};
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/api/ad/conf/new_list", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<SiteConfig>>(){}.getType(), listener);
    }

    public static String getPhoneModel() {
        // A null Build.MODEL becomes an empty string, so phoneModel is never null in the maps.
        return android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
    }

    /**
     * Sends the sign date and subType for a video sign-in and parses the reply as ExtraInfo.
     */
    public static void signInByVideo(String signDate, String subType, AdCallback<ExtraInfo> listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("signDate", signDate);
        params.put("subType", subType);
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://gateway.readerapp.example/goway/act/app/signin/byVideo", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<ExtraInfo>>() {
                }.getType(), listener);
    }

    /**
     * Turns the reward report into an EventBus ResultInfo. Success posts (true, extra, ""), and
     * failure posts (false, extra, message). When reportVideoReward returns early, no callback
     * fires and no event is posted.
     */
    public static void notifyVideoReward(int siteId, String adCp, String extra,int uReadTime) {
        reportVideoReward(siteId, adCp, extra, uReadTime, new AdCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                EventBus.getDefault().post(new ResultInfo(true, extra, ""));
            }

            @Override
            public void onFailure(int code, String message) {
                if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                    String str = "出现这个问题请注意，需要核查激励视频上报 code: " + code + " message: " + message;
                }
                EventBus.getDefault().post(new ResultInfo(false, extra, message));
            }
        });
    }

    public static void reportVideoReward(int siteId, String adCp, String extra, int uReadTime, AdCallback<Object> listener) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String str = "激励视频播放完成上报 Extra: " + extra;
        }
        // siteId 79 returns before any event or request, so the listener is never called.
        if (siteId == 79) return;
        // 上报点击
        try {
            AdApi.reportAdClick(extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdSdk.reportEvent("4-2-1", "show", siteId ,"", new HashMap<>());

        HashMap<String, String> params = new HashMap<String, String>() {{
            // trans_id is a fresh random UUID with dashes removed: 32 lowercase hex characters,
            // different on every call, including retries.
            put("trans_id", UUID.randomUUID().toString().replace("-", "").toLowerCase());
            put("siteId", siteId + "");
            put("adCp", adCp);
            put("extra", extra);
            put("ip", YYNet.getIp());
            // Unlike the config requests, uReadTime here comes from the caller's argument.
            put("uReadTime", String.valueOf(uReadTime));
            put("verCode", YYAppUtil.getAppVersionCode(AdSdk.getContext()) + "");
        }};
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://gateway.readerapp.example/assemble/app/video/notify", params);
        ApiClient.request(AdSdk.getContext(), url, params, true,
                new TypeToken<ApiResponse<Object>>() {
                }.getType(), listener);
    }

    /**
     * Claims a coin reward and reports the result to the user with toasts. onFailure is empty, so
     * a failed claim shows nothing.
     */
    public static void claimCoinReward(Activity hostActivity) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.readerapp.example/app/coin/reward", params);
        ApiClient.request(AdSdk.getContext(), url, params, false,
                new TypeToken<ApiResponse<CoinRecord>>() {
                }.getType(), new AdCallback<CoinRecord>() {
                    @Override
                    public void onSuccess(CoinRecord response) {
                        // The toasts are posted through the host activity's runOnUiThread.
                        hostActivity.runOnUiThread(() -> {
                            if (response == null) {
                                return;
                            }
                            // A negative times value shows the daily-limit toast. For example,
                            // coins 50 and times 2 report event 46-2-1 with both values and show
                            // "50金币已到账".
                            if (response.times < 0) {
                                YYToast.showToast(hostActivity, "今日奖励次数达到上限", 1, AdSdk.isGdprEnabled());
                            } else {
                                // This new map shadows the outer empty request map and only
                                // carries the event attributes.
                                HashMap<String, String> params = new HashMap<>();
                                params.put("coins", String.valueOf(response.coins));
                                params.put("times", String.valueOf(response.times));
                                AdSdk.reportEvent("46-2-1", "show", 0, "", params);
                                YYToast.showToast(hostActivity, response.coins + "金币已到账", 1, AdSdk.isGdprEnabled());
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }
}
