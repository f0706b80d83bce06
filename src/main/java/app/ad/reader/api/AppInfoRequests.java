/*
 * Builds two config requests the same way: values from device, cache and SDK state go into a map,
 * UrlSigner signs the endpoint URL with that map, and ApiClient.request receives the URL, the map
 * and a Gson type, then hands the parsed result to the caller's AdCallback. requestAppInfo yields
 * HotStartCfg and requestAppInit yields AppConfig; AppInfoProvider's default methods call in here.
 */
package app.ad.reader.api;

import android.os.Build;
import android.text.TextUtils;

import com.evveza.common.identifier.OAIDHelper;
import com.evveza.common.net.YYNet;

import java.lang.reflect.Type;
import java.util.HashMap;

import app.ad.device.DeviceUtils;
import app.config.model.AppConfig;
import app.config.model.HotStartCfg;
import ad.sdk.AdSdk;
import app.ad.core.api.ApiClient;
import app.urlsign.UrlSigner;
import app.data.MessageConf;
import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import app.lib.cache.CacheManager;
import com.google.gson.reflect.TypeToken;

public final class AppInfoRequests {

    /**
     * 获取弹窗信息
     */
    public static void requestAppInfo(AppInfoProvider provider, AdCallback callback) {
        // The same map goes to signUrl and then to ApiClient.request, so a key added between those
        // two calls reaches the request but not the signing call.
        HashMap<String, String> params = new HashMap<>();

        // Concatenation with "" turns the cert code into text; a null reference would be sent as
        // "null".
        params.put("certCode", "" + OAIDHelper.getInstance().getCerCode());
        params.put("certMd5", OAIDHelper.getInstance().getCerMd5());
        params.put("isHasShownSignIn", "" + 2);

        params.put("msgId", String.valueOf(CacheManager.INSTANCE.get(MessageConf.class).getLastMsgId()));
        params.put("brand", android.os.Build.BRAND.toLowerCase());

        params.put("phoneModel", provider.getPhoneModel());

        String newUrl = UrlSigner.signUrl(AdSdk.getContext(), "https://api.reader.example/assemble/app/basic/getAppInfo", params);
        // The anonymous TypeToken subclass keeps the full generic type ApiResponse<HotStartCfg> at
        // runtime so Gson can parse the body into it.
        Type type = new TypeToken<ApiResponse<HotStartCfg>>() {
        }.getType();
        ApiClient.request(
                AdSdk.getContext(),
                newUrl,
                params,
                true,
                type,
                callback
        );

    }

    /**
     * 获取初始化信息
     */
    public static void requestAppInit(AppInfoProvider provider, AdCallback callback) {
        // Sent as "2" when personalized ads are on, otherwise "1".
        int isLogin = AdSdk.isPersonalizedAd() ? 2 : 1;
        String bookId = "";
        String readTime = AdSdk.getCoinBalance() + "";
        String insTs = AdSdk.getLaunchTime() + "";

        HashMap<String, String> params = new HashMap<>();

        params.put("isLogin", isLogin + "");
        params.put("bookId", bookId);
        params.put("ip", YYNet.getIp()); //用户的外网ip
        params.put("readTime", readTime); //当天阅读时长
        params.put("insTs", insTs);

        params.put("brand", android.os.Build.BRAND.toLowerCase());
        params.put("phoneModel", DeviceUtils.getPhoneModel());

        // TextUtils.isEmpty treats null and "" alike, so without a config URL the activeTags key
        // is left out rather than sent blank.
        if (!TextUtils.isEmpty(AdSdk.getConfigUrl())) {
            params.put("activeTags", AdSdk.getConfigUrl());
        }

        String newUrl = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.reader.example/api/ad/conf/appInit", params);
        Type type = new TypeToken<ApiResponse<AppConfig>>() {
        }.getType();
        ApiClient.request(
                AdSdk.getContext(),
                newUrl,
                params,
                true,
                type,
                callback
        );

    }

    /**
     * Returns Build.MODEL, with null mapped to "" before it goes into request params.
     */
    public static String getPhoneModel(AppInfoProvider provider) {
        String model = Build.MODEL;
        if (model == null) {
            model = "";
        }
        return model;
    }
}
