/*
 * Adapts one JD TgSsp ad response, held in dataBean after setup, to the ApiNativeAdObj interface
 * the SDK renders and tracks. The text, icon, image and link getters read dataBean. When dataBean
 * or a field is absent they return empty or null values, and in debug builds some return fixed
 * image URLs. bindView and handleClick do the reporting: they fire the ad's impression or click
 * tracking URLs through requestGetWithTag after replaceOaidInUrl fills in the OAID macros. Most
 * other members return constant defaults, and isValid limits the object's life to twenty minutes
 * after createTime.
 */
package com.evveza.thirdparty.api.partener.jd.response;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jd.tg.rmp.pubs.TgSsp;
import com.evveza.ad.R;
import com.evveza.common.YYUtils;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ad.sdk.AdSdk;
import ad.config.AdManager2;
import ad.base.ApiNativeAdObj;
import ad.bridge.AdSlot2;
import ad.bridge.listener.AdLifecycleListener;
import ad.bridge.listener.AppInstallListener;
import ad.bridge.listener.DownloadProgressListener;
import ad.bridge.listener.DownloadStateListener;
import app.ad.tgssp.response.TgSspAdData;
import ad.config.callback.AdRequest2;

public class JDApiNativeAdObj extends
        ApiNativeAdObj<TgSspAdData, TgSsp.Response.Ad> {
    private static final String TAG = "JDApiObj";

    @Override
    public String getTitle() {
        if (dataBean == null) return "";
        return dataBean.getTitle();
    }

    @Override
    public String getDesc() {
        if (dataBean == null) return "";
        return dataBean.getSubTitle();
    }

    @Override
    public int getMaterialType() {
        // Returns 0 when there is no data or when the base class's isInvalidAd reports the ad as
        // unusable, and 1 otherwise. No other value is produced here.
        if (dataBean == null || isInvalidAd()) return 0;
        return 1;
    }

    @Override
    public String getIconUrl() {
        // Prefers the ad's source avatar. When dataBean is missing or the avatar is empty, debug
        // builds get a fixed image URL and release builds get an empty string.
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getSourceAvatar())) {
            return dataBean.getSourceAvatar();
        }
        if (AdManager2.config.debug) {
            return "https://gimg2.baidu.com/image_search/src=http%3A%2F%2Ffile.digitaling.com%2FeImg%2Fuimages%2F20210705%2Fremote_162547596714111.jpg&refer=http%3A%2F%2Ffile.digitaling.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674281884&t=14a4fb4076aecb20312ebcd145cf4ee5";
        }
        return "";
    }

    @Override
    public List<String> getImageUrls() {
        // Builds at most one image URL, from the first creative only, by joining the response's
        // creative domain with that creative's relative URL: domain D and path P give D + P. The
        // size check guards getCreative(0) against an empty creative list.
        if (dataBean != null && dataBean.getCreativeList().size() > 0 && dataBean.getCreative(0).hasCreativeUrl()) {
            return new ArrayList<String>() {{
                add(dataBean.getCreativeDomain() + dataBean.getCreative(0).getCreativeUrl());
            }};
        }

        // With no usable first creative, release builds get null, while debug builds get one fixed
        // URL chosen by whether the slot's siteId is 1.
        if (!AdManager2.config.debug) return null;

        if (this.apiSlot.siteId == 1) {
            return new ArrayList<String>() {
                {
                    add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fhbimg.huaban.com%2Fe9fade741c47adad78946b1bcfdb553f453503e1405a6-pXTZno_fw658&refer=http%3A%2F%2Fhbimg.huaban.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674285122&t=9b7c5d4f77118b5621f42b2b6c2d5e60");
                }
            };
        }

        return new ArrayList<String>() {{
            add("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fqny.smzdm.com%2F202205%2F25%2F628dd28bb1c376889.png_e600.jpg&refer=http%3A%2F%2Fqny.smzdm.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1674209150&t=219797bef39d95854eca77e0313e4e4f");
        }};
    }

    @Override
    public String getSourceName() {
        return null;
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getVideoUrl2() {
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
    public int getRenderType() {
        return 0;
    }

    @Override
    public boolean needsRedirect() {
        return false;
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public ApiAppInfo getAppInfo() {
        return null;
    }

    @Override
    public int getBehavior() {
        return 10;
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public String getCp() {
        // Constant source tag returned by every instance of this adapter.
        return "jdtgapi";
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getDownloadUrl2() {
        return null;
    }

    @Override
    public DownloadStateListener getDownloadStateListener() {
        // Each call builds a new listener whose callbacks all do nothing, so download state events
        // have no effect for this source.
        return new DownloadStateListener() {
            @Override
            public void onWait() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onNetworkChange(boolean auto) {

            }

            @Override
            public void onSpeedUpdate(long second, long progress, long duration) {

            }
        };
    }

    @Override
    public DownloadProgressListener getDownloadProgressListener() {
        // Like the state listener above, a fresh listener whose progress callbacks all do nothing.
        return new DownloadProgressListener() {
            @Override
            public void onStartDownload() {

            }

            @Override
            public void onProgress(int progress, long millis) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onDownloadPause() {

            }

            @Override
            public void onDownloadResume() {

            }
        };
    }

    @Override
    public int getFileSize() {
        return R.mipmap.yyad_icon_default;
    }

    @Override
    public AppInstallListener getAppInstallListener() {
        return null;
    }

    @Override
    public String getPackageName2() {
        return null;
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public String getDeepLink() {
        return null;
    }

    @Override
    public String getOpenUrl() {
        return null;
    }

    @Override
    public int getPriceOrder() {
        return 0;
    }

    @Override
    public void setup(TgSspAdData nativeAd, TgSsp.Response.Ad dataBean,
                  AdRequest2 apiSlot, AdSlot2 bridgeSlot, String requestId, Map<String, String> headers) {
        super.setup(nativeAd, dataBean, apiSlot, bridgeSlot, requestId, headers);
    }

    @Override
    public String getLaunchUrl() {
        // The launch and action URLs come straight from the JD-specific open and click fields.
        // handleClick also requests the click field as a tracker.
        if (dataBean == null) return null;
        return dataBean.getJdOpenUrl();
    }

    @Override
    public String getActionUrl() {
        if (dataBean == null) return null;
        return dataBean.getJdClickUrl();
    }

    @Override
    public String encodeParam(String url) {
        return null;
    }

    @Override
    public String resolveUrl(String url) {
        return null;
    }

    @Override
    public String buildUrl(String url) {
        return null;
    }

    @Override
    public String getFallbackUrl(String url) {
        return null;
    }

    @Override
    public String formatValue(String url, int progress) {
        return null;
    }

    @Override
    public String formatProgress(String url, long progress, long duration) {
        return null;
    }

    // 统一曝光点击回传上报
    @Override
    public void bindView(View view) {
        // Sends up to two impression requests: one for the generic impression URL and one for the
        // JD-specific one, each skipped when empty. Both use the onAdViewExposed tag and the same
        // headers. Nothing here records that reporting happened, so each bindView call sends them
        // again.
        if (dataBean == null) return;
        if (!TextUtils.isEmpty(dataBean.getImpressionUrl())) {
            // 曝光
            this.requestGetWithTag(replaceOaidInUrl(dataBean.getImpressionUrl()), "onAdViewExposed", getHeaders());
        }
        if (!TextUtils.isEmpty(dataBean.getJdImpUrl())) {
            // 曝光
            this.requestGetWithTag(replaceOaidInUrl(dataBean.getJdImpUrl()), "onAdViewExposed", getHeaders());
        }
    }

    @Override
    public String getId() {
        // The id is the API slot's request tag, or null before setup has supplied a slot.
        if (apiSlot == null) return null;
        return apiSlot.requestTag;
    }

    @Override
    public int height() {
        if (dataBean == null) return 0;
        // The reported size comes from the requesting slot, not from the ad response.
        return apiSlot.height;
    }

    @Override
    public int width() {
        if (dataBean == null) return 1;
        return apiSlot.width;
    }

    @Override
    public int getDownloadCount() {
        return 0;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public void biddingSuccess(int price) {
        super.biddingSuccess(price);
    }

    @Override
    public void reportEvent(int price, int reason, String winAd) {

    }

    @Override
    public void onAdClose() {

    }

    @Override
    public boolean isBidding() {
        return false;
    }

    @Override
    public AdLifecycleListener getLifecycleListener() {
        return null;
    }

    @Override
    public String getAdTag() {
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
    public String getVideoSource() {
        return null;
    }

    @Override
    public boolean isValid() {
        // Expires once 20 × 60 × 1000 = 1,200,000 ms (twenty minutes) have passed since
        // createTime, whether or not the ad was shown.
        return System.currentTimeMillis() - this.createTime < 20 * 60 * 1000;
    }

    /**
     * Fills the tracking URL macros: __OAID__ becomes the raw OAID and __OAID1__ becomes its
     * YYUtils.md5 hash. For example, "?o=__OAID__&h=__OAID1__" with OAID "x1" becomes "?o=x1&h="
     * followed by md5("x1"). The first replace cannot touch __OAID1__, because that text does not
     * contain __OAID__.
     */
    private String replaceOaidInUrl(String url) {
        if (AdManager2.config.debug) {
            String p = "替换url前: " + url;
        }

        String oaid = AdSdk.getOaidValue();
        // With no OAID, the URL goes out with its macros still in place.
        if (TextUtils.isEmpty(oaid)) {
            return url;
        }
        String urlNew = url.replace("__OAID__", oaid).replace("__OAID1__", YYUtils.md5(oaid));

        if (AdManager2.config.debug) {
            String p = "替换url后: " + urlNew;
        }
        return urlNew;
    }

    @Override
    public int getSlotType() {
        // Returns the mipmap resource id of the JD splash logo. getRating likewise returns the id
        // of the general JD logo.
        return R.mipmap.yyad_logo_splash_jd;
    }

    @Override
    public int getRating() {
        return R.mipmap.yyad_logo_com_jd;
    }

    @Override
    public void handleClick(Activity activity, int behavior, boolean downOnDirectView, boolean upOnDirectView) {
        // The base class handles the click first. If dataBean is missing, the method stops there,
        // so no tracking requests are sent.
        super.handleClick(activity, behavior, downOnDirectView, upOnDirectView);
        if (this.dataBean == null) return;
        // Sends the generic click URL and then the optional JD click URL, each with its OAID
        // macros filled and tagged onAdViewClick. Either one is skipped when empty.
        if (!TextUtils.isEmpty(dataBean.getClickUrl())) {
            // 点击
            this.requestGetWithTag(replaceOaidInUrl(dataBean.getClickUrl()), "onAdViewClick", getHeaders());
        }
        if (!TextUtils.isEmpty(dataBean.getJdClickUrl())) {
            // 点击，不一定有
            this.requestGetWithTag(replaceOaidInUrl(dataBean.getJdClickUrl()), "onAdViewClick", getHeaders());
        }
    }
}
