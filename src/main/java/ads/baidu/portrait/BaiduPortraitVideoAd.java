/*
 * Wraps one Baidu portrait feed-video response for the shared native-ad layer, which reads its
 * text, images, size, app details and overlay views. PortraitVideoLoader builds it with a null
 * response and fills it in once loading succeeds, so nearly every method first checks nativeAd for
 * null and returns an empty value. A host typically calls getNativeView for the player, then
 * registerViewForInteraction to bind clicks and exposure. The view lifecycle methods forward to
 * AdInteractionHelper, and the bidding methods send win or loss data back to the SDK.
 */
package ads.baidu.portrait;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.FeedPortraitVideoView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.google.gson.Gson;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.vendor.baidu.BaiduUtils;
import ad.mix.baidu.screen.BaiduScreenAdSource;

public class BaiduPortraitVideoAd extends NativeAdObject<NativeResponse, FeedPortraitVideoView> implements BaiduScreenAdSource {

    /**
     * nativeAd may be null here; the loader passes null and supplies the response later through
     * setNativeAd.
     */
    public BaiduPortraitVideoAd(NativeResponse nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isValid() {
        // loadAdTime comes from the base class; the ad stays valid while the elapsed milliseconds
        // are below the cache duration, so with a duration of 1800000 an ad loaded 31 minutes
        // earlier is invalid.
        return System.currentTimeMillis() - loadAdTime < BaiduUtils.getCacheDuration();
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }

        // ecpm is reported as a string here but as an int in biddingFail; ad_time is in whole
        // seconds.
        LinkedHashMap<String, Object> extMap = new LinkedHashMap<>();
        extMap.put("ecpm", String.valueOf(ecpm));
        extMap.put("ad_time", System.currentTimeMillis() / 1000);
        // The SDK's result callback is ignored, so a failed report leaves no trace beyond the
        // debug log.
        nativeAd.biddingSuccess(extMap, (b, s, map) -> {
        });
        YYLog.logD("BdReport", "百度竞胜，排名第二的价格：" + ecpm + " 上报数据：" + new Gson().toJson(extMap));
    }

    @Override
    public void biddingFail(int winEcpm, int reason, String winnerAdn, BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }

        LinkedHashMap<String, Object> extMap = new LinkedHashMap<>();
        extMap.put("ecpm", winEcpm);
        // The winning network's code is added only when its name is non-empty; a null or empty
        // winnerAdn omits the adn key.
        if (!TextUtils.isEmpty(winnerAdn)) {
            extMap.put("adn", BaiduUtils.sourceCode(winnerAdn));
        }
        extMap.put("ad_time", System.currentTimeMillis() / 1000);
        extMap.put("reason", BaiduUtils.failCodeToString(reason));
        // is_s and is_c are always reported as "0" for a loss.
        extMap.put("is_s", "0");
        extMap.put("is_c", "0");
        nativeAd.biddingFail(extMap, (b, s, map) -> {
        });
        YYLog.logD("BdReport", "百度竞败，上报数据：" + new Gson().toJson(extMap));
    }

    @Override public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getActButtonString();
    }

    @Override public View getIconView() {
        return null;
    }

    @Override public View getLogoView() {
        return null;
    }

    @Override public String getPendantUrl() {
        return null;
    }

    @Override public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        // Returns the brand name and falls back to the SDK description when the brand is empty,
        // while getDesc returns the SDK title.
        String title = nativeAd.getBrandName();
        if (TextUtils.isEmpty(title)) {
            title = nativeAd.getDesc();
        }
        return title;
    }

    @Override public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override public void resume() { }

    @Override public void pause() { }

    @Override
    public boolean isBidSucSecondPrice() {
        // The value passed to biddingSuccess is treated as the runner-up price, which matches its
        // log text.
        return true;
    }

    @Override public void viewWillAppear(View view) {
        // Click handling is attached before the null check, so it runs even when no response is
        // loaded; the impression is recorded only when one is.
        AdInteractionHelper.onViewClick(this, view);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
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
    public FeedPortraitVideoView getNativeView(Context activity) {
        // Creates the player once and reuses it on later calls, even with a different context;
        // without a response and without an earlier view, this returns null.
        if (nativeView == null && nativeAd != null) {
            nativeView = new FeedPortraitVideoView(activity);
            // The progress bar is hidden, but its colors and 1 dp height are still set.
            nativeView.setShowProgress(false);
            nativeView.setProgressBackgroundColor(Color.BLACK);
            nativeView.setProgressBarColor(Color.WHITE);
            nativeView.setProgressHeightInDp(1);

            nativeView.setAdData(nativeAd);
            nativeView.setCanClickVideo(true);
            // The same download test also decides the click list split in
            // registerViewForInteraction, so the player frame and click routing stay consistent.
            nativeView.setUseDownloadFrame(isDownload() && nativeAdSlot.localOption && nativeAdSlot.adContentItem.isAutoDownloadDisabled());
            nativeView.setVideoMute(true);
            // Playback is muted and starts only on Wi-Fi; on other networks the player is paused
            // until something else resumes it.
            if (Util.Network.isWifiConnected()) {
                nativeView.play();
            } else {
                nativeView.pause();
            }
        }
        return nativeView;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override public void registerViewForInteraction(View containerView, View videoContainerView, View appIconView, List<View> clickViewList, List<View> creativeViewList, List<View> actionViewList, AdListener2 adListener) {
        // The base class registration runs before the null check, so listeners are stored even
        // when no response is loaded.
        super.registerViewForInteraction(containerView, videoContainerView, appIconView, clickViewList, creativeViewList, actionViewList, adListener);
        if (nativeAd == null) {
            return;
        }

        FeedNativeView feedNativeView = new FeedNativeView(containerView.getContext());
        feedNativeView.setAdData((XAdNativeResponse) nativeAd);
        List<View> downContainerViewList = new ArrayList<>();
        List<View> nonDownContainerViewList = new ArrayList<>();

        // Every click view goes into exactly one list: the download list when the ad is a
        // download, the local option is set and auto-download is disabled, and the plain list
        // otherwise.
        if (isDownload() && nativeAdSlot.localOption && nativeAdSlot.adContentItem.isAutoDownloadDisabled()) {
            downContainerViewList.addAll(clickViewList);
        } else {
            nonDownContainerViewList.addAll(clickViewList);
        }

        // Of the SDK callbacks, only clicks and exposures are forwarded to this object; the others
        // do nothing.
        nativeAd.registerViewForInteraction(containerView, downContainerViewList, nonDownContainerViewList, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdUnionClick() {

            }

            @Override
            public void onAdClick() {
                BaiduPortraitVideoAd.this.onAdClick();
            }

            @Override
            public void adActReward(int type) {

            }

            @Override
            public void adActRewardSuccess() {

            }

            @Override
            public void onADExposed() {
                BaiduPortraitVideoAd.this.onAdExposed();
            }

            @Override
            public void onADExposureFailed(int i) {

            }

            @Override
            public void onADStatusChanged() {

            }
        });
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // Vertical means strictly taller than wide: 720x1280 gives true, while a square 1080x1080
        // gives false.
        return nativeAd.getMainPicWidth() < nativeAd.getMainPicHeight();
    }

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicWidth();
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMainPicHeight();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }

        // A single main image is preferred; the multi-picture list is used only when it is empty,
        // with empty entries skipped. The result is never null, though it can be empty.
        List<String> urlList = new ArrayList<>();
        String imageUrl = nativeAd.getImageUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            urlList.add(imageUrl);
        } else {
            if (nativeAd.getMultiPicUrls() != null) {
                List<String> multiPicUrlList = nativeAd.getMultiPicUrls();
                for (String multiPicUrl : multiPicUrlList) {
                    if (!TextUtils.isEmpty(multiPicUrl)) {
                        urlList.add(multiPicUrl);
                    }
                }
            }
        }
        return urlList;
    }

    @Override
    public View renderShopCouponMagneticStickerView(int width, int height, NativeResponse.AdShakeViewListener listener) {
        // Each render method returns null when no response is loaded; otherwise the view comes
        // straight from the SDK.
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderShopCouponMagneticStickerView(width, height, listener);
    }

    @Override
    public View renderCouponFloatView(NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderCouponFloatView(listener);
    }

    @Override
    public View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderShakeView(width, height, listener);
    }

    @Override
    public View renderFlipPageView() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderFlipPageView();
    }

    @Override
    public View renderECommerceView(NativeResponse.AdShakeViewListener listener) {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.renderECommerceView(listener);
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details exist only for download ads; the brand name serves as the app name.
        if (!isDownload() || nativeAd == null) {
            return null;
        }

        YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), nativeAd.getBrandName(), nativeAd.getPublisher(), nativeAd.getAppVersion(), nativeAd.getAppPackage());
        appInfo.setPermissionsUrl(nativeAd.getAppPermissionLink());
        appInfo.setPrivacyAgreement(nativeAd.getAppPrivacyLink());
        appInfo.setIntroduce(nativeAd.getAppFunctionLink());
        appInfo.setApkSizeBytes(nativeAd.getAppSize());
        return appInfo;
    }
}
