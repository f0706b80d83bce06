/*
 * Default methods let an implementer request the splash AppConfig or the HotStartCfg pop config
 * and get a phone model, each forwarding to AppInfoRequests with itself as provider.
 */
package app.ad.reader.api;

import app.config.model.AppConfig;
import app.config.model.HotStartCfg;
import app.base.net.http.callback.AdCallback;

public interface AppInfoProvider {
    /**
     * 请求广告配置
     */
    default void requestSplashConfig(AdCallback<AppConfig> callback) {
        AppInfoRequests.requestAppInit(this, callback);
    }

    /**
     * 请求弹窗配置
     */
    default void requestAdConfig(AdCallback<HotStartCfg> callback) {
        AppInfoRequests.requestAppInfo(this, callback);
    }

    /**
     * 手机型号
     */
    default String getPhoneModel() {
        return AppInfoRequests.getPhoneModel(this);
    }
}
