/*
 * Holds the parameters of one ad load request and gives two ways to make one. Builder gathers the
 * caller's values through setters that each return the builder so calls can chain. build() copies
 * those values into a new AdRequest2, then fills in values the caller cannot set: a generated
 * request key, the creation time, a dialog flag, the SDK config URL as channel and the SDK debug
 * flag. copy() duplicates an existing request field by field and keeps its key and time.
 */
package ad.request;

import java.util.HashMap;

import app.config.state.AdDialogConfig;
import ad.sdk.AdSdk;
import ad.sdk.core.content.AdContentItem;
import app.ad.prime.AdLayout;
import app.ad.prime.AdSlot2;
import app.ad.track.AdUtils;

/**
 * 请求广告参数实体类
 *
 * @ClassName AdRequest2
 */
public class AdRequest2 {
    /**
     * Only Builder.build() assigns this, from adContentItem's config. copy() carries it over
     * unchanged, so a copy holds the same key as its source.
     */
    public String requestKey;
    public String sessionId;
    public AdContentItem adContentItem;
    public int way;
    public int width;
    public int height;
    public String extra;
    public boolean enableMatNotify;
    public int siteCfgId;
    public int bookId;
    public int chapterId;
    public int siteId;
    public int originId;
    public int relatedSiteId;
    public int startAdPosition;
    /**
     * Assigned by reference in both build() and copy(), so a request, its copies and the Builder
     * that made it all point at the same map object.
     */
    public HashMap<String, String> extraMap;
    public int scene;
    public int fromPool;
    public int poolSiteId;
    /**
     * Unlike Builder.localOption, this is a boolean read from
     * AdDialogConfig.isShowAdDownloadDialog() at build time. The builder's AdLayout goes into
     * localOptionConfig instead.
     */
    public boolean localOption;
    public int dislike;
    public AdSlot2 ttOption;
    public AdLayout localOptionConfig;
    public boolean forbidEventAnalysis;
    public int requestMode;

    public boolean apiOpenBrowser;
    /**
     * Has no Builder setter and starts as false in the constructor.
     */
    public boolean preloadFlag;
    public int direction;
    public int requestAdType;
    /**
     * Starts as an empty string, and build() replaces it with AdSdk.getConfigUrl().
     */
    public String channel;
    public boolean sdkDebug;
    /**
     * Milliseconds since the epoch, stamped by build() and kept by copy().
     */
    public long createTime;

    /**
     * Only channel gets a non-default value here. The other three assignments repeat Java's
     * defaults of false and 0.
     */
    public AdRequest2() {
        this.channel = "";
        this.apiOpenBrowser = false;
        this.preloadFlag = false;
        this.direction = 0;
    }

    /**
     * This is a shallow copy. Primitives are duplicated, but adContentItem, extraMap, ttOption and
     * localOptionConfig refer to the same objects as the source. requestKey and createTime are
     * copied rather than regenerated, so the copy keeps the source's key and time, unlike a fresh
     * build().
     */
    public AdRequest2 copy() {
        AdRequest2 copy = new AdRequest2();
        copy.requestAdType = this.requestAdType;
        copy.requestKey = this.requestKey;
        copy.createTime = this.createTime;
        copy.sessionId = this.sessionId;
        copy.adContentItem = this.adContentItem;
        copy.way = this.way;
        copy.width = this.width;
        copy.height = this.height;
        copy.extra = this.extra;
        copy.enableMatNotify = this.enableMatNotify;
        copy.siteCfgId = this.siteCfgId;
        copy.bookId = this.bookId;
        copy.chapterId = this.chapterId;
        copy.siteId = this.siteId;
        copy.originId = this.originId;
        copy.relatedSiteId = this.relatedSiteId;
        copy.startAdPosition = this.startAdPosition;
        copy.extraMap = this.extraMap;
        copy.scene = this.scene;
        copy.fromPool = this.fromPool;
        copy.poolSiteId = this.poolSiteId;
        copy.localOption = this.localOption;
        copy.channel = this.channel;
        copy.sdkDebug = this.sdkDebug;
        copy.dislike = this.dislike;
        copy.ttOption = this.ttOption;
        copy.localOptionConfig = this.localOptionConfig;
        copy.forbidEventAnalysis = this.forbidEventAnalysis;
        copy.requestMode = this.requestMode;
        copy.apiOpenBrowser = this.apiOpenBrowser;
        copy.direction = this.direction;
        return copy;
    }

