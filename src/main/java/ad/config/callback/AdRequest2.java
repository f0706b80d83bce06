/*
 * Describes one ad request: the slot, its size, the bidding terms, the reading context and extra
 * key-value data a loader should use. Callers fill a RequestBuilder2 through its chainable
 * with-methods and call build(). build() copies each builder field into a new AdRequest2 and
 * copies the extras entries into the request's own map. The request's fields stay public and
 * writable afterwards, and getExtra reads the map without ever returning null.
 */
package ad.config.callback;

import java.util.HashMap;
import java.util.Map;

import app.ad.prime.AdLayout;

public class AdRequest2 {
    public String contentProvider; //内容提供方
    public String appId; //appId
    public String placeId; //广告位ID
    public int reqCount; //请求广告数量
    public int width; //广告位宽
    public int height; //广告位高
    public boolean bidding; //true为开启竞价
    public int bidFloor; //竞价底价
    public int siteId; //站点id
    public String style; //样式

    public int bookId;
    public int chapterId;
    public String sessionId;
    public boolean night;
    public boolean autoDownload;

    /**
     * No builder method sets this and build() leaves it out, so it is null unless assigned on the
     * request itself.
     */
    public String requestTag;

    public int triggerMode;//触发方式

    // 请求类型
    public int requestType;

    // 请求唯一标识
    public String yyRequestId;

    // 触发灵敏度
    public float sensibility;

    public AdLayout localOption;
    /**
     * Starts as an empty map, not null, and build() fills it. The field is public and can be
     * reassigned, though, so getExtra still checks for null.
     */
    public Map<String, String> extras = new HashMap<>();
    public boolean openBrowser = false;


    //扩展字段
    public String extra2;


    /**
     * Returns an empty string for a null map, an absent key or a key mapped to null, so callers
     * need no null check. With extras {k=v}, getExtra("k") gives "v" and getExtra("x") gives an
     * empty string.
     */
    public String getExtra(String key) {
        if (extras == null) return "";
        String str = extras.get(key);
        if (str == null) {
            return "";
        }
        return str;
    }

    /**
     * Unset fields keep Java defaults: 0 for counts, sizes and ids, false for flags, null for
     * strings. One builder can produce several requests, since build() does not reset it.
     */
    public static class RequestBuilder2 {
        public String contentProvider; //内容提供方
        public String appId; //appId
        public String placeId; //广告位ID
        public int reqCount; //请求广告数量
        public int width; //广告位宽
        public int height; //广告位高
        public boolean bidding; //true为开启竞价
        public int bidFloor; //竞价底价
        public int siteId; //站点id
        public String style; //样式
        public int bookId;
        public int chapterId;
        public String sessionId;
        public boolean night;
        public boolean autoDownload;
        public int triggerMode;
        /**
         * Private, unlike the fields around it, so withLocalOption is the only way in; build()
         * passes the same reference on.
         */
        private AdLayout localOption;
        public float sensibility;
        public int requestType;
        public String yyRequestId;

        /**
         * Never handed to a request: build() copies its entries instead.
         */
        public Map<String, String> extras = new HashMap<>();
        public boolean openBrowser = false;
        public String extra2;


        public RequestBuilder2 withAutoDownload(boolean autoDownload) {
            this.autoDownload = autoDownload;
            return this;
        }

        public RequestBuilder2 withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public RequestBuilder2 withBidFloor(int bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        public RequestBuilder2 withBidding(boolean bidding) {
            this.bidding = bidding;
            return this;
        }

        public RequestBuilder2 withBookId(int bookId) {
            this.bookId = bookId;
            return this;
        }

        public RequestBuilder2 withChapterId(int chapterId) {
            this.chapterId = chapterId;
            return this;
        }

        public RequestBuilder2 withContentProvider(String contentProvider) {
            this.contentProvider = contentProvider;
            return this;
        }

        /**
         * Replaces rather than merges: the old entries are cleared first, so withExtras(null)
         * leaves the map empty and a later call drops what an earlier one added. Entries are
         * copied, so changing the passed map afterwards does not reach the builder.
         */
        public RequestBuilder2 withExtras(Map<String, String> extras) {
            this.extras.clear();
            if (extras != null)
                this.extras.putAll(extras);
            return this;
        }

        public RequestBuilder2 withExtra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }



        public RequestBuilder2 withHeight(int height) {
            this.height = height;
            return this;
        }

        public RequestBuilder2 withLocalOption(AdLayout localOption) {
            this.localOption = localOption;
            return this;
        }

        public RequestBuilder2 withNight(boolean night) {
            this.night = night;
            return this;
        }

        public RequestBuilder2 withOpenBrowser(boolean openBrowser) {
            this.openBrowser = openBrowser;
            return this;
        }

        public RequestBuilder2 withPlaceId(String placeId) {
            this.placeId = placeId;
            return this;
        }

        public RequestBuilder2 withReqCount(int reqCount) {
            this.reqCount = reqCount;
            return this;
        }

        public RequestBuilder2 withYyRequestId(String yyRequestId) {
            this.yyRequestId = yyRequestId;
            return this;
        }

        public RequestBuilder2 withRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public RequestBuilder2 withSensibility(float sensibility) {
            this.sensibility = sensibility;
            return this;
        }

        public RequestBuilder2 withSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public RequestBuilder2 withSiteId(int siteId) {
            this.siteId = siteId;
            return this;
        }

        public RequestBuilder2 withStyle(String style) {
            this.style = style;
            return this;
        }

        public RequestBuilder2 withTriggerMode(int triggerMode) {
            this.triggerMode = triggerMode;
            return this;
        }

        public RequestBuilder2 withWidth(int width) {
            this.width = width;
            return this;
        }


        /**
         * Fields are copied one by one; localOption goes over as a shared reference, while extras
         * is copied entry by entry below.
         */
        public AdRequest2 build() {
            AdRequest2 request = new AdRequest2();
            request.contentProvider = this.contentProvider;
            request.appId = this.appId;
            request.placeId = this.placeId;
            request.reqCount = this.reqCount;
            request.width = this.width;
            request.height = this.height;
            request.bidding = this.bidding;
            request.bidFloor = this.bidFloor;
            request.siteId = this.siteId;
            request.style = this.style;
            request.autoDownload = this.autoDownload;
            request.night = this.night;
            request.localOption = this.localOption;
            request.openBrowser = this.openBrowser;
            request.sessionId = this.sessionId;
            request.bookId = this.bookId;
            request.chapterId = this.chapterId;
            request.yyRequestId = this.yyRequestId;
            request.sensibility = this.sensibility;
            request.triggerMode = this.triggerMode;
            request.requestType = this.requestType;
            request.extra2 = this.extra2;
            // The request's map is emptied and refilled from the builder's, so builder and request
            // never share a map. With builder extras {a=1}, build() gives a request whose extras
            // is a separate map holding {a=1}.
            request.extras.clear();
            request.extras.putAll(this.extras);
            return request;
        }
    }


}
