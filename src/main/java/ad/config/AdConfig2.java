/*
 * Collects the ad SDK's startup settings in public fields. The nested builder fills them through
 * chainable with-methods, and build() copies them into a fresh AdConfig2. Fields never set keep
 * Java defaults, false or null. Each build() call returns a new object, so later builder calls
 * leave configs already built unchanged.
 */
package ad.config;

import app.ad.sdk.api.info.ApiInfoBase;

public class AdConfig2 {

    /**
     * AdManager2.init reads this to set its two debug flags, and treats a null config as debug
     * off.
     */
    public boolean debug;
    public String appId;
    public String appName;

    public boolean supportMultiProcess;

    public ApiInfoBase customController;

    public String wechatAppId;

    public static class AdConfigBuilder {
        public boolean debug;
        public String appId;
        public String appName;
        public boolean supportMultiProcess;
        public ApiInfoBase customController;
        public String wechatAppId;

        public AdConfigBuilder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public AdConfigBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder withAppName(String appName) {
            this.appName = appName;
            return this;
        }


        public AdConfigBuilder withSupportMultiProcess(boolean supportMultiProcess) {
            this.supportMultiProcess = supportMultiProcess;
            return this;
        }

        public AdConfigBuilder withCustomController(ApiInfoBase customController) {
            this.customController = customController;
            return this;
        }

        /**
         * 微信开放平台 APPID
         */
        public AdConfigBuilder withWechatAppId(String wechatAppId) {
            this.wechatAppId = wechatAppId;
            return this;
        }

        /**
         * Copies every field one by one; the controller is copied as a reference, so builder and
         * config share that one object.
         */
        public AdConfig2 build() {
            AdConfig2 config = new AdConfig2();
            config.debug = debug;
            config.appId = appId;
            config.appName = appName;
            config.supportMultiProcess = supportMultiProcess;
            config.customController = customController;
            config.wechatAppId = wechatAppId;

            return config;
        }
    }
}
