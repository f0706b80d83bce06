/*
 * Turns one AdResponse2.AdItem into a native ad object. setup copies texts, links, price and app
 * data, picks the material kind and size from creativeType, collects video or image URLs, and
 * indexes the tracking URL lists by event number in eventMap. The callbacks then read eventMap:
 * event 1 in handleClick, 2 in bindView, 3 in onAdClose, 5 in biddingSuccess and reportEvent, and
 * 10010 to 10014 in the download-state listener. Most of them fill $...$ macros before reportUrl
 * sends a GET request, and the price macro carries the ecpm AES-encrypted with the slot's
 * secret_key.
 */
package ad.feed.model;

import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import ad.config.callback.AdRequest2;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import app.ad.api.oppo.OppoApiRequest;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OppoNativeAd extends ApiNativeAdObj<AdResponse2, AdResponse2.AdItem> {

    /**
     * These start as empty strings, but setup assigns several of them straight from the response,
     * so a key missing from the JSON leaves null.
     */
    public String downloadUrl = "";
    public String deepLink = "";
    public String appPackage = "";
    public String targetUrl = "";
    public String adTag = "";
    public String brandName = "";
    public int ecpm = 0;
    public String adId = "";
    public int materialType = 0;//0未知 1图片 2视频
    public List<String> imageUrls = new ArrayList<>();
    /**
     * Both stay 0 until setup runs. After setup neither is 0, because every branch sets both or
     * the fallback does. Video codes hold an aspect ratio such as 9 by 16, and image codes hold
     * pixel sizes.
     */
    public int width = 0;
    public int height = 0;
    public String videoUrl = "";

    public String sourceTag = "";
    //视频时长
    public long videoDuration = 0;
    public String title = "";
    public String desc = "";
    public String brandLogoText = "";
    public int behavior = 0;
    //应用信息
    public ApiAppInfo appInfo = null;
    //应用图标
    public String iconUrl = "";
    //广告和广告联盟的logo图标
    public String logoUrl = "";

    /**
     * Each flag is set once and never cleared, so each download milestone is reported at most once
     * for the life of this object, even across several listeners from getDownloadStateListener.
     */
    private boolean reached25;
    private boolean reached50;
    private boolean reached75;

    /**
     * Filled in setup; a later entry with the same trackingEvent replaces an earlier one, so
     * only the last URL list per event is kept.
     */
    public Map<Integer, AdResponse2.TrackingInfo> eventMap = new HashMap<>();

    /**
     * Tokens replaced in tracking URLs: $nt$ with the network type name, $ca$ with the carrier
     * code, $br$ with a state code, and $swp$ with the encrypted ecpm.
     */
    public final String networkTypeMacro = "$nt$";
    public final String cacheMacro = "$ca$";
    public final String brandMacro = "$br$";
    public final String swapPriceMacro = "$swp$";

    /**
     * Filled only in handleClick. $acw$ and $ach$ are always filled; $dx$ to $uy$ only for clicks
     * whose type is not 2; $xma$ to $zma$ only for type 2. $itm$ gets 1 or 2 to match.
     */
    public final String downXMacro = "$dx$";
    public final String downYMacro = "$dy$";
    public final String upXMacro = "$ux$";
    public final String upYMacro = "$uy$";
    public final String clickWidthMacro = "$acw$";
    public final String clickHeightMacro = "$ach$";
    public final String itemMacro = "$itm$";
    public final String xMaxMacro = "$xma$";
    public final String yMaxMacro = "$yma$";
    public final String zMaxMacro = "$zma$";

    /**
     * $progress$ is filled in reportProgress and $bcl$ in reportEvent.
     */
    public final String progressMacro = "$progress$";
    public final String bidClassMacro = "$bcl$";

    @Override
    public void setup(AdResponse2 response, AdResponse2.AdItem dataBean,
                      AdRequest2 slot, AdSlot2 mSlot, String confId, Map<String, String> headers) {
        // Base-class state is set up before any field of this class is filled.
        super.setup(response, dataBean, slot, mSlot, confId, headers);

        deepLink = dataBean.deepLink;
        targetUrl = dataBean.targetUrl;
        try {
            // The long price is narrowed to int. This ecpm later goes, encrypted, into the $swp$
            // macro.
            ecpm = (int) dataBean.price;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The id comes from the response's respId, not from dataBean.adId.
        adId = response.respId;

        int crt = dataBean.creativeType;

        // Working on a copy lets a null fileList act as an empty list in both loops below.
        List<AdResponse2.FileInfo> fileList = new ArrayList<>();
        if (dataBean.fileList != null) {
            fileList.addAll(dataBean.fileList);
        }

        // creativeType 10, 11, 15, 16 and 19 mean video; every other value, listed or not, takes
        // the image branch. For example, 10 and 15 set no size here and get theirs from the
        // fallback below.
        switch (crt){
            //视频素材
            case 10:
            case 11:
            case 15:
            case 16:
            case 19:
                materialType = 2;
                if (crt == 11) {
                    //竖版9:16
                    width = 9;
                    height = 16;
                } else if (crt == 16) {
                    //横版 16:9小视频
                    width = 16;
                    height = 9;
                } else if (crt == 19) {
                    //竖版9:16
                    width = 9;
                    height = 16;
                }
                videoDuration = dataBean.videoDuration;
                // Only the first fileType 2 entry is used; if there is none, videoUrl keeps its
                // previous value.
                for (AdResponse2.FileInfo fileInfo : fileList) {
                    if (fileInfo.fileType == 2) {
                        videoUrl = fileInfo.url;
                        break;
                    }
                }
                break;
            case 2:
            case 3:
            case 6:
            case 7:
            case 8:
            case 18:
            default:
                materialType = 1;
                if (crt == 2) {
                    //竖版图文
                    width = 1080;
                    height = 1920;
                } else if (crt == 3) {
                    //1:1小图
                    width = 512;
                    height = 512;
                } else if (crt == 6) {
                    //横向大图
                    width = 1280;
                    height = 720;
                } else if (crt == 7) {
                    //1:1小图
                    width = 320;
                    height = 320;
                } else if (crt == 8) {
                    //横版图片
                    width = 320;
                    height = 210;
                } else if (crt == 18) {
                    //竖版图文
                    width = 1080;
                    height = 1920;
                }

                // Every fileType 1 URL is appended, in list order.
                for (AdResponse2.FileInfo fileInfo : fileList) {
                    if (fileInfo.fileType == 1) {
                        imageUrls.add(fileInfo.url);
                    }
                }
                break;
        }

        // Both are still 0 for video codes 10 and 15 and for any image code not listed. For
        // example, creativeType 10 with verticalFlag true ends at 1080 by 1920, and with
        // verticalFlag false at 1280 by 720.
        if (width == 0 && height == 0) {
            //此为非横竖版
            if (dataBean.verticalFlag) {
                width = 1080;
                height = 1920;
            } else {
                width = 1280;
                height = 720;
            }
        }
        title = dataBean.title;
        desc = dataBean.desc;
        if (dataBean.app != null) {
            downloadUrl = dataBean.app.downloadUrl;
            // The assignment inside the argument list stores the package in the appPackage field
            // and passes the same value to ApiAppInfo.
            appInfo = new ApiAppInfo(getCp(), dataBean.app.appName, dataBean.app.developerName,
                    dataBean.app.versionName, dataBean.app.permissionUrl, dataBean.app.privacyUrl,
                    appPackage = dataBean.app.appPackage, new HashMap<>());
            appInfo.setIntroduceUrl(dataBean.app.introduceUrl);
            appInfo.setApkSize(dataBean.app.apkSize);
            iconUrl = dataBean.app.appIconUrl;
        }

        // A deep link wins over a download: deepLink present gives 11; no deepLink but an app
        // downloadUrl gives 13; neither gives 10. TextUtils.isEmpty also treats null as empty.
        if (!TextUtils.isEmpty(deepLink)) {
            behavior = 11;
        } else if (!TextUtils.isEmpty(downloadUrl)) {
            behavior = 13;
        } else {
            behavior = 10;
        }

        // A logo file of any other type leaves logoUrl empty.
        if (dataBean.logoFile != null && dataBean.logoFile.fileType == 1) {
            logoUrl = dataBean.logoFile.url;
        }

        if (dataBean.trackingList != null) {
            for (AdResponse2.TrackingInfo trackingInfo : dataBean.trackingList) {
                eventMap.put(trackingInfo.trackingEvent, trackingInfo);
            }
        }
    }

    @Override
    public int getPriority() {
        return 0;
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
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public int getSourceType() {
        return 0;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getAdTag() {
        return adTag;
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public int getSlotType() {
        return R.mipmap.yyad_logo_splash_oppo;
    }

    /**
     * Returns 0 once a logo URL came from the response; otherwise it returns the bundled logo
     * resource id.
     */
    @Override
    public int getRating() {
        if (!TextUtils.isEmpty(getLogoUrl())) {
            return 0;
        }
        return R.mipmap.yyad_logo_com_oppo;
    }

    @Override
    public String getButtonText() {
        return brandLogoText;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public String getVideoSource() {
        return videoUrl;
    }

    @Override
    public long getVideoDuration() {
        return videoDuration;
    }

    @Override
    public String getSourceName() {
        return sourceTag;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public String getDownloadUrl2() {
        return downloadUrl;
    }

    @Override
    public String getDeepLink() {
        return deepLink;
    }

    @Override
    public String getPackageName2() {
        return appPackage;
    }

    @Override
    public String getActionUrl() {
        return targetUrl;
    }

    @Override
    public int getBehavior() {
        return behavior;
    }

    @Override
    public int getMaterialType() {
        return materialType;
    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public int getEcpm() {
        return ecpm;
    }

    @Override
    public boolean isValid() {
        // An ad stays valid for 20 * 60 * 1000 = 1,200,000 ms, which is 20 minutes, after
        // createTime.
        return System.currentTimeMillis() - createTime < 20 * 60 * 1000;
    }

    @Override
    public String getCp() {
        return "oppoapi";
    }

    @Override
    public String getId() {
        return adId;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        return imageUrls;
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        // A new listener whose methods do nothing is returned on each call.
        return new AdLifecycleListener() {
            @Override
            public void onAdExpose() {

            }

            @Override
            public void onAdSkip() {

            }

            @Override
            public void onAdRender() {

            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdReady() {

            }

            @Override
            public void onAdError() {

            }

            @Override
            public void onAdPause() {

            }

            @Override
            public void onAdResume() {

            }

            @Override
            public void onAdComplete() {

            }

            @Override
            public void onAdDismiss() {

            }
        };
    }

    @Override
    public int width() {
        return width;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public void onAdClose() {
        // Event 3 URLs are sent without any macro replacement, and each call sends all of them
        // again.
        AdResponse2.TrackingInfo trackingInfo = eventMap.get(3);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                //原样上报
                reportUrl(url, "onAdClose");
            }
        }
    }

    @Override
    public void bindView(View clickView) {
        //开始曝光计算
        AdResponse2.TrackingInfo trackingInfo = eventMap.get(2);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                //宏替换
                String surl = url.replace(networkTypeMacro, OppoApiRequest.getNetworkTypeName())
                        .replace(cacheMacro, String.valueOf(OppoApiRequest.getCarrierCode()))
                        .replace(brandMacro, "0")
                        .replace(swapPriceMacro, encryptContent(String.valueOf(getEcpm())));
                reportUrl(surl, "bindView");
            }
        }
    }

    @Override
    public void reportEvent(int from, int reason, String reqId) {
        // Uses the same event 5 list as biddingSuccess. $br$ becomes "1" only when reason is 1 and
        // "4" for any other reason. $bcl$ becomes "1" only for reqId "oppoapi" or "oppo"; null or
        // anything else gives "2".
        AdResponse2.TrackingInfo trackingInfo = eventMap.get(5);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                String srul = url.replace(networkTypeMacro, OppoApiRequest.getNetworkTypeName())
                        .replace(brandMacro, reason == 1 ? "1" : "4")
                        .replace(swapPriceMacro, encryptContent(String.valueOf(getEcpm())))
                        //1为oppo，2为其他
                        .replace(bidClassMacro, "oppoapi".equals(reqId) || "oppo".equals(reqId) ? "1" : "2");
                reportUrl(srul, "biddingFail");
            }
        }
    }

    @Override
    public String encodeParam(String appName) {
        return "";
    }

    @Override
    public String resolveUrl(String appName) {
        return "";
    }

    @Override
    public String buildUrl(String appName) {
        return "";
    }

    @Override
    public String formatValue(String appName, int reason) {
        return "";
    }

    @Override
    public void biddingSuccess(int price) {
        // The base class handles the win first; then the event 5 URLs go out with $br$ set to "0",
        // which tells them apart from reportEvent's "1" or "4".
        super.biddingSuccess(price);
        AdResponse2.TrackingInfo trackingInfo = eventMap.get(5);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                String surl = url.replace(networkTypeMacro, OppoApiRequest.getNetworkTypeName())
                        .replace(brandMacro, "0")
                        .replace(swapPriceMacro, encryptContent(String.valueOf(getEcpm())));
                reportUrl(surl, "biddingSuccess");
            }
        }
    }

    @Override
    public String getLaunchUrl() {
        return "";
    }

    @Override
    public String getFallbackUrl(String cpId) {
        return "";
    }

    @Override
    public String formatProgress(String cpId, long millisUntilStart, long millisUntilEnd) {

        return "";
    }

    @Override
    public String getOpenUrl() {
        return "";
    }

    @Override
    public String getVideoCover() {
        return "";
    }

    @Override
    public void handleClick(Activity activity, int from, boolean isShake, boolean append) {
        // The base click handling runs first; then the event 1 URLs are sent with the click
        // details that interactionListener holds.
        super.handleClick(activity, from, isShake, append);

        AdResponse2.TrackingInfo trackingInfo = eventMap.get(1);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                //宏替换
                String surl = url.replace(networkTypeMacro, OppoApiRequest.getNetworkTypeName())
                        .replace(cacheMacro, String.valueOf(OppoApiRequest.getCarrierCode()))
                        .replace(clickWidthMacro, String.valueOf(YYUtils.px2dp(interactionListener.getWidth())))
                        .replace(clickHeightMacro, String.valueOf(YYUtils.px2dp(interactionListener.getHeight())));
                // Click type 2 fills acceleration maxima. Any other type fills touch coordinates
                // truncated to int, for example a down X of 123.7 becomes 123. Macros of the
                // branch not taken stay in the URL unreplaced.
                if (interactionListener.getClickType() == 2) {
                    surl = surl.replace(xMaxMacro, String.valueOf(interactionListener.getMaxAccX()))
                            .replace(yMaxMacro, String.valueOf(interactionListener.getMaxAccY()))
                            .replace(zMaxMacro, String.valueOf(interactionListener.getMaxAccZ()))
                            .replace(itemMacro, "2");
                } else {
                    surl = surl.replace(downXMacro, String.valueOf((int) interactionListener.getDownX()))
                            .replace(downYMacro, String.valueOf((int) interactionListener.getDownY()))
                            .replace(upXMacro, String.valueOf((int) interactionListener.getUpX()))
                            .replace(upYMacro, String.valueOf((int) interactionListener.getUpY()))
                            .replace(itemMacro, "1");
                }
                reportUrl(surl, "onAdViewClick");
            }
        }
    }

    private void reportUrl(String url, String tag) {
        // Null or empty URLs are skipped; the tag passed with each GET labels which callback sent
        // it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestGetWithTag(url, tag, getHeaders());
    }

    private void reportProgress(int event, long millisUntilProgress) {
        // Looks up the URL list for the given download event number, such as 10012, and fills
        // $progress$ with the second argument.
        AdResponse2.TrackingInfo trackingInfo = eventMap.get(event);
        if (trackingInfo != null && trackingInfo.trackUrls != null && !trackingInfo.trackUrls.isEmpty()) {
            for (String url : trackingInfo.trackUrls) {
                //宏替换
                String surl = url.replace(networkTypeMacro, OppoApiRequest.getNetworkTypeName())
                        .replace(progressMacro, String.valueOf(millisUntilProgress));
                reportUrl(surl, "playVideoReport");
            }
        }
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        // A new listener whose methods do nothing is returned on each call.
        return new AppInstallListener() {
            @Override
            public void onInstallStart() {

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
        // A new listener whose methods do nothing is returned on each call.
        return new DownloadProgressListener() {

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress, long current) {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onCompleted() {

            }
        };
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Each call returns a new listener, but all of them share this ad's reached flags.
        return new DownloadStateListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onWait() {
            }

            @Override
            public void onSpeedUpdate(long speed, long progress, long currentSize) {
                // 进度到达25/50/75时各上报一次
                if (progress >= 25 && !reached25) {
                    reached25 = true;
                    reportProgress(10012, speed);
                } else if (progress >= 50 && !reached50) {
                    reached50 = true;
                    reportProgress(10013, speed);
                } else if (progress >= 75 && !reached75) {
                    reached75 = true;
                    reportProgress(10014, speed);
                }
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNetworkChange(boolean disconnected) {
                // Reports 10010 on every network change, whether the network was lost or regained.
                reportProgress(10010, 0);
            }

            @Override
            public void onFinish() {
                // Reports 10011 each time this is called, with $progress$ set to 0.
                reportProgress(10011, 0);
            }

            @Override
            public void onResume() {

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRetry() {
            }
        };
    }

    /**
     * AES加密规则：
     * 1. ECB模式
     * 2. PKCS5PADDING填充
     */
    private String encryptContent(String data) {
        // The key is read from the slot extra "secret_key" and Base64-decoded. AES accepts only
        // 16, 24 or 32 key bytes, so any other length makes init throw.
        String key = apiSlot.getExtra("secret_key");
        try {
            SecretKeySpec secretKey = new SecretKeySpec(Base64.decode(key, Base64.DEFAULT), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // String.getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] enBytes = cipher.doFinal(data.getBytes());
            // NO_WRAP keeps the output on one line with no trailing newline; URL encoding escapes
            // +, / and = before the value goes into the URL.
            return URLEncoder.encode(Base64.encodeToString(enBytes, Base64.NO_WRAP), "UTF-8");
        } catch (Exception ex) {
            String message = "secretContent exp: " + Log.getStackTraceString(ex);
        }
        // Any exception, such as a missing or bad key, makes this return the input digits
        // unencrypted, so $swp$ then carries the plain ecpm.
        return data;
    }
}
