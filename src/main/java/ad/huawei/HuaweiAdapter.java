/*
 * Wraps one ad item from a Huawei ad response so it can be used through the generic native ad
 * interface of ApiNativeAdObj. Display getters read dataBean and its material and apkInfo
 * children, URL-decoding text fields and returning null, an empty string or zero when a part is
 * absent. Event tracking follows one pattern: a callback scans dataBean.monitors for an entry
 * whose eventType matches, expands the __HW_*__ macros in each of its URLs through resolveUrl, and
 * sends each URL as a tagged GET with getHeaders. Bid win and loss reports fill the AUCTION_*
 * macros in noticeUrl or lossUrl instead. dataBean, nativeAd, bridgeSlot, createTime and
 * interactionListener are fields inherited from ApiNativeAdObj.
 */
package ad.huawei;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.common.YYLog;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.base.ApiNativeAdObj;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.ad.channelid.ChannelIdMapper;
import ad.sdk.api.core.util.DeviceCheck;

/**
 * The type arguments bind the whole response to nativeAd and a single AdContent entry to dataBean,
 * which nearly every method below reads.
 */
public class HuaweiAdapter extends ApiNativeAdObj<AdResponse2, AdResponse2.SlotResponse.AdContent> {
    /**
     * Tag used by every debug log line in this adapter.
     */
    private static final String LOG_TAG = "HWApi";

