/*
 * Wraps a FeedAd from an API ad source so the SDK can use it as a NativeAdObject, copying its
 * text, media, size and app details. Most getters forward to the FeedAd and fall back to an empty
 * string, zero, an empty list or null when it is absent. Several bidding getters first check the
 * slot config's cp and hand off to the superclass unless it is "yydsp". Display lifecycle calls
 * notify AdInteractionHelper before the FeedAd. registerViewForInteraction binds the views, routes
 * FeedAd callbacks back into this object's own event methods and then starts shake detection.
 */
package ad.sdk.mix.platform.apiad.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.zenvorio.common.Util;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import app.ads.sdk.channel.api.contract.NativeAdAttributes;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.config.AdManager2;
import ad.bridge.SlotMarker;
import ad.feed.FeedAd;
import ad.feed.FeedAdListener;
import ya.b.yg.y0.yg.config.VideoConfig;

public class NativeAdAdapter extends NativeAdObject<FeedAd, View> implements NativeAdAttributes {

    public NativeAdAdapter(FeedAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public boolean isLoaded() {
        // Returns false whatever the state of nativeAd.
        return false;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public int getAdBehavior() {
        if (nativeAd == null) {
            return 0;
        }
        // The behavior code is the FeedAd's interaction type, or 0 when no FeedAd is wrapped.
        return nativeAd.getInteractionType();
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
    public View getLogoView() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getLogoUrl();
    }

    @Override
    public String getPendantUrl() {
        return null;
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
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return nativeAd.getImageUrls();
    }

    @Override
    public int getCreativeType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getCreativeType();
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getButtonText();
    }

    @Override
    public int getWindEcpm() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getWindEcpm();
    }

    @Override
    public boolean isBidding() {
        // A slot not configured as "yydsp" gets the superclass answer; under "yydsp" a missing
        // FeedAd still counts as bidding.
        if (isThirdPartySource()) {
            return super.isBidding();
        }
        if (nativeAd == null) {
            return true;
        }
        return nativeAd.isBidding();
    }

    @Override
    public int getAdPriceWeight() {
        if (isThirdPartySource()) {
            return super.getAdPriceWeight();
        }
        if (nativeAd == null) {
            // Under a "yydsp" slot the price weight comes from the FeedAd, defaulting to 100 when
            // it is missing.
            return 100;
        }
        return nativeAd.getWeight();
    }

    @Override
    public int getAdSensitivity() {
        if (isThirdPartySource()) {
            return super.getAdSensitivity();
        }
        if (nativeAd == null) {
            // Sensitivity is taken from the FeedAd's bid floor, with the same default of 100 when
            // it is missing.
            return 100;
        }
        return nativeAd.getBidFloor();
    }

    @Override
    public String getAbsCp() {
        if (isThirdPartySource()) {
            return super.getAbsCp();
        }
        // Reaching this point means isThirdPartySource found a config whose cp equals "yydsp", so
        // this branch returns that value.
        if (nativeAdSlot != null && nativeAdSlot.adContentItem != null
                && nativeAdSlot.adContentItem.config != null) {
            return nativeAdSlot.adContentItem.config.cp;
        }
        return "";
    }

    @Override
    public String getRealRequestId() {
        if (isThirdPartySource()) {
            return super.getRealRequestId();
        }
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getRealRequestId();
    }

    @Override
    public String getRequestPlaceId() {
        if (isThirdPartySource()) {
            return super.getRequestPlaceId();
        }
        if (nativeAd == null) {
            return "";
        }
        // The request place id is the FeedAd's info tag.
        return nativeAd.getInfoTag();
    }

    @Override
    public View getNativeView(Context context) {
        if (nativeAd == null) {
            return null;
        }
        int layout = getLayout();
        int videoLoadingStyle = 1;
        // Only layouts 230, 232 and 302 switch the video loading style to 2; for example, layout
        // 232 gives 2 and layout 231 keeps 1.
        if (layout == 230 || layout == 232 || layout == 302) {
            videoLoadingStyle = 2;
        }
        // Autoplay follows the Wi-Fi state at the moment this view is built, so a later network
        // change does not affect a view already created.
        VideoConfig config = new VideoConfig.Builder().setAutoPlay(Util.Network.isWifiConnected())
                .setLoadingStyle(videoLoadingStyle)
                .build();
        // Every call asks the FeedAd to create a new player view.
        return nativeAd.createVideoPlayer(context, config);
    }

