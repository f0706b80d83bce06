/*
 * Adapts one bid from a BidResponse to the ApiNativeAdObj contract. It exposes creative fields
 * such as title, description, image, size, app details and link targets, always preferring the
 * native block over the banner block. It also fills macro placeholders in tracker and notice URLs
 * and sends them with requestGetWithTag. The inherited dataBean, nativeAd, apiSlot, bridgeSlot,
 * token, interactionListener and createTime hold all the state, and every method reads them at
 * call time. Click URLs are filled from interactionListener, so a touch must be recorded before
 * handleClick, and handleClick rewrites landingUrl and deeplink in place before the base class
 * acts on them.
 */
package com.evveza.thirdparty.api.partener.bx.response;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.config.AdManager2;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import ya.b.yg.y0.yj.y8.bid.BidResponse;

public class BXApiNativeAdObj extends ApiNativeAdObj<BidResponse, BidResponse.SeatBid.Bid> {

    private final static String TAG = "BXApiNativeAdObj";
    /**
     * Key passed to YYUtils.encryptWithRC4 by encryptPrice, so the same key encodes prices for
     * both win notices and impression trackers.
     */
    private final static String encryptKey = "PRICE_KEY_PLACEHOLDER";

    /**
     * 替换所有需要替换的参数
     */
    private void replaceClickUrls() {
        // Rewrites landingUrl and deeplink in place on dataBean, so getActionUrl, getOpenUrl and
        // getDeepLink return the filled values from then on. Because getReplacedUrl maps null to
        // "", a bid without a deeplink has an empty string there after the first click.
        if (dataBean == null) {
            return;
        }
        if (AdManager2.config.debug) {

            String log1 = "replaceCLickUrls before click: " + dataBean.landingUrl;
            String log2 = "replaceCLickUrls before deep: " + dataBean.deeplink;
        }
        // Once replaced, the macros are gone, so a later call cannot refill them with newer click
        // coordinates.
        dataBean.landingUrl = getReplacedUrl(dataBean.landingUrl);
        dataBean.deeplink = getReplacedUrl(dataBean.deeplink);

        if (AdManager2.config.debug) {
            String log1 = "replaceCLickUrls after click: " + dataBean.landingUrl;
            String log2 = "replaceCLickUrls after deep: " + dataBean.deeplink;
        }
    }

    /**
     * Returns "" rather than null when the url or dataBean is missing, so callers can always build
     * a request string. Every replace is literal and hits all occurrences. The click id macro is
     * left as is when token is null.
     */
    private String getReplacedUrl(String url) {
        if (url == null || dataBean == null) {
            return "";
        }

        // One clock read feeds both time macros, so the millisecond and second values always
        // agree. For example, 5999 ms gives 5 seconds, because integer division truncates.
        long now = System.currentTimeMillis();
        long nowSecond = now / 1000;
        if (token != null) {
            url = url.replace("__gdt_click_id__", token);
        }

        if (AdManager2.config.debug) {
            String log3 = "getReplacedUrl clk_x: " + (int) interactionListener.getDownX()
                    + "\nclk_y:" + (int) interactionListener.getDownY()
                    + "\n clk_up_x:" + (int) interactionListener.getUpX()
                    + "\nclk_up_y:" + (int) interactionListener.getUpY();
        }

        // __SLD__ becomes "2" only when the recorded click type is 2; any other type yields "0".
        String sld = "0";
        if (interactionListener.getClickType() == 2) {
            sld = String.valueOf(2);
        }

        // Coordinates are cast to int, which truncates, so a down x of 123.7 becomes "123". The
        // absolute-position macros always get the fixed -999, and width and height come from
        // interactionListener, not from the slot.
        return url.replace("__clk_x__", String.valueOf((int) interactionListener.getDownX()))
                .replace("__clk_y__", String.valueOf((int) interactionListener.getDownY()))
                .replace("__clk_up_x__", String.valueOf((int) interactionListener.getUpX()))
                .replace("__clk_up_y__", String.valueOf((int) interactionListener.getUpY()))
                .replace("__clk_abs_x__", "-999")
                .replace("__clk_abs_y__", "-999")
                .replace("__clk_up_abs_x__", "-999")
                .replace("__clk_up_abs_y__", "-999")
                .replace("__clk_time__", "" + now)
                .replace("__clk_time_s__", "" + nowSecond)
                .replace("__WIDTH__", "" + interactionListener.getWidth())
                .replace("__HEIGHT__", "" + interactionListener.getHeight())
                .replace("__SLD__", sld);
    }

