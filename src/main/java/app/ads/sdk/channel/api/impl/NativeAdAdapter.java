/*
 * Wraps one loaded feed ad so the SDK can treat it as a native ad object. Display fields, the
 * video view, lifecycle calls, bidding results and click or exposure events are all passed through
 * to the wrapped ad. Most methods return a neutral default (empty string, empty list, 0, false or
 * null) when that ad is null. Request ids, the bidding flag, sensitivity, price weight and
 * absolute cp come from the feed ad only when the slot's configured cp is "yydsp"; other sources
 * use the parent class values. Clicks, exposures and errors from the feed ad reach this object
 * only after registerViewForInteraction has bound the views, and that call also starts shake
 * detection.
 */
package app.ads.sdk.channel.api.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.config.AdManager2;
import ad.bridge.SlotMarker;
import ad.feed.FeedAd;
import ad.feed.FeedAdListener;
import ya.b.yg.y0.yg.config.VideoConfig;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;

public class NativeAdAdapter extends NativeAdObject<FeedAd, View> implements NativeAdAttributes {

    public NativeAdAdapter(FeedAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    /**
     * Shake detection starts only when the ad supports it and the shared extras do not disable it;
     * it is run at the end of registerViewForInteraction with the root view's context.
     */
    private void triggerShake(Context context) {
        if (isSupportShake() && !commonParams().getExtra().disableShake) {
            nativeAd.initWithContext(context);
        }
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        // Loss code 2 is passed on unchanged, and every other code is reported as 1. For example,
        // codes 0, 1 and 3 all reach notifyLoss as 1.
        if (code == 2) {
            nativeAd.notifyLoss(price, 2, winAd);
        } else {
            nativeAd.notifyLoss(price, 1, winAd);
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(price);
    }


    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public void destroy() {
        // The wrapped ad is released before the parent's own cleanup runs.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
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
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public String getRequestPlaceId() {
        if (isNotInternalSource()) {
            return super.getRequestPlaceId();
        }
        if (nativeAd == null) {
            return "";
        }
        // For a "yydsp" source, the placement id reported upward is the feed ad's info tag.
        return nativeAd.getInfoTag();
    }

    @Override
    public String getRealRequestId() {
        if (isNotInternalSource()) {
            return super.getRealRequestId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getRealRequestId();
    }

    // 来源不是 yydsp 时沿用父类的数据
    private boolean isNotInternalSource() {
        return nativeAdSlot == null
                || nativeAdSlot.adContentItem == null
                || nativeAdSlot.adContentItem.config == null
                || !"yydsp".equals(nativeAdSlot.adContentItem.config.cp);
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // The loading style depends only on the layout. Layouts 230, 232 and 302 get 2; any other
        // layout, such as 231, gets 1.
        final int loadingStyle;
        int style = getLayout();
        if (style == 230 || style == 232 || style == 302) {
            loadingStyle = 2;
        } else {
            loadingStyle = 1;
        }
        // Autoplay is decided once, when the player is created, from whether Wi-Fi is connected at
        // that moment.
        VideoConfig config = new VideoConfig.Builder()
                .setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(loadingStyle)
                .build();
        return nativeAd.createVideoPlayer(context, config);
    }


    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.height();
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // Square creatives count as vertical. For example, 720x720 gives 720 <= 720, which is
        // true; only a width strictly larger than the height is horizontal.
        return nativeAd.width() <= nativeAd.height();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdListener2 listener) {
        // The parent registration runs first, even when there is no feed ad to bind.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }
        // The anonymous listener passes feed-ad events back to this adapter. Render, skip and
        // progress events are ignored. The feed ad's show and auto-close events drive the download
        // tips dialog rather than ad exposure.
        nativeAd.bindViews(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, new FeedAdListener() {
            @Override
            public void onAdError(int code, String msg) {
                NativeAdAdapter.this.onAdError(code, msg);
            }

            @Override
            public void onAdExposed() {
                NativeAdAdapter.this.onAdExposed();
            }

            @Override
            public void onAdClick() {
                // The rank is copied into the shared extras before the click is reported, so
                // click handling sees it. Exceptions are caught so a click failure never reaches
                // the feed ad's callback.
                try {
                    if (nativeAd != null) {
                        commonParams().getExtra().rank = nativeAd.getRank();
                    }
                    NativeAdAdapter.this.onAdClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAdRendered() {
            }

            @Override
            public void onAdSkip() {
            }

            @Override
            public void onStartDownload() {
                NativeAdAdapter.this.onStartDownload();
            }

            @Override
            public void onVideoProgress(int progress) {
            }

            @Override
            public void onAdShow() {
                NativeAdAdapter.this.onDownloadTipsDialogShow();
            }

            @Override
            public void onAdAutoClose() {
                NativeAdAdapter.this.onDownloadTipsDialogDismiss();
            }
        });
        // rootView supplies the context here, so it must be non-null whenever a feed ad is
        // present.
        triggerShake(rootView.getContext());
    }


    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null) {
            return false;
        }
        // The API manager decides this from the adapter's cp and the feed ad's own cp; the loader
        // sets the adapter's cp from the same feed ad.
        return AdManager2.getApiManager().isBivalent(getCp(), nativeAd.getCp());
    }

    @Override
    public boolean isBidding() {
        if (isNotInternalSource()) {
            return super.isBidding();
        }
        if (nativeAd == null) {
            // For a "yydsp" source with no feed ad, the adapter still reports itself as bidding.
            return true;
        }
        return nativeAd.isBidding();
    }

    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null) {
            return false;
        }
        // Second-price status depends only on the adapter's cp, but a feed ad must still be
        // present.
        return AdManager2.getApiManager().isSecondPriceBid(getCp());

    }

    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isSupportShake();
    }

