/*
 * Fetches per-site ad configs through AdApi and caches each successful result in a shared map
 * keyed by site id, which getConfig reads. The single eagerly created instance is reached through
 * getInstance. The three load methods all end in requestConfig with bookId and chapterId at 0, and
 * they differ only in the origin id and the callbacks they pass.
 */
package app.config3;

import com.evveza.ad.api.AdApi;
import com.zenvorio.common.lambda.Function1;

import java.util.concurrent.ConcurrentHashMap;

import app.base.net.http.callback.AdCallback;
import ad.sdk.config.SiteConfig;

public class ConfigControl {
    private static final ConfigControl instance  = new ConfigControl();
    private ConfigControl(){
    }

    public static ConfigControl getInstance() {
        return instance;
    }

    public final String moduleName = "ConfigControl";

    /**
     * An entry is written only on a successful non-null response, so getConfig returns null for a
     * site until then. A later success replaces the earlier entry.
     */
    public ConcurrentHashMap<Integer, SiteConfig> configs = new ConcurrentHashMap<>();

    public SiteConfig getConfig(int siteId){
        return configs.get(siteId);
    }

    public void loadConfig(int siteId){
        requestConfig(siteId, siteId, 0, 0, null, null);
    }

    public void loadConfigWithOrigin(int siteId, int originId, Function1<SiteConfig> onSuccess, Function1<String> onFailed){
        requestConfig(siteId, originId, 0, 0, onSuccess, onFailed);
    }

    public void loadConfigWithCallbacks(int siteId, Function1<SiteConfig> onSuccess, Function1<String> onFailed){
        requestConfig(siteId, siteId, 0, 0, onSuccess, onFailed);
    }

    public void requestConfig(int siteId, int originId, int bookId, int chapterId,
                              Function1<SiteConfig> onSuccess, Function1<String> onFailed){
        // The argument order differs from this method's: originId goes last, after bookId and
        // chapterId.
        AdApi.fetchAdConfigList(siteId, bookId, chapterId, originId, new AdCallback<SiteConfig>() {
            @Override
            public void onSuccess(SiteConfig response) {
                String msg = "广告配置接口请求成功，广告位: " + siteId + (response != null ? (" 配置Id: " +response.siteCfgId) : " 配置为空");
                if (response != null) {
                    // Cached under siteId even when a different originId was sent.
                    configs.put(siteId, response);

                    if (onSuccess != null) {
                        onSuccess.call(response);
                    }
                }else {
                    if (onFailed != null) {
                        onFailed.call("response is nil");
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                String msg = "广告配置接口请求失败，错误码: " + errCode + " 原因: " +errMsg;
                if (onFailed != null) {
                    // Code and message are joined with an underscore, e.g. 500 and "timeout"
                    // become "500_timeout".
                    onFailed.call(errCode+"_"+errMsg);
                }
            }
        });
    }
}
