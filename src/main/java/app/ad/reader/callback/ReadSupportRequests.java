/*
 * requestReadInit gathers login state, book id, IP, time values, device data and active tags into
 * a map, signs the readInit endpoint with it and hands the URL, the map and an
 * ApiResponse<AdConfig2> type to ApiClient.request, which reports to the caller's AdCallback.
 * loadAd asks AdApi for placement values and passes the resulting ScreenRatioConfig on to
 * CpcAdManager, only logging failures.
 */
package app.ad.reader.callback;

import android.text.TextUtils;

import com.evveza.ad.api.AdApi;
import com.evveza.common.YYLog;
import com.evveza.common.net.YYNet;

import java.lang.reflect.Type;
import java.util.HashMap;

import app.ad.device.DeviceUtils;
import app.config2.AdManager2;
import app.config.model.AdConfig2;
import ad.sdk.AdSdk;
import app.ad.core.api.ApiClient;
import app.fullscreen.CpcAdManager;
import app.screen.ratio.ScreenRatioConfig;
import app.urlsign.UrlSigner;
import app.base.net.http.callback.AdCallback;
import app.base.net.http.callback.ApiResponse;
import com.google.gson.reflect.TypeToken;

public final class ReadSupportRequests {

    /**
     * 请求阅读页广告配置
     */
    public static void requestReadInit(ReadSupportListener listener,
                                       int bookId,
                                       AdCallback callback) {
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "请求广告配置，当天用户阅读时间: " + AdSdk.getCoinBalance() + "秒";
        }

        // The login flag is "2" when personalized ads are on, else "1"; the values below become
        // text by concatenation, e.g. book id 1024 becomes "1024".
        int uLogin = AdSdk.isPersonalizedAd() ? 2 : 1;
        String uReadTime = "" + AdSdk.getCoinBalance();
        String insTs = "" + AdSdk.getLaunchTime();
        String bId = "" + bookId;

        HashMap<String, String> params = new HashMap<>();
        params.put("isLogin", "" + uLogin);
        params.put("bookId", bId);
        params.put("ip", YYNet.getIp());
        params.put("uReadTime", uReadTime);
        params.put("insTs", insTs);
        params.put("brand", android.os.Build.BRAND.toLowerCase());
        params.put("phoneModel", DeviceUtils.getPhoneModel());

        // The active tags text is read twice from AppUserLevel; when it is null or "", activeTags
        // stays out of the map.
        if (!TextUtils.isEmpty(AdManager2.getInstance().getAdConfig().getActiveTagsText())) {
            params.put("activeTags", AdManager2.getInstance().getAdConfig().getActiveTagsText());
        }

        String newUrl = UrlSigner.signUrl(AdSdk.getContext(), "https://ads.reader.example/api/ad/conf/readInit", params);

        Type type = new TypeToken<ApiResponse<AdConfig2>>() {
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
     * 加载广告
     */
    public static void loadAd(ReadSupportListener listener, int bookId) {
        YYLog.logD(ReadSupportListener.TAG, "start load:");

        // The result never returns to the listener: success only loads the config into the
        // CpcAdManager singleton, and failure only logs code and message under the listener's TAG.
        AdApi.fetchPlaceValueList(bookId, new AdCallback<ScreenRatioConfig>() {
            @Override
            public void onFailure(int code, String message) {
                YYLog.logD(ReadSupportListener.TAG, "code:" + code + " message:" + message);
            }

            @Override
            public void onSuccess(ScreenRatioConfig config) {
                CpcAdManager.getInstance().loadConfig(config);
            }
        });
    }

}