    @Override
    public SlotMarker getAdExtras() {
        if (nativeAd == null) {
            return null;
        }
        return nativeAd.getAdData();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are only built for download ads; any other ad returns null before the FeedAd
        // is read.
        if (!isDownload()) {
            return null;
        }
        if (nativeAd == null) {
            return null;
        }
        ApiAppInfo appInfo = nativeAd.getAppInfo();
        if (appInfo == null) {
            return null;
        }
        // Copies the FeedAd's app details into the SDK's own app-info type.
        YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(appInfo.cp, appInfo.appName, appInfo.authorName,
                appInfo.versionName, appInfo.packageName);
        yyAdAppInfo.setPermissionsUrl(appInfo.permissionsUrl);
        if (appInfo.permissionsMap != null) {
            yyAdAppInfo.setPermissionsMap(appInfo.permissionsMap);
        }
        yyAdAppInfo.setPrivacyAgreement(appInfo.privacyAgreement);
        // An introduction URL takes priority over introduction text; text is flagged with
        // setIntroduceTxt(true), and if both are empty no introduction is set.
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
    public boolean isApiAd() {
        return true;
    }

    @Override
    public int getAdFormat() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getTemplateType();
    }

    @Override
    public int getOnlyUse() {
        // Recommend-book ads always report 1; all others use the superclass value.
        if (isRecommendBook()) {
            return 1;
        }
        return super.getOnlyUse();
    }

    @Override
    public boolean isBidSucSecondPrice() {
        if (nativeAd == null) {
            return false;
        }
        // The second-price decision is keyed on this object's getCp(), not on the FeedAd's own cp.
        return AdManager2.getApiManager().isSecondPrice(getCp());
    }

    @Override
    public boolean isBivalenceAd() {
        if (nativeAd == null) {
            return false;
        }
        // Bivalence is decided by the API manager from the slot cp together with the FeedAd's own
        // cp.
        return AdManager2.getApiManager().isBivalence(getCp(), nativeAd.getCp());
    }

    /************************* 展示上报 ******************************/


    @Override
    public void viewDisappear() {
        // Only the helper is told; the FeedAd gets no call on this event.
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewAppear() {
        // The helper is notified even when no FeedAd is wrapped.
        AdInteractionHelper.onAdAppear(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.viewAppear();
    }

    @Override
    public void viewWillAppear(View container) {
        // The container is passed to AdInteractionHelper.onViewClick before the FeedAd records an
        // impression against the same view.
        AdInteractionHelper.onViewClick(this, container);
        if (nativeAd == null) {
            return;
        }
        nativeAd.recordImpression(container);
    }

    @Override
    public void viewWillDisappear() {
        // The helper hears of the pause before the FeedAd is told the view is leaving.
        AdInteractionHelper.onAdPaused(this);
        if (nativeAd == null) {
            return;
        }
        nativeAd.viewWillDisappear();
    }

    /************************* 展示上报 ******************************/

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.width();
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.height();
    }

    @Override
    public void pause() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onPause();
    }

    @Override
    public void resume() {
        if (nativeAd == null) {
            return;
        }
        nativeAd.onResume();
    }

    @Override
    public void destroy() {
        // The FeedAd is destroyed before the superclass cleanup runs.
        if (nativeAd != null) {
            nativeAd.onDestroy();
        }
        super.destroy();
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.biddingSuccess(ecpm);
    }

    @Override
    public void biddingFail(int ecpm, int lossReason, String winCp, BiddingReportBean reportBean) {
        if (nativeAd == null) {
            return;
        }
        // A loss reason of 2 is passed through, and any other value is sent as 1; for example, a
        // reason of 3 reaches notifyLoss as 1.
        if (lossReason == 2) {
            nativeAd.notifyLoss(ecpm, 2, winCp);
        } else {
            nativeAd.notifyLoss(ecpm, 1, winCp);
        }
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // A square creative, where width equals height, counts as vertical.
        return nativeAd.width() <= nativeAd.height();
    }

