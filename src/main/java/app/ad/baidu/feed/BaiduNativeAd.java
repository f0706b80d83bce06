/*
 * Adapts one Baidu NativeResponse to the app's NativeAdObject and BaiduScreenAdSource contracts.
 * The getters map SDK material into the common model, and most fall back to empty values when the
 * response is null. getNativeView lazily builds and caches an XNativeView.
 * registerViewForInteraction wires SDK exposure, click and download-status callbacks to the base
 * class hooks. The bidding methods send win and loss results back to the SDK with a timestamp in
 * seconds. Validity depends on loadAdTime from the base class and a cache duration from
 * BaiduUtils.
 */
package app.ad.baidu.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.google.gson.Gson;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.mix.baidu.screen.BaiduScreenAdSource;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.vendor.baidu.BaiduUtils;

public class BaiduNativeAd extends NativeAdObject<NativeResponse, XNativeView> implements BaiduScreenAdSource {

    public BaiduNativeAd(NativeResponse nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }

    @Override
    public boolean isValid() {
        // An ad stays valid only while its age is below the cache duration; for example, an ad
        // loaded 10 s ago with a 30 s duration is valid, and one loaded 31 s ago is not.
        return System.currentTimeMillis() - loadAdTime < BaiduUtils.getCacheDuration();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        List<String> list = new ArrayList<>();
        String url = nativeAd.getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            list.add(url);
        } else if (nativeAd.getMultiPicUrls() != null) {
            for (String s : nativeAd.getMultiPicUrls()) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        String title = nativeAd.getBrandName();
        if (TextUtils.isEmpty(title)) {
            title = nativeAd.getDesc();
        }
        return title;
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getActButtonString();
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicHeight();
    }

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicWidth();
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.getMainPicWidth() < nativeAd.getMainPicHeight();
    }

    @Override
    public XNativeView getNativeView(Context context) {
        if (nativeView != null) {
            return nativeView;
        }
        if (nativeAd == null) {
            return null;
        }
        nativeView = new XNativeView(context);
        nativeView.setNativeItem(nativeAd);
        nativeView.setBackgroundColor(0xFFFFFF);
        nativeView.setVideoMute(true);
        nativeView.setClickable(false);
        // The download frame is used only for download ads when localOption is set and
        // auto-download is disabled; registerViewForInteraction checks the same condition.
        nativeView.setUseDownloadFrame(isDownload() && nativeAdSlot.localOption && nativeAdSlot.adContentItem.isAutoDownloadDisabled());
        nativeView.render();
        // Right after rendering, the view is paused when Wi-Fi is not connected.
        if (!Util.Network.isWifiConnected()) {
            nativeView.pause();
        }
        return nativeView;
    }

    @Override
    public void registerViewForInteraction(View adView, View clickView, View nativeView, List<View> clickIcons, List<View> allClickViews, List<View> nonDownloadViews, AdListener2 listener) {
        super.registerViewForInteraction(adView, clickView, nativeView, clickIcons, allClickViews, nonDownloadViews, listener);
        if (nativeAd == null) {
            return;
        }
        // download start is reported only once
        final boolean[] isDownloadStart = {true};
        // The click icons go into the first list passed to the SDK only under the download-frame
        // condition; otherwise they go into the second list.
        List<View> clickVIews = new ArrayList<>();
        List<View> nonClickViews = new ArrayList<>();
        if (isDownload() && nativeAdSlot.localOption && nativeAdSlot.adContentItem.isAutoDownloadDisabled()) {
            clickVIews.addAll(clickIcons);

        } else {
            nonClickViews.addAll(clickIcons);
        }
        // SDK exposure and click callbacks are forwarded to the base class hooks onAdExposed and
        // onAdClick.
        nativeAd.registerViewForInteraction(adView, clickVIews, nonClickViews, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                onAdExposed();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onAdClick() {
                BaiduNativeAd.this.onAdClick();
            }

            @Override
            public void onADStatusChanged() {
                // For action types 2 and 3, the first status change with a positive download
                // status calls onStartDownload. The flag is a one-element array so the anonymous
                // listener can change it, and a new flag is created on each registration.
                if (nativeAd.getAdActionType() == 2 || nativeAd.getAdActionType() == 3) {
                    if (nativeAd.getDownloadStatus() > 0 && isDownloadStart[0]) {
                        isDownloadStart[0] = false;
                        onStartDownload();
                    }
                }
            }

            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void adActReward(int i) {

            }


            @Override
            public void adActRewardSuccess() {

            }
        });
        // A download-window and privacy listener is installed, but its callbacks take no action.
        nativeAd.setAdPrivacyListener(new NativeResponse.AdDownloadWindowListener() {
            @Override
            public void onADPrivacyClick() {

            }

            @Override
            public void onADPermissionShow() {

            }

            @Override
            public void onADPermissionClose() {

            }

            @Override
            public void onADFunctionClick() {

            }

            @Override
            public void adDownloadWindowShow() {

            }

            @Override
            public void adDownloadWindowClose() {

            }
        });
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        YYAdAppInfo info = new YYAdAppInfo(getCp(), nativeAd.getBrandName(), nativeAd.getPublisher(), nativeAd.getAppVersion(), nativeAd.getAppPackage());
        info.setPermissionsUrl(nativeAd.getAppPermissionLink());
        info.setPrivacyAgreement(nativeAd.getAppPrivacyLink());
        info.setIntroduce(nativeAd.getAppFunctionLink());
        info.setApkSizeBytes(nativeAd.getAppSize());
        return info;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void viewWillAppear(View container) {
        AdInteractionHelper.onViewClick(this, container);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(container);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public boolean isBidSucSecondPrice() {
        return true;
    }

    @Override
    public void biddingSuccess(int secondPrice) {
        if (nativeAd == null) {
            return;
        }
        LinkedHashMap biddingParams = new LinkedHashMap();
        biddingParams.put("ecpm", String.valueOf(secondPrice));
        biddingParams.put("ad_time", System.currentTimeMillis() / 1000);
        nativeAd.biddingSuccess(biddingParams, (isSuc, errDetail, map) -> {

        });
        YYLog.logD("BdReport", "百度竞胜，排名第二的价格：" + secondPrice + " 上报数据：" + new Gson().toJson(biddingParams));
    }

    @Override
    public void biddingFail(int winPrice, int lossCode, String adnId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        LinkedHashMap biddingParams = new LinkedHashMap();
        biddingParams.put("ecpm", winPrice);
        if (!TextUtils.isEmpty(adnId)) {
            biddingParams.put("adn", BaiduUtils.sourceCode(adnId));
        }
        biddingParams.put("ad_time", System.currentTimeMillis() / 1000);
        biddingParams.put("reason", BaiduUtils.failCodeToString(lossCode));
        biddingParams.put("is_s", "0");
        biddingParams.put("is_c", "0");
        nativeAd.biddingFail(biddingParams, (isSuc, errDetail, map) -> {

        });
        YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(biddingParams));
    }

    @Override
    public View renderFlipPageView() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderFlipPageView();
    }

    @Override
    public View renderCouponFloatView(NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderCouponFloatView(listener);
    }

    @Override
    public View renderShopCouponMagneticStickerView(int width, int height, NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderShopCouponMagneticStickerView(width, height, listener);
    }

    @Override
    public View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderShakeView(width, height, listener);
    }

    @Override
    public View renderECommerceView(NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderECommerceView(listener);
    }

}