    /**
     * 对出价进行RC4加密
     */
    private String encryptPrice(String price) {
        // The price string is RC4-encrypted, then URL-safe Base64 encoded. If encryption yields no
        // bytes, the literal "0" is returned instead of an encoded value.
        byte[] priceEncryptByte;
        String encode;
        priceEncryptByte = YYUtils.encryptWithRC4(price, encryptKey);
        if (priceEncryptByte == null) {
            return "0";
        }
        // Without the NO_WRAP flag, Android's Base64 inserts line breaks and a trailing newline.
        // Those are stripped below so the token can sit inside a URL query, while any '=' padding
        // is kept.
        encode = Base64.encodeToString(priceEncryptByte, Base64.URL_SAFE);
        if (encode == null) {
            return null;
        } else {
            return encode.replaceAll(" ", "").replaceAll("\n", "");
        }
    }

    @Override
    public void setup(BidResponse nativeAd, BidResponse.SeatBid.Bid dataBean, AdRequest2 apiSlot, AdSlot2 bridgeSlot,
                      String requestId, Map<String, String> headers) {
        super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    @Override
    public String encodeParam(String token) {
        return null;
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    /**
     * super.biddingSuccess runs first, so the base class records the win even when this bid has no
     * notice URL to report.
     */
    @Override
    public void biddingSuccess(int value) {
        super.biddingSuccess(value);
        if (dataBean == null) {
            return;
        }
        if (TextUtils.isEmpty(dataBean.noticeUrl)) {
            return;
        }
        // The same integer is sent twice: encrypted in __bid_price__ and as plain text in
        // __bid_price_plain__. For example, a value of 150 puts "150" in the plain macro and its
        // encoded form in the other.
        String priceRaw = value + "";
        String price = encryptPrice(priceRaw);

        if (AdManager2.config.debug) {
            String log = "竞价成功，上保价格: " + priceRaw + " priceEncrypt:" + price;
        }

        // __bid_price__ is not a substring of __bid_price_plain__, so replacing it first leaves
        // the plain macro intact. __bid_id__ takes the request tag of the api slot.
        String reportUrl = dataBean.noticeUrl.replace("__bid_price__", price)
                .replace("__bid_price_plain__", value + "")
                .replace("__bid_id__", apiSlot.requestTag);

        if (AdManager2.config.debug) {
            String log = "biddingSuccess: " + reportUrl;
        }

        requestGetWithTag(reportUrl, "biddingSuccess", getHeaders());
    }

    @Override
    public ApiAppInfo getAppInfo() {
        // Returns null when the bid carries no app block, so callers must treat app info as
        // optional.
        if (dataBean == null || dataBean.app == null) {
            return null;
        }
        // Permission entries become title-to-description pairs. Entries with an empty title or
        // description are dropped, and a repeated title keeps the last description seen.
        Map<String, String> permissionMap = new HashMap<>();
        if (dataBean.app.permissions != null) {
            for (BidResponse.SeatBid.Bid.NativeTitle nativeTitle : dataBean.app.permissions) {
                String permission = nativeTitle.title;
                String permissionDes = nativeTitle.desc;
                if (!TextUtils.isEmpty(permission) && !TextUtils.isEmpty(permissionDes)){
                    permissionMap.put(permission, permissionDes);
                }
            }
        }
        ApiAppInfo apiAppInfo = new ApiAppInfo("bx"
                , dataBean.app.name
                , dataBean.app.developerName
                , dataBean.app.version
                , dataBean.app.permissionLink
                , dataBean.app.privacyPolicy
                , dataBean.app.bundle
                , permissionMap);
        apiAppInfo.setIntroduceText(dataBean.app.introduce);
        return apiAppInfo;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    /**
     * Maps clickAction to the behavior codes used by the base class: 1 gives 13, 0 gives 10 and 3
     * gives 14. Any other value, including 2, or a missing bid gives 0.
     */
    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }

        if (dataBean.clickAction == 1) {
            return 13;
        } else if (dataBean.clickAction == 0) {
            return 10;
        } else if (dataBean.clickAction == 3) {
            return 14;
        }

        return 0;
    }

    @Override
    public String getCp() {
        return "bx";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getDesc() {
        // Only the native block carries a description, so a banner-only bid returns null.
        if (dataBean == null) {
            return null;
        }
        if (dataBean.nativeAd != null) {
            return dataBean.nativeAd.desc;
        } else {
            return null;
        }
        // 使用banner的话，应该是没有描述的，所以不处理
    }

    @Override
    public String getLaunchUrl() {
        return null;
    }

    @Override
    public String getFallbackUrl(String token) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public String formatValue(String value, int realPrice) {
        return null;
    }

    @Override
    public String formatProgress(String profress, long millis, long totalMillis) {
        return null;
    }

    @Override
    public int getEcpm() {
        // Returns the bid price unchanged. bindView reports the same field as the plain and
        // encrypted impression price.
        if (dataBean == null) {
            return 0;
        }

        return dataBean.price;
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null) {
            return null;
        }

        return dataBean.sourceLogo;
    }

    @Override
    public String getId() {
        // nativeAd here is the whole BidResponse, so the id is the response's requestId. "" is
        // returned only when the response itself is absent.
        if (nativeAd == null) {
            return "";
        }

        return nativeAd.requestId;
    }

    @Override
    public List<String> getImageUrls() {
        // A present native block always wins, even with an empty image list. In that case null is
        // returned and the banner is never consulted. Only the first native image is returned.
        if (dataBean == null) {
            return null;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeData = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerInfo bannerAd = dataBean.banner;

        if (nativeData != null) {
            if (nativeData.images == null || nativeData.images.size() == 0 || nativeData.images.get(0) == null) {
                return null;
            }
            return new ArrayList<String>() {{
                add(nativeData.images.get(0).imageUrl);
            }};
        } else if (bannerAd != null) {
            return new ArrayList<String>() {{
                add(bannerAd.imageUrl);
            }};
        } else {
            return null;
        }
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getMaterialType() {
        // Reports type 1 only when a bid exists and the base class does not flag it invalid;
        // otherwise 0.
        if (dataBean == null || isInvalidAd()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public String getTitle() {
        if (dataBean == null) {
            return null;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeData = dataBean.nativeAd;
        if (nativeData != null) {
            return nativeData.title;
        } else {
            return null;
        }
        // 使用banner的话，应该是没有title的，所以不处理
    }

    @Override
    public int height() {
        // Uses the same native-then-banner choice as getImageUrls, so the height matches the image
        // that method returns. For example, a native first image of 1280x720 gives 720 here even
        // if a banner is also present.
        if (dataBean == null) {
            return 0;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeData = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerInfo bannerAd = dataBean.banner;

        int h = 0;

        if (nativeData != null) {
            if (nativeData.images == null || nativeData.images.size() == 0 || nativeData.images.get(0) == null) {
                return h;
            } else {
                h = nativeData.images.get(0).height;
            }
        } else if (bannerAd != null) {
            h = bannerAd.height;
        }
        return h;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public String getDownloadUrl2() {
        // Surfaces the bid's wxId field through the base class's download-url slot.
        if (dataBean == null) {
            return null;
        }

        return dataBean.wxId;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public boolean needsRedirect() {
        // True only when the app block's downloadType is 1. A missing bid or app block gives
        // false.
        if (dataBean != null
                && dataBean.app != null
                && dataBean.app.downloadType == 1) {
            return true;
        }

        return false;
    }

    /**
     * Validity depends only on age since createTime, not on any expiry in the bid. Slots with
     * place 1 or 6 allow 1,200,000 ms, and all others allow 1,800,000 ms. The check uses >=, so an
     * ad at place 1 that is exactly 1,200,000 ms old is already invalid.
     */
    @Override
    public boolean isValid() {

        long maxInvalidTime;

        // A null bridgeSlot falls through to the longer limit.
        if (bridgeSlot != null && (bridgeSlot.place == 1 || bridgeSlot.place == 6)) {
            maxInvalidTime = 1200000L;// 最长缓存时间20分钟
        } else {
            maxInvalidTime = 1800000L;// 其他Slot的最长缓存时间 30分钟
        }
        long expireTime = System.currentTimeMillis() - createTime;
        if(expireTime >= maxInvalidTime){
            return false;
        }else{
            return true;
        }
    }

    @Override
    public String getPackageName2() {
        // Surfaces the bid's wxPath field through the base class's package-name slot.
        if (dataBean == null) {
            return null;
        }

        return dataBean.wxPath;
    }

    @Override
    public String getActionUrl() {
        // landingUrl serves both the action URL and the open URL. After handleClick it holds the
        // click-filled value.
        if (dataBean == null) {
            return null;
        }

        return dataBean.landingUrl;
    }

    @Override
    public String getDeepLink() {
        // Null before any click if the bid has none, and "" after handleClick has run.
        if (dataBean == null) {
            return null;
        }

        return dataBean.deeplink;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null) {
            return null;
        }

        return dataBean.landingUrl;
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public String getVideoSource() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public int width() {
        // Mirrors height(), so width and height always describe the same image. Both are 0 when
        // the native block has no usable first image.
        if (dataBean == null) {
            return 0;
        }

        BidResponse.SeatBid.Bid.NativeAd2 nativeData = dataBean.nativeAd;
        BidResponse.SeatBid.Bid.BannerInfo bannerAd = dataBean.banner;

        int w = 0;

        if (nativeData != null) {
            if (nativeData.images == null || nativeData.images.size() == 0 || nativeData.images.get(0) == null) {
                return w;
            } else {
                w = nativeData.images.get(0).width;
            }
        } else if (bannerAd != null) {
            w = bannerAd.width;
        }
        return w;
    }

    /**
     * Sends each non-empty tracker in list order, tagged "eventReport". Each one goes through
     * getReplacedUrl, so the click coordinates, click type and current time are filled from the
     * latest interaction and reading of the clock.
     */
    public void sendReportUrls(List<String> reportUrls) {
        if (reportUrls == null || reportUrls.size() == 0) {
            return;
        }
        for (int i = 0; i < reportUrls.size(); i++) {
            String url = reportUrls.get(i);
            if (TextUtils.isEmpty(url)) {
                continue;
            }

            String realUrl = getReplacedUrl(url);
            requestGetWithTag(realUrl, "eventReport", getHeaders());
        }
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // Only the start of an install is reported. The end, cancel and fail callbacks send
        // nothing.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                // dataBean is read when the event fires, not when the listener is created, so a
                // later setup changes which trackers are sent.
                if (dataBean != null && dataBean.app != null) {
                    sendReportUrls(dataBean.app.installTrackers);
                }
            }

            @Override
            public void onInstallEnd() {

            }

            @Override
            public void onInstallCancel() {

            }

            @Override
            public void onInstallFail() {

            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Reports download start through downloadStartTrackers and completion through
        // downloadTrackers. Pause, resume, progress and error send nothing.
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                if (dataBean != null && dataBean.app != null) {
                    sendReportUrls(dataBean.app.downloadStartTrackers);
                }
            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onProgress(int rate, long size) {

            }

            @Override
            public void onError(int code, String extra) {

            }

            @Override
            public void onCompleted() {
                if (dataBean != null && dataBean.app != null) {
                    sendReportUrls(dataBean.app.downloadTrackers);
                }
            }
        };
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // Only three callbacks report. Skip sends deeplinkNotInstalledTrackers, render sends
        // deeplinkTrackers and error sends deeplinkFailTrackers. Each getter call returns a fresh
        // listener instance.
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdSkip() {
                if (dataBean == null) {
                    return;
                }

                sendReportUrls(dataBean.deeplinkNotInstalledTrackers);

            }

            @Override
            public void onAdRender() {
                if (dataBean == null) {
                    return;
                }

                sendReportUrls(dataBean.deeplinkTrackers);

            }

            @Override
            public void onAdError() {
                if (dataBean == null) {
                    return;
                }

                sendReportUrls(dataBean.deeplinkFailTrackers);
            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {

            }

            @Override
            public void onAdDismiss() {

            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Every download-state callback is a no-op, so state changes produce no tracker traffic
        // for this bid.
        return new DownloadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onSpeedUpdate(long speed, long size, long time) {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(int code, String extra) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onNetworkChange(boolean isStart) {

            }
        };
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_baixun;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_baixun;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    /**
     * Loss notice sent through noticeUrl. __TYPE__ becomes "101" when reason is 0 and "106" for
     * any other reason. realPrice goes only to the debug string, and winAd is not placed in the
     * URL.
     */
    @Override
    public void reportEvent(int realPrice, int reason, String winAd) {
        if (dataBean == null) {
            return;
        }
        // A bid without a notice URL sends no loss report at all.
        if (TextUtils.isEmpty(dataBean.noticeUrl)) {
            return;
        }

        if (AdManager2.config.debug) {
            String log = "竞价失败，上保价格: " + realPrice;
        }

        requestGetWithTag(dataBean.noticeUrl.replace("__TYPE__", reason == 0 ? "101" : "106"), "biddingFail",
                getHeaders());
    }

    /**
     * Fires every impression tracker once per call, with no guard against repeated binding.
     */
    @Override
    public void bindView(View showView) {

        if (dataBean == null) {
            return;
        }
        if (dataBean.impTrackers == null || dataBean.impTrackers.size() == 0) {
            return;
        }

        // The price is encrypted once, outside the loop, so every impression URL carries the same
        // encoded value.
        String priceRaw = dataBean.price + "";
        String price = encryptPrice(priceRaw);

        if (AdManager2.config.debug) {
            String log = "realPrice: " + priceRaw + " priceEncrypt:" + price + "-end";
        }

        for (int i = 0; i < dataBean.impTrackers.size(); i++) {
            String exposureUrl = dataBean.impTrackers.get(i);

            if (TextUtils.isEmpty(exposureUrl)) {
                continue;
            }

            if (AdManager2.config.debug) {
                String log0 = "exposureUrl before: " + exposureUrl;
            }

            // Unlike click URLs, __WIDTH__ and __HEIGHT__ here come from the requested slot size
            // in apiSlot, not from the touch listener. Click macros such as __clk_x__ are left
            // unfilled in impression URLs.
            exposureUrl = exposureUrl.replace("__bid_price__", price)
                    .replace("__bid_price_plain__", dataBean.price + "")
                    .replace("__bid_id__", apiSlot.requestTag)
                    .replace("__WIDTH__",apiSlot.width +"")
                    .replace("__HEIGHT__", apiSlot.height + "");

            if (AdManager2.config.debug) {
                String log0 = "exposureUrl  after: " + exposureUrl;
            }

            // Empty tracker entries are skipped above, so a list of only empty strings sends
            // nothing.
            requestGetWithTag(exposureUrl, "onAdViewExposed", getHeaders());
        }
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // 点击时，替换所有点击参数
        replaceClickUrls();

        // The base click handling runs after the landing and deeplink URLs are filled, so whatever
        // it opens already carries the click macros.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);

        // Click trackers are sent after the base handling, and only when the list is non-empty. A
        // missing bid still had the base handling applied.
        if (dataBean == null || dataBean.clickTrackers == null || dataBean.clickTrackers.size() == 0) {
            return;
        }

        for (int i = 0; i < dataBean.clickTrackers.size(); i++) {
            String clickUrl = dataBean.clickTrackers.get(i);

            if (TextUtils.isEmpty(clickUrl)) {
                continue;
            }

            if (AdManager2.config.debug) {
                String log0 = "adClick before: " + clickUrl;
            }

            // Each tracker reads the clock again, so the time macros in different trackers can
            // differ by a few milliseconds from one another and from the landing URL.
            clickUrl = getReplacedUrl(clickUrl);

            if (AdManager2.config.debug) {
                String log0 = "adClick after: " + clickUrl;
            }

            requestGetWithTag(clickUrl, "onAdViewClick", getHeaders());
        }
    }

    @Override
    public void onAdClose() {

    }
}