    /**
     * Collects request values before build(). Any field left unset keeps Java's default of 0,
     * false or null, and apiOpenBrowser and direction start explicitly at false and 0. A repeated
     * setter call overwrites the earlier value, so the last call wins.
     */
    public static class Builder {
        public int requestAdType;
        public String sessionId;
        public AdContentItem adContentItem;
        public int way;
        public int width;
        public int height;
        public String extra;
        public boolean enableMatNotify;
        public int siteCfgId;
        public int bookId;
        public int chapterId;
        public int siteId;
        public int originId;
        public int relatedSiteId;
        public int startAdPosition;
        public HashMap<String, String> extraMap;
        public int scene;
        public int fromPool;
        public int poolSiteId;
        public int dislike;
        public AdSlot2 ttOption;
        /**
         * Holds an AdLayout that build() stores in the request's localOptionConfig, not in its
         * boolean localOption.
         */
        public AdLayout localOption;
        public boolean forbidEventAnalysis;
        public int requestMode;
        public boolean apiOpenBrowser = false;
        public int direction = 0;

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setAdContentItem(AdContentItem adContentItem) {
            this.adContentItem = adContentItem;
            return this;
        }

        public Builder setWay(int way) {
            this.way = way;
            return this;
        }

        /**
         * Sets width and height in one call and applies no unit or range check.
         */
        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Builder setEnableMatNotify(boolean enableMatNotify) {
            this.enableMatNotify = enableMatNotify;
            return this;
        }

        public Builder setSiteCfgId(int siteCfgId) {
            this.siteCfgId = siteCfgId;
            return this;
        }

        public Builder setBookId(int bookId) {
            this.bookId = bookId;
            return this;
        }

        public Builder setChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public Builder setSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public Builder setOriginId(int originId) {
            this.originId = originId;
            return this;
        }

        public Builder setRelatedSiteId(int relatedSiteId) {
            this.relatedSiteId = relatedSiteId;
            return this;
        }

        public Builder setStartAdPosition(int startAdPosition) {
            this.startAdPosition = startAdPosition;
            return this;
        }

        /**
         * Stores the given map itself, not a copy, so later changes the caller makes to it show in
         * every request built from this Builder.
         */
        public Builder setExtraMap(HashMap<String, String> map) {
            this.extraMap = map;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setFromPool(int fromPool) {
            this.fromPool = fromPool;
            return this;
        }

        public Builder setPoolSiteId(int poolSiteId) {
            this.poolSiteId = poolSiteId;
            return this;
        }

        public Builder setTtOption(AdSlot2 ttSlot) {
            this.ttOption = ttSlot;
            return this;
        }

        public Builder setLocalOption(AdLayout adLayout) {
            this.localOption = adLayout;
            return this;
        }

        public Builder setDislike(int dislike) {
            this.dislike = dislike;
            return this;
        }

        public Builder setForbidEventAnalysis(boolean forbidEventAnalysis) {
            this.forbidEventAnalysis = forbidEventAnalysis;
            return this;
        }

        public Builder setRequestMode(int requestMode) {
            this.requestMode = requestMode;
            return this;
        }

        public Builder setApiOpenBrowser(boolean b) {
            this.apiOpenBrowser = b;
            return this;
        }

        public Builder setDirection(int intValue){
            this.direction = intValue;
            return this;
        }

        public Builder setRequestAdType(int requestAdType) {
            this.requestAdType = requestAdType;
            return this;
        }

        /**
         * Precondition: adContentItem and its config must be non-null, because the key is built
         * from config.cp and config.placeId. Otherwise this throws NullPointerException. Each call
         * makes a new request with a new key and time, so one Builder can produce several requests
         * that share its reference fields.
         */
        public AdRequest2 build() {
            AdRequest2 request = new AdRequest2();

            request.requestAdType = this.requestAdType;
            request.sessionId = this.sessionId;
            request.adContentItem = this.adContentItem;
            request.way = this.way;
            request.width = this.width;
            request.height = this.height;
            request.extra = this.extra;
            request.enableMatNotify = this.enableMatNotify;
            request.siteCfgId = this.siteCfgId;
            request.bookId = this.bookId;
            request.chapterId = this.chapterId;
            request.siteId = this.siteId;
            request.originId = this.originId;
            request.relatedSiteId = this.relatedSiteId;
            request.startAdPosition = this.startAdPosition;
            request.extraMap = this.extraMap;
            request.scene = this.scene;
            request.fromPool = this.fromPool;
            request.poolSiteId = this.poolSiteId;
            request.ttOption = this.ttOption;
            request.localOptionConfig = this.localOption;
            request.dislike = this.dislike;
            request.forbidEventAnalysis = this.forbidEventAnalysis;

            // The key is derived from the item's network and placement plus the time and a random
            // suffix, so each build gets its own key.
            request.requestKey = AdUtils.buildRequestId(request.adContentItem.config.cp, request.adContentItem.config.placeId);

            request.createTime = System.currentTimeMillis();

            // The global dialog setting is read on every build, so changing it affects only
            // requests built afterwards.
            request.localOption = AdDialogConfig.isShowAdDownloadDialog();

            // channel and sdkDebug also come from global SDK state read at this moment, not from
            // the builder, so AdSdk.config must be non-null when build() runs.
            request.channel = AdSdk.getConfigUrl();
            request.sdkDebug = AdSdk.config.debug;

            request.requestMode = this.requestMode;
            request.apiOpenBrowser = this.apiOpenBrowser;
            request.direction = this.direction;
            return request;
        }
    }
}
