package app.ad.reader.api;

import app.config.model.AppConfig;
import app.config.model.HotStartCfg;
import app.base.net.http.callback.AdCallback;

/**
 * Lets the host app supply config requests and the phone model.
 */
public interface AppInfoProvider {
    /**
     * 请求广告配置
     */
    void requestSplashConfig(AdCallback<AppConfig> callback);

    /**
     * 请求弹窗配置
     */
    void requestAdConfig(AdCallback<HotStartCfg> callback);

    /**
     * 手机型号
     */
    String getPhoneModel();
}
