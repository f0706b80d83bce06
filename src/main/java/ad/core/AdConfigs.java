/*
 * Static factories for ad-configuration requests. The touch, reward-touch and pop-config factories
 * fill an anonymous RequestBuilder2 inside an instance initializer with a URL and form parameters.
 * They then hand it to HttpRequests.execute, which posts it and parses the JSON reply into the
 * builder's result type. User settings and device data are read from the shared CacheManager
 * singleton at build time.
 */
package ad.core;

import com.zenvorio.ad.AdPopEntity;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.RewardTouchConf;
import com.zenvorio.ad.conf.TouchConf;

import app.data.AppInfoConfig;
import app.data.UserSetting;
import coroutine.task.flow.ResultTask;
import coroutine.task.flow.Task;
import coroutine.task.flow.http.ApiCallback;
import coroutine.task.flow.net.RequestBuilder2;
import app.lib.cache.CacheManager;

public final class AdConfigs {
    public static ApiCallback createAdConfig(final AdConfigSource source, final int placeId) {
        ResultTask<AdConfig> task = new ResultTask<AdConfig>() {
        };
        ApiCallback call = new ApiCallback();
        task.complete(new AdConfig());
        return call;
    }

    public static ApiCallback createRewardTouchConf(final AdConfigSource source) {
        // The ip parameter is sent only once the user has accepted the privacy agreement, while
        // uReadTime is always "0"; retry(1) is applied to the returned callback.
        return HttpRequests.execute(new RequestBuilder2<RewardTouchConf>() {

            {
                this.setUrl("https://ads.adserver.example/api/ad/conf/readInit");
                addParam("uReadTime", "0");
                CacheManager cache = CacheManager.instance;
                if (cache.get(UserSetting.class).isPrivacyAgreement()) {
                    addParam("ip", cache.get(AppInfoConfig.class).getIp());
                }
            }
        }).retry(1);
    }

    public static Task createPopConfig(final AdConfigSource source) {
        // Unlike the two conf requests, no retry is applied, and activeTags is sent whatever the
        // privacy setting is.
        return HttpRequests.execute(new RequestBuilder2<AdPopEntity>() {
            {
                this.setUrl("https://ads.adserver.example/app/pop/getCfg");
                CacheManager cache = CacheManager.instance;
                addParam("activeTags", cache.get(AppInfoConfig.class).getActiveTags());
            }
        });
    }

    public static ApiCallback createTouchConf(final AdConfigSource source) {
        // Same parameters and privacy rule as createRewardTouchConf, posted to the touch endpoint.
        return HttpRequests.execute(new RequestBuilder2<TouchConf>() {
            {
                this.setUrl("https://ads.adserver.example/api/ad/conf/touch");
                addParam("uReadTime", "0");
                CacheManager cache = CacheManager.instance;
                if (cache.get(UserSetting.class).isPrivacyAgreement()) {
                    addParam("ip", cache.get(AppInfoConfig.class).getIp());
                }
            }
        }).retry(1);
    }
}