    @Override
    public boolean isSupportShake() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isSupportShake();
    }

    @Override
    public void registerViewForInteraction(View bindView,
                                           View clickView,
                                           View closeView,
                                           List<View> clickViewList,
                                           List<View> creativeViewList,
                                           List<View> directDownloadViewList,
                                           AdListener2 adListener) {
        // The superclass registration runs first, so it still happens when no FeedAd is wrapped;
        // in that case the early return also skips shake setup.
        super.registerViewForInteraction(bindView, clickView, closeView, clickViewList,
                creativeViewList, directDownloadViewList, adListener);
        if (nativeAd == null) {
            return;
        }
        // Each FeedAd callback is forwarded to the matching event method on this adapter, so the
        // base class's reporting handles it.
        nativeAd.bindViews(bindView, clickView, closeView, clickViewList,
                creativeViewList, directDownloadViewList, new FeedAdListener() {
                    @Override
                    public void onAdError(int errorCode, String msg) {
                        NativeAdAdapter.this.onAdError(errorCode, msg);
                    }

                    @Override
                    public void onAdExposed() {
                        NativeAdAdapter.this.onAdExposed();
                    }

                    @Override
                    public void onAdClick() {
                        try {
                            if (nativeAd != null) {
                                // The FeedAd's rank is stored in the shared extra before the click
                                // is reported, so click handling sees it; any exception is printed
                                // instead of reaching the FeedAd.
                                commonParams().getExtra().rank = nativeAd.getRank();
                            }
                            NativeAdAdapter.this.onAdClick();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartDownload() {
                        NativeAdAdapter.this.onStartDownload();
                    }

                    @Override
                    public void onAdShow() {
                        // The FeedAd's show and auto-close callbacks are reported here as the
                        // download tips dialog showing and being dismissed.
                        NativeAdAdapter.this.onDownloadTipsDialogShow();
                    }

                    @Override
                    public void onAdAutoClose() {
                        NativeAdAdapter.this.onDownloadTipsDialogDismiss();
                    }

                    // Video progress, skip and rendered callbacks are ignored.
                    @Override
                    public void onVideoProgress(int progress) {

                    }

                    @Override
                    public void onAdSkip() {

                    }

                    @Override
                    public void onAdRendered() {

                    }
                });
        // bindView must be non-null here because its context is read to start shake detection.
        triggerShake(bindView.getContext());
    }

    @Override
    public boolean isRecommendBook() {
        if (nativeAd == null) {
            return false;
        }
        // The FeedAd's cp must be non-null; only a cp equal to "yytsapi" marks a recommend-book
        // ad.
        return nativeAd.getCp().equals("yytsapi");
    }

    @Override
    public boolean isSupportMulti() {
        // Recommend-book ads turn off multi, FUC and reserved support; every other ad uses the
        // superclass value.
        if (isRecommendBook()) {
            return false;
        }
        return super.isSupportMulti();
    }

    @Override
    public boolean isSupportFUC() {
        if (isRecommendBook()) {
            return false;
        }
        return super.isSupportFUC();
    }

    @Override
    public boolean isSupportReserved() {
        if (isRecommendBook()) {
            return false;
        }
        return super.isSupportReserved();
    }

    /******************** 私有方法 ******************************/

    private void triggerShake(Context context) {
        // isSupportShake returns false when nativeAd is null, so the FeedAd is always present when
        // initWithContext is called; the shared extra's shakeDisabled flag can still suppress it.
        if (isSupportShake() && !commonParams().getExtra().shakeDisabled) {
            nativeAd.initWithContext(context);
        }
    }

    /**
     * 广告位配置的cp不是yydsp时返回true，取不到配置时也返回true
     */
    private boolean isThirdPartySource() {
        if (nativeAdSlot != null && nativeAdSlot.adContentItem != null
                && nativeAdSlot.adContentItem.config != null) {
            // Calling equals on the constant means a null cp counts as a third-party source
            // instead of throwing.
            return !"yydsp".equals(nativeAdSlot.adContentItem.config.cp);
        }
        return true;
    }
}
