/*
 * Adapts one API-level FeedAd to the NativeAdObject and ApiNativeAd contracts used by the rest of
 * the ad code. Most getters delegate to the wrapped ad and return a neutral value ("", 0, null,
 * false or an empty list) when it is null. Request id, place id, cp, bidding, weight and
 * sensitivity use the wrapped ad's values only for slots whose config cp is "yydsp"; other slots
 * fall back to the superclass. Lifecycle calls notify AdInteractionHelper before touching the
 * wrapped ad. registerViewForInteraction binds views on the wrapped ad, routes its callbacks back
 * into the wrapper's own event methods, and then attempts the shake trigger. Ads with cp "yytsapi"
 * change several answers: no multi-image, no reserved or FUC support, onlyUse 1, and the platform
 * ecpm.
 */
package ad.nativead.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.api.feed.base.ApiNativeAd;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.config.AdManager2;
import ad.bridge.SlotMarker;
import ad.feed.FeedAd;
import ad.feed.FeedAdListener;
import ya.b.yg.y0.yg.config.VideoConfig;

/**
 * 信息流广告
 */
public class NativeAdWrapper extends NativeAdObject<FeedAd, View> implements ApiNativeAd {

    /**
     * The superclass keeps the ad and request, which the methods below read as nativeAd and
     * nativeAdSlot.
     */
    public NativeAdWrapper(FeedAd nativeAd, AdRequest2 nativeAdSlot) {
        super(nativeAd, nativeAdSlot);
    }