    @Override
    public int getWindEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getWindEcpm();
    }

    @Override
    public int getAdSensitivity() {
        if (isNotInternalSource()) {
            return super.getAdSensitivity();
        }
        if (nativeAd == null) {
            // For "yydsp", the feed ad's bid floor serves as the sensitivity value, with 100 used
            // when the ad is missing.
            return 100;
        }
        return nativeAd.getBidFloor();
    }

    @Override
    public int getAdPriceWeight() {
        if (isNotInternalSource()) {
            return super.getAdPriceWeight();
        }
        if (nativeAd == null) {
            // For "yydsp", the weight also defaults to 100 without a feed ad; otherwise it is the
            // feed ad's weight.
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public boolean isApiAd() {
        return true;
    }

    @Override
    public String getAbsCp() {
        if (isNotInternalSource()) {
            return super.getAbsCp();
        }
        if (nativeAdSlot == null || nativeAdSlot.adContentItem == null || nativeAdSlot.adContentItem.config == null) {
            return "";
        }
        // Once isNotInternalSource is false, this configured cp is always "yydsp".
        return nativeAdSlot.adContentItem.config.cp;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo appInfo = null;
        // App info is built only for download ads that have a feed ad with app info; every other
        // case returns null.
        if (isDownload()) {
            if (nativeAd != null) {
                ApiAppInfo info = nativeAd.getAppInfo();
                if (info == null) {
                    return null;
                }
                appInfo = new YYAdAppInfo(info.cp, info.appName, info.authorName, info.versionName, info.packageName);
                appInfo.setPermissionsUrl(info.permissionsUrl);
                if (info.permissionsMap != null) {
                    appInfo.setPermissionsMap(info.permissionsMap);
                }
                appInfo.setPrivacyAgreement(info.privacyAgreement);
                // An introduce URL takes priority over introduce text. Text is flagged with
                // setIntroduceTxt(true), and when both are empty the introduce field is left
                // unset.
                if (!TextUtils.isEmpty(info.introduceUrl)) {
                    appInfo.setIntroduce(info.introduceUrl);
                } else if (!TextUtils.isEmpty(info.introduceText)) {
                    appInfo.setIntroduceTxt(true);
                    appInfo.setIntroduce(info.introduceText);
                }
                appInfo.setApkSizeBytes(info.apkSize);
            }
        }
        return appInfo;

    }

    @Override
    public void viewWillAppear(View view) {
        // The interaction helper is told about each visibility change before the null check, so it
        // sees the event even when no feed ad exists.
        AdInteractionHelper.onViewClick(this, view);
        if (nativeAd == null) {
            return;
        }
        // The impression is recorded against the specific view that is about to appear.
        nativeAd.recordImpression(view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.viewAppear();
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.viewWillDisappear();
    }

    @Override
    public void viewDisappear() {
        // Only the helper is told here; the feed ad gets no disappear notification.
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.width();
    }

    @Override
    public SlotMarker getAdExtras() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdData();
    }

    @Override
    public int getCreativeType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getCreativeType();
    }

    @Override
    public int getAdFormat() {
        if (nativeAd == null) {
            return 0;
        }
        // The interface's format maps to the feed ad's template type, and its behavior (below)
        // maps to the interaction type.
        return nativeAd.getTemplateType();
    }

    @Override
    public int getAdBehavior() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getInteractionType();
    }
}