    @Override
    public void biddingSuccess(int secondEcpm) {
        super.biddingSuccess(secondEcpm);
        YYLog.logD(LOG_TAG, "竞价成功,价格：" + getEcpm() + "，排名第二的价格:" + secondEcpm);
        // The win is only reported when the response carried a non-empty notice URL; otherwise the
        // win is just logged.
        if (dataBean != null && dataBean.noticeUrl != null && !TextUtils.isEmpty(dataBean.noticeUrl)) {
            if (secondEcpm <= 0) {
                secondEcpm = getEcpm();
            }
            YYLog.logD(LOG_TAG, "biddingSuccess before: " + dataBean.noticeUrl);
            // On a win the loss-code macro is filled with 0; any other macros in the notice URL
            // are sent unchanged.
            String url = dataBean.noticeUrl.replace("AUCTION_LOSS", "0");
            YYLog.logD(LOG_TAG, "biddingSuccess after: " + url);
            requestGetWithTag(url, "biddingSuccess", getHeaders());
        }
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getCp() {
        // Same source key that getAppInfo passes as the first argument of ApiAppInfo.
        return "huaweiapi";
    }

    @Override
    public ApiAppInfo getAppInfo() {
        if (dataBean != null && dataBean.material != null && dataBean.material.apkInfo != null) {
            String developerName = dataBean.material.apkInfo.developerName;
            String versionName = dataBean.material.apkInfo.versionName;
            String permissionUrl = dataBean.material.apkInfo.permissionUrl;
            String privacyUrl = dataBean.material.privacyUrl;
            String introUrl = dataBean.material.apkInfo.detailUrl;
            String appName = "";
            String text = "";
            // Both names share one try, so if decoding appName throws, for example on a null
            // value, text also stays empty.
            try {
                appName = URLDecoder.decode(dataBean.material.apkInfo.appName, "UTF-8");
                text = URLDecoder.decode(dataBean.material.apkInfo.appDesc, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Maps decoded permission label to description; a repeated label overwrites the
            // earlier entry.
            Map<String, String> permissonMap = new HashMap<>();
            if (dataBean.material.apkInfo.permissions != null) {
                for (AdResponse2.SlotResponse.AdContent.Material.ApkInfo.ApkPermission perItem : dataBean.material.apkInfo.permissions) {
                    String title = "";
                    String description = "";
                    try {
                        // 权限标题
                        if (!TextUtils.isEmpty(perItem.permissionLabel)) {
                            title = URLDecoder.decode(perItem.permissionLabel, "UTF-8");
                        }
                        // Entries whose label is empty, or absent, are skipped and never reach the
                        // map.
                        if (TextUtils.isEmpty(title)) {
                            continue;
                        }
                        // 权限描述
                        if (!TextUtils.isEmpty(perItem.groupDesc)) {
                            description = URLDecoder.decode(perItem.groupDesc, "UTF-8");
                        }
                        // An empty group description falls back to a text looked up from the
                        // decoded label, so the map usually carries a description even when the
                        // response gave none.
                        if (TextUtils.isEmpty(description)) {
                            description = DeviceCheck.getPermissionDesc(title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    permissonMap.put(title, description);
                }
            }

            // The size comes straight from apkInfo.fileSize, unlike getFileSize below, which
            // returns a resource id.
            ApiAppInfo apiAppInfo = new ApiAppInfo("huaweiapi",
                    appName, developerName, versionName, permissionUrl, privacyUrl, dataBean.material.apkInfo.packageName,
                    permissonMap);
            apiAppInfo.setIntroduceUrl(introUrl);
            apiAppInfo.setIntroduceText(text);
            apiAppInfo.setApkSize(dataBean.material.apkInfo.fileSize);
            return apiAppInfo;
        }
        return null;
    }

    @Override
    public int getRenderType() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getBehavior() {
        if (dataBean == null) {
            return 0;
        }
        if (2 == dataBean.interactionType || 5 == dataBean.interactionType) {
            return 13;
        }
        return 10;
    }

    @Override
    public String getDesc() {
        if (dataBean == null || dataBean.material == null || TextUtils.isEmpty(dataBean.material.title)) {
            return null;
        }
        String result = "";
        try {
            result = URLDecoder.decode(dataBean.material.title, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getEcpm() {
        if (dataBean == null) {
            return 0;
        }
        return (int) (dataBean.price * 100);
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (dataBean == null || dataBean.material == null || dataBean.material.apkInfo == null) {
            return "";
        }
        return dataBean.material.apkInfo.appIcon;
    }

    @Override
    public String getId() {
        return nativeAd != null && nativeAd.slots != null && nativeAd.slots.size() > 0
                ? nativeAd.slots.get(0).slotId : "";
    }

    @Override
    public List<String> getImageUrls() {
        if (dataBean != null && dataBean.material != null && dataBean.material.images != null && dataBean.material.images.size() > 0) {
            List<String> list = new ArrayList<>();
            for (AdResponse2.SlotResponse.AdContent.Material.ImageInfo imageInfo : dataBean.material.images) {
                list.add(imageInfo.url);
            }
            return list;
        }
        return new ArrayList<>();
    }

    @Override
    public int getMaterialType() {
        if (dataBean == null || isInvalidAd()) {
            return 0;
        }
        if (dataBean.creativeType == 6 || dataBean.creativeType == 9 || dataBean.creativeType == 11 || dataBean.creativeType == 106) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getTitle() {
        if (dataBean == null || dataBean.material == null || TextUtils.isEmpty(dataBean.material.label)) {
            return null;
        }
        String result = "";
        try {
            result = URLDecoder.decode(dataBean.material.label, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int height() {
        if (dataBean == null || dataBean.material == null || dataBean.material.images == null || dataBean.material.images.size() <= 0) {
            return 0;
        }
        return dataBean.material.images.get(0).height;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public boolean isValid() {
        long exp = 1200000L;
        if (bridgeSlot != null && bridgeSlot.place == 6) {
            exp = 5000000L;
        }
        return System.currentTimeMillis() - createTime < exp;
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public String getOpenUrl() {
        if (dataBean == null || dataBean.material == null || dataBean.material.apkInfo == null) {
            return "";
        }
        String url = dataBean.material.apkInfo.url;
        return TextUtils.isEmpty(url) ? dataBean.material.apkInfo.secondUrl : url;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getLaunchUrl() {
        if (dataBean == null || dataBean.material == null || TextUtils.isEmpty(dataBean.material.intent)) {
            return "";
        }
        String result = "";
        // Landing page intents skip decoding, so their encoded query stays as sent.
        if (dataBean.material.intent.startsWith("hwpps://landingpage")) {
            result = dataBean.material.intent;
        } else {
            try {
                result = URLDecoder.decode(dataBean.material.intent, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public String getActionUrl() {
        return dataBean == null || dataBean.material == null ? "" : dataBean.material.clickUrl;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public void onAdClose() {
        if (dataBean == null || dataBean.monitors == null) {
            return;
        }
        for (AdResponse2.SlotResponse.AdContent.MonitorResponse monitor : dataBean.monitors) {
            if ("userclose".equals(monitor.eventType)) {

                // A matching monitor with no URLs does not end the search; the loop moves on to a
                // later monitor of the same type.
                if (monitor.urls == null) {
                    continue;
                }

                for (String link : monitor.urls) {
                    if (TextUtils.isEmpty(link)) {
                        continue;
                    }
                    requestGetWithTag(resolveUrl(link), "onAdClose", getHeaders());
                }
                // Stops after the first matching monitor with URLs, so later monitors of the same
                // type are never sent.
                break;
            }
        }
    }

    @Override
    public int width() {
        if (dataBean == null || dataBean.material == null || dataBean.material.images == null || dataBean.material.images.size() <= 0) {
            return 0;
        }
        return dataBean.material.images.get(0).width;
    }

    /**
     * Fills the loss macros of a notice URL; url must be non-null, since replace is called on it
     * directly.
     */
    public String replaceLossMacros(String url, int discardReason, int winBidPrice, String winAdxId) {
        // Loss code 102 by default and 103 when discardReason is 1; for example discardReason 1
        // with winBidPrice 500 puts 103 into AUCTION_LOSS and toYuan(500) into AUCTION_PRICE.
        int loseCode = 102;
        if(discardReason == 1) {
            loseCode = 103;
        }
        String ecpm = "biddingReplace loseCode: " + loseCode + " price：" + winBidPrice + " cp";
        // 转元
        String price = ChannelIdMapper.toYuan(winBidPrice);
        // With an empty winner id the AUCTION_CP_ID macro is left in the URL as literal text.
        if (!TextUtils.isEmpty(winAdxId)) {
            url = url.replace("AUCTION_CP_ID", ChannelIdMapper.getCpId(winAdxId));
        }
        return url.replace("AUCTION_LOSS", String.valueOf(loseCode))
                .replace("AUCTION_PRICE", price)
                .replace("AUCTION_CURRENCY", "CNY");
    }

    @Override
    public void reportEvent(int winBidPrice, int discardReason, String winAdxId) {
        YYLog.logD(LOG_TAG, "biddingFail price:" + winBidPrice);
        if (dataBean != null && dataBean.lossUrl != null && !TextUtils.isEmpty(dataBean.lossUrl)) {
            YYLog.logD(LOG_TAG, "biddingFail before: " + dataBean.lossUrl);
            String url = replaceLossMacros(dataBean.lossUrl, discardReason, winBidPrice, winAdxId);
            YYLog.logD(LOG_TAG, "biddingFail after: " + url);
            requestGetWithTag(url, "biddingFail", getHeaders());
        }
    }

    public boolean isWinner() {
        // True only for interactionType 2, which getBehavior also maps to 13.
        return dataBean != null && dataBean.interactionType == 2;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String formatValue(String param, int value) {
        return null;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getAdCount() {
        return 0;
    }

    @Override
    public String getVideoUrl2() {
        return null;
    }

    @Override
    public String encodeParam(String originParam) {
        return null;
    }

    @Override
    public String getVideoCover() {
        return null;
    }

    @Override
    public long getVideoDuration() {
        if (dataBean == null || dataBean.material == null || dataBean.material.video == null) {
            return 0;
        }
        return dataBean.material.video.videoDuration;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String buildUrl(String estimatedPrice) {
        return null;
    }

    @Override
    public void handleClick(Activity activity, int interactType, boolean isUseVideo, boolean immediate) {
        super.handleClick(activity, interactType, isUseVideo, immediate);

        if (dataBean == null || dataBean.monitors == null) {
            return;
        }
        for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
            if ("click".equals(mc.eventType)) {
                if (mc.urls == null) {
                    continue;
                }
                for (String item : mc.urls) {
                    if (!TextUtils.isEmpty(item)) {

                        String before = "onAdViewClick before: " + item;
                        // Macros are expanded at click time so the URL carries the touch data and
                        // size recorded by interactionListener.
                        String after = resolveUrl(item);
                        String afterLog = "onAdViewClick after: " + after;
                        requestGetWithTag(after, "onAdViewClick", getHeaders());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void bindView(View view) {
        if (dataBean == null || dataBean.monitors == null) {
            return;
        }
        for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
            if ("imp".equals(mc.eventType)) {

                if (mc.urls == null) {
                    continue;
                }
                for (String item : mc.urls) {
                    if (!TextUtils.isEmpty(item)) {
                        requestGetWithTag(resolveUrl(item), "onAdViewExposed", getHeaders());
                    }
                }
                break;
            }
        }
    }

    @Override
    public String formatProgress(String param, long currPos, long duration) {
        return null;
    }

    @Override
    public String resolveUrl(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        // For click type 2 only size, density and the __HW_SLD__ flag (2) are filled, so touch and
        // time macros stay in the URL untouched.
        if (interactionListener.getClickType() == 2) {
            return link.replace("__HW_W__", interactionListener.getWidth() + "")
                    .replace("__HW_H__", interactionListener.getHeight() + "")
                    .replace("__HW_DENSITY__", String.valueOf(Util.Size.getDensity()))
                    .replace("__HW_SLD__", String.valueOf(2));
        }
        // -999 stands for a missing touch coordinate
        int downX = (int) interactionListener.getDownX();
        downX = downX <= 0 ? -999 : downX;
        int downY = (int) interactionListener.getDownY();
        downY = downY <= 0 ? -999 : downY;
        int upX = (int) interactionListener.getUpX();
        upX = upX <= 0 ? -999 : upX;
        int upY = (int) interactionListener.getUpY();
        upY = upY <= 0 ? -999 : upY;
        // Width and height are formatted by string concatenation, and __HW_SLD__ is 0 on this
        // path.
        return link.replace("__HW_W__", interactionListener.getWidth() + "")
                .replace("__HW_H__", interactionListener.getHeight() + "")
                .replace("__HW_DOWN_X__", String.valueOf(downX))
                .replace("__HW_DOWN_Y__", String.valueOf(downY))
                .replace("__HW_UP_X__", String.valueOf(upX))
                .replace("__HW_UP_Y__", String.valueOf(upY))
                .replace("__HW_DOWN_TIME__", interactionListener.getDownTime() + "")
                .replace("__HW_UP_TIME__", interactionListener.getUpTime() + "")
                .replace("__HW_DENSITY__", String.valueOf(Util.Size.getDensity()))
                .replace("__HW_SLD__", String.valueOf(0));
    }

    @Override
    public String getVideoSource() {
        if (dataBean == null || dataBean.material == null || dataBean.material.video == null) {
            return "";
        }
        return dataBean.material.video.videoDownloadUrl;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public String getFallbackUrl(String landingUrl) {
        return null;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_hw;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_hw;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_huawei;
    }

    @Override
    public String getAdTag() {
        return null;
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return new AdLifecycleListener() {
            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("intentSuccess".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onAppInstallByScheme", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onAdRender() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("appOpen".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onInvokeAppSuccessByScheme", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdSkip() {

            }
        };
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("install".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onStartInstall", getHeaders());
                            }
                        }
                        break;
                    }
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
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("downloadstart".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onDownloadCompleted", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onProgress(int percent, long totalBytes) {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onCompleted() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("download".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onDownloadCompleted", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        return new DownloadStateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onPause() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("playPause".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onVideoPause", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onResume() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("playResume".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onVideoResume", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFinish() {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("playEnd".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onVideoFinish", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onWait() {

            }

            @Override
            public void onSpeedUpdate(long createTime, long pos, long length) {

            }

            @Override
            public void onNetworkChange(boolean isVideoPlayer) {
                if (dataBean == null || dataBean.monitors == null) {
                    return;
                }
                for (AdResponse2.SlotResponse.AdContent.MonitorResponse mc : dataBean.monitors) {
                    if ("playStart".equals(mc.eventType)) {

                        if (mc.urls == null) {
                            continue;
                        }
                        for (String item : mc.urls) {
                            if (!TextUtils.isEmpty(item)) {
                                requestGetWithTag(resolveUrl(item), "onVideoPlay", getHeaders());
                            }
                        }
                        break;
                    }
                }
            }
        };
    }
}