    /** 是否支持摇一摇 */
    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) return false;
        return nativeAd.isSupportShake();
    }

    /** 触发摇一摇 */
    private void triggerShake(Context context) {
        // Stops when shake is unsupported or the shared extra already marks shakeTriggered; this
        // method never sets that flag itself.
        if (!isSupportShake() || commonParams().getExtra().shakeTriggered) return;
        nativeAd.initWithContext(context);
    }

    /**
     * A null anywhere in the slot, adContentItem, config chain counts as not a DSP slot, so such
     * requests fall back to the superclass values.
     */
    private boolean isNotDspSlot() {
        return nativeAdSlot == null || nativeAdSlot.adContentItem == null ||
                nativeAdSlot.adContentItem.config == null || !"yydsp".equals(nativeAdSlot.adContentItem.config.cp);
    }

    @Override
    public String getRealRequestId() {
        if (isNotDspSlot()) {
            return super.getRealRequestId();
        }
        // For "yydsp" slots the id comes from the wrapped ad, or "" if there is none.
        return nativeAd == null ? "" : nativeAd.getRealRequestId();
    }

    /** 获取广告位id */
    @Override
    public String getRequestPlaceId() {
        if (isNotDspSlot()) {
            return super.getRequestPlaceId();
        }
        return nativeAd == null ? "" : nativeAd.getPlaceId();
    }

    /** 获取原始请求cp */
    @Override
    public String getAbsCp() {
        if (isNotDspSlot()) {
            return super.getAbsCp();
        }
        // Reached only when isNotDspSlot is false, so the config exists and its cp equals "yydsp";
        // the result is therefore always "yydsp" here.
        if (nativeAdSlot != null &&
                nativeAdSlot.adContentItem != null &&
                nativeAdSlot.adContentItem.config != null) {
            return nativeAdSlot.adContentItem.config.cp;
        }
        return "";
    }

    /** 直接显示多张图 */
    @Override
    public boolean isSupportMulti() {
        // 书推，不返回三图
        if (isRecommendBook()) return false;
        // This cp is refused multi-image display like book ads, whatever the superclass would
        // allow.
        if ("yueyoukuaiyingyong".equals(getCp())) return false;
        return super.isSupportMulti();
    }

    /** 是否支持视频播放 */
    @Override
    public boolean isSupportVideoPlay() {
        return false;
    }

    /** 是否支持自动播放 */
    @Override
    public boolean isAutoPlay() {
        return false;
    }

    /** 广告标题 */
    @Override
    public String getTitle() {
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    /** 广告描述 */
    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDesc();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
    }

    /** 展示素材 */
    @Override
    public List<String> getImageUrls() {
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImageUrls();
    }

    /** 获取原生子素材（兼容原生视频广告） */
    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) return null;
        int layout = getLayout();
        // Layouts 230, 232 and 302 use loading style 2, and every other layout uses 1, e.g. layout
        // 231 gives 1. Autoplay follows whether Wi-Fi is connected when the player is created.
        int loadingStyle = layout == 230 ||
                layout == 232 || layout == 302 ? 2 : 1;
        VideoConfig config = new VideoConfig.Builder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingStyle)
                .build();
        return nativeAd.createVideoPlayer(context, config);
    }

    @Override
    public String getLogoUrl() {
        return nativeAd == null ? "" : nativeAd.getLogoUrl();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    /** 获取按钮文案 */
    @Override
    public String buttonStr() {
        return nativeAd == null ? "" : nativeAd.getButtonText();
    }

    /** 是否是竖版素材 */
    @Override
    public boolean isVerticalAd() {
        // A square creative counts as vertical, e.g. 720 by 720 gives true.
        return nativeAd != null && nativeAd.width() <= nativeAd.height();
    }

    /** 获取广告宽度 */
    @Override
    public int width() {
        return nativeAd == null ? 0 : nativeAd.width();
    }

    /** 获取广告高度 */
    @Override
    public int height() {
        return nativeAd == null ? 0 : nativeAd.height();
    }

    @Override
    public int getInteractionType() {
        return nativeAd == null ? 0 : nativeAd.getInteractionType();
    }

    @Override
    public SlotMarker getAdData() {
        return nativeAd == null ? null : nativeAd.getAdData();
    }

    @Override
    public int getDisplayType() {
        return nativeAd == null ? 0 : nativeAd.getDisplayType();
    }

    @Override
    public int getCreativeType() {
        return nativeAd == null ? 0 : nativeAd.getCreativeType();
    }

    /**
     * 是否允许跳过广告
     * @return true 允许跳过
     */
    @Override
    public boolean isSkipAllowed() {
        // Skipping is never allowed for this cp, and the helper is not consulted.
        if ("yueyoukuaiyingyong".equals(getCp())) return false;
        return AdInteractionHelper.isSkipAllowed(this);
    }

    @Override
    public boolean isApiAd() {
        return true;
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isValid();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App info is built only for download ads that still have a wrapped ad and whose API app
        // info is present; otherwise the result is null.
        if (!isDownload() || nativeAd == null) {
            return null;
        }
        ApiAppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            return null;
        }

        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName,
                appInfo.versionName, appInfo.packageName);

        yyAdAppInfo.setPermissionsUrl(appInfo.permissionsUrl);

        // The permissions map is copied only when present, while the permissions url and privacy
        // agreement are copied as they are.
        if (appInfo.permissionsMap != null) {
            yyAdAppInfo.setPermissionsMap(appInfo.permissionsMap);
        }

        yyAdAppInfo.setPrivacyAgreement(appInfo.privacyAgreement);

        // An introduce url wins over text; text is used only when the url is empty and is then
        // flagged as text; if both are empty no introduce is set.
        if (!TextUtils.isEmpty(appInfo.introduceUrl)) {
            yyAdAppInfo.setIntroduce(appInfo.introduceUrl);
        } else if (!TextUtils.isEmpty(appInfo.introduceText)) {
            yyAdAppInfo.setIntroduceTxt(true);
            yyAdAppInfo.setIntroduce(appInfo.introduceText);
        }

        yyAdAppInfo.setApkSizeBytes(appInfo.apkSize);

        return yyAdAppInfo;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    /** 是否是书推广告 */
    @Override
    public boolean isRecommendBook() {
        if (nativeAd == null) return false;
        return "yytsapi".equals(nativeAd.getCp());
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {
        // The helper is notified before the null check, so it runs even when no ad is wrapped; the
        // same order holds for the next two lifecycle methods.
        AdInteractionHelper.onAdShown(this);
        if (nativeAd == null) return;
        nativeAd.viewAppear();
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
        if (nativeAd == null) return;
        nativeAd.recordImpression(view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
        if (nativeAd == null) return;
        nativeAd.viewWillDisappear();
    }

    @Override
    public boolean isBidding() {
        if (isNotDspSlot()) {
            return super.isBidding();
        }
        if (nativeAd == null) {
            // A "yydsp" slot with no wrapped ad is treated as bidding.
            return true;
        }
        return nativeAd.isBidding();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The wrapped ad is released before the superclass cleans up its own state.
            nativeAd.onDestroy();
        }
        super.destroy();
    }



    @Override
    public int getWindEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        // 书推广告返回平台下发的ecpm
        if ("yytsapi".equals(nativeAd.getCp())) {
            return nativeAd.getEcpm();
        }
        return nativeAd.getWindEcpm();
    }

    /** 是否走二价 */
    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null) {
            return false;
        }
        // The second-price decision uses the wrapper's cp, not the wrapped ad's; without a wrapped
        // ad it is false.
        return AdManager2.getApiManager().isSecondPriceSupported(getCp());
    }

    /** 返回广告价值权重 */
    @Override
    public int getAdPriceWeight() {
        if (isNotDspSlot()) {
            return super.getAdPriceWeight();
        }
        if (nativeAd == null) {
            // A "yydsp" slot with no wrapped ad gets a weight of 100; sensitivity below uses the
            // same default.
            return 100;
        }
        return nativeAd.getWeight();
    }

    /** 广告敏感度 */
    @Override
    public int getAdSensitivity() {
        if (isNotDspSlot()) {
            return super.getAdSensitivity();
        }
        if (nativeAd == null) {
            return 100;
        }
        return nativeAd.getSensitivity();
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(ecpm);
    }

    @Override
    public void biddingFail(int ecpm, int reason, String ext, BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        // Reason 2 is passed through as 2, and any other reason becomes 1, e.g. reason 3 gives
        // notifyLoss(ecpm, 1, ext).
        if (reason == 2) {
            nativeAd.notifyLoss(ecpm, 2, ext);
        } else {
            nativeAd.notifyLoss(ecpm, 1, ext);
        }

    }

    @Override
    public boolean isSupportReserved() {
        if (isRecommendBook()) {
            return false;
        }
        return super.isSupportReserved();
    }

    @Override
    public boolean isSupportFUC() {
        if (isRecommendBook()) {
            return false;
        }
        return super.isSupportFUC();
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null) return false;
        // Pairs the wrapper's cp with the wrapped ad's own cp and lets the API manager decide
        // whether they form a bivalence pair.
        return AdManager2.getApiManager().isBivalencePair(getCp(), nativeAd.getCp());
    }

    @Override
    public int getOnlyUse() {
        if (isRecommendBook()) {
            // Book ads always report onlyUse 1, whatever the superclass says.
            return 1;
        }
        return super.getOnlyUse();
    }

    @Override
    public void pause() {
        if (nativeAd == null) return;
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        if (nativeAd == null) return;
        nativeAd.onResume();
    }

    /** 注册广告交互事件，并触发摇一摇 */
    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView,
                   List<View> clickList, List<View> creativeList,
                   List<View> directDownloadList, AdListener2 listener) {
        // The superclass registration runs even when no ad is wrapped; only the binding below and
        // the shake are skipped.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList,
                directDownloadList, listener);
        if (nativeAd == null) return;

        nativeAd.bindViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, new FeedAdListener() {
            @Override
            public void onAdClick() {
                try {
                    if (nativeAd != null) {
                        // The click id is stored in the shared extra before the click is handled
                        // so the handlers can read it. Any exception is printed and kept from
                        // reaching the wrapped ad's callback.
                        commonParams().getExtra().clickId = nativeAd.getClickId();
                    }

                    NativeAdWrapper.this.onAdClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdError(int code, String message) {
                NativeAdWrapper.this.onAdError(code, message);
            }

            @Override
            public void onAdExposed() {
                NativeAdWrapper.this.onAdExposed();
            }

            @Override
            public void onStartDownload() {
                NativeAdWrapper.this.onStartDownload();
            }

            @Override
            public void onDownloadTipsDismiss() {
                NativeAdWrapper.this.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onDownloadTipsShow() {
                NativeAdWrapper.this.onDownloadTipsDialogShow();
            }

            // Download progress, download completion and install completion are received but not
            // passed on.
            @Override
            public void onDownloadProgress(int progress) {
                // do nothing
            }

            @Override
            public void onDownloadFinished() {
                // do nothing
            }

            @Override
            public void onInstallFinished() {
                // do nothing
            }
        });
        // Runs only after binding succeeds on a wrapped ad, using the root view's context; this
        // needs rootView to be non-null.
        triggerShake(rootView.getContext());
    }

}
