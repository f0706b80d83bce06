/*
 * Wraps one Kuaishou KsNativeAd in the app's NativeAdObject so the shared ad layer can read its
 * text, images, size and app details, build its video view and report its lifecycle. Getters that
 * read the SDK object first check nativeAd for null and return an empty value instead. Clicks and
 * exposures reach the base class only after registerViewForInteraction has handed the root view
 * and click list to the SDK, whose listener forwards them to onAdClick and onAdExposed. View
 * visibility changes are passed to AdInteractionHelper, and bidding results go back to the SDK
 * either as this ad's winning eCPM or as an exposure-failed report.
 */
package app.ad.core.source.kuaishou.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import app.ad.kuaishou.AdSourceUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class KsNativeAdAdapter extends NativeAdObject<KsNativeAd, View> {
    public KsNativeAdAdapter(KsNativeAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public View getNativeView(Context context) {
        // The view is built once and cached in nativeView; if getVideoView throws, null is
        // returned and nativeView stays null, so the next call tries again.
        if (nativeView == null && nativeAd != null) {
            // Sound is switched off in the play config; the auto-play type and data-flow settings
            // are passed to the SDK as they stand.
            KsAdVideoPlayConfig mVideoPlayConfig = new KsAdVideoPlayConfig.Builder()
                    .videoSoundEnable(false)
                    .videoAutoPlayType(2)
                    .dataFlowAutoStart(false).build();

            try {
                nativeView = nativeAd.getVideoView(context, mVideoPlayConfig);
                return nativeView;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return nativeView;
    }

    @Override
    public void destroy() {
        super.destroy();

    }

    /**
     * 这里添加广告的交互
     */
    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView,
                                           List<View> clickList, List<View> creativeList,
                                           List<View> directDownloadList, AdListener2 listener) {
        // The base class gets the views first, and that happens even when nativeAd is null;
        // rootView must be a ViewGroup, or the cast below throws ClassCastException.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList,
                creativeList, directDownloadList, listener);
        if (nativeAd == null) {
            return;
        }

        // Only clickList is passed to the SDK, while the other view lists went only to the base
        // class. Each SDK callback is forwarded to this adapter's own handlers, and
        // handleDownloadDialog returns false without using the supplied click listener.
        nativeAd.registerViewForInteraction((ViewGroup) rootView, clickList, new KsNativeAd.AdInteractionListener() {
            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                return false;
            }

            @Override
            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                onAdClick();
            }

            @Override
            public void onAdShow(KsNativeAd ksNativeAd) {
                //广告曝光
                onAdExposed();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                KsNativeAdAdapter.this.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onDownloadTipsDialogShow() {
                KsNativeAdAdapter.this.onDownloadTipsDialogShow();
            }
        });
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean isSupportShake() {
        // Shake support is decided by placeIdSupportShake, not by any field of nativeAd.
        return placeIdSupportShake();
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // Orientation falls back from video size to cover image to first image. Video size decides
        // whenever either dimension is positive: width 0 and height 1280 gives 0 < 1280, so
        // vertical, while 720 by 720 counts as not vertical.
        if (nativeAd.getVideoWidth() > 0 || nativeAd.getVideoHeight() > 0) {
            return nativeAd.getVideoWidth() < nativeAd.getVideoHeight();
        }

        KsImage imgBean = nativeAd.getVideoCoverImage();
        if (imgBean != null) {
            return imgBean.getWidth() < imgBean.getHeight();
        }

        List<KsImage> imageList = nativeAd.getImageList();
        if (imageList != null && imageList.size() > 0) {
            KsImage poster = imageList.get(0);
            // A null first image gives false, and so does a null or empty image list.
            return poster != null && poster.getWidth() < poster.getHeight();
        }
        return false;
    }

    @Override
    public boolean isValid() {
        // The ad stays valid while its age since loadAdTime is below the window from
        // AdSourceUtils.getExpireTimeMillis(); for example, a 30 minute window expires it at 1,800,000
        // ms.
        return System.currentTimeMillis() - loadAdTime < AdSourceUtils.getExpireTimeMillis();
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public int width() {
        // Width and height come only from the video dimensions, unlike isVerticalAd, which falls
        // back to image sizes.
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getVideoWidth();
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getVideoHeight();
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppeared(this);
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String buttonStr() {
        // A null ad gives an empty string, a live stream ad gives a fixed live-room label, and
        // every other ad gives null.
        if (nativeAd == null) {
            return "";
        }
        // material type 8: live stream ad
        if (nativeAd.getMaterialType() == 8) {
            return "去直播间";
        }
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAppIconUrl();
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        // The title is the SDK ad's app name field, not a separate headline.
        return nativeAd.getAppName();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getAdDescription();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        }
        return AdSourceUtils.getImageUrls(nativeAd);
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for download ads; any other ad, or a null SDK object, gives
        // null.
        if (isDownload() && nativeAd != null) {
            YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), nativeAd.getAppName(),
                    nativeAd.getCorporationName(),nativeAd.getAppVersion(),
                    nativeAd.getAppPackageName()
            );
            appInfo.setPermissionsUrl(nativeAd.getPermissionInfoUrl());
            appInfo.setPrivacyAgreement(nativeAd.getAppPrivacyUrl());
            appInfo.setIntroduce(nativeAd.getIntroductionInfoUrl());
            appInfo.setApkSizeBytes(nativeAd.getAppPackageSize());
            return appInfo;
        }
        return null;
    }

    @Override
    public void biddingSuccess(int price) {
        // The price argument is ignored; the SDK is told this ad's own eCPM as the winning bid.
        if (nativeAd != null) {
            nativeAd.setBidEcpm(getEcpm());
        }
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        YYLog.logD("KSBidding", "竞败回传：");

        // The failure report is built in steps, and winEcpm starts as the winning price but may be
        // replaced below.
        AdExposureFailedReason failedReason = new AdExposureFailedReason();

        failedReason.winEcpm = price;

        // Code 0 sets adnType 1, and when insuredEcpm is non-zero, getInsuredEcpm() replaces the
        // price; every other code sets adnType 2.
        if (code == 0) {
            failedReason.adnType = 1;
            if (insuredEcpm != 0) {
                failedReason.winEcpm = getInsuredEcpm();
            }
        } else {
            failedReason.adnType = 2;
        }

        // The winner's name is mapped through AdSourceUtils.mapChannelName before it is reported;
        // an empty or null winAd leaves adnName unset.
        if (!TextUtils.isEmpty(winAd)) {
            YYLog.logD("KSBidding", "回传竞胜方厂商信息：" + AdSourceUtils.mapChannelName(winAd));
            failedReason.adnName = AdSourceUtils.mapChannelName(winAd);
        }

        if (biddingReportBean != null) {
            if (!TextUtils.isEmpty(biddingReportBean.adUserName)) {
                failedReason.setAdUserName(biddingReportBean.adUserName);
                YYLog.logD("KSBidding", "上报竞胜广告主名称：" + biddingReportBean.adUserName);
            }

            if (!TextUtils.isEmpty(biddingReportBean.adTitle)) {
                failedReason.setAdTitle(biddingReportBean.adTitle);
                YYLog.logD("KSBidding", "上报竞胜广告标题：" + biddingReportBean.adTitle);
            }
        }

        // The code picks the reason sent to the SDK: 0 sends 1, 2 sends 3, and anything else sends
        // 2 with winEcpm reset to this ad's own eCPM. With price 500 and insuredEcpm 300, code 0
        // reports 300, while code 4 drops the 500 and reports getEcpm().
        if (code == 0) {
            String winatecpm = "竞价广告低于底价，上报保价为: " + failedReason.winEcpm;
            nativeAd.reportAdExposureFailed(1, failedReason);
        } else if (code == 2) {
            nativeAd.reportAdExposureFailed(3, failedReason);
        } else {
            failedReason.winEcpm = getEcpm();
            nativeAd.reportAdExposureFailed(2, failedReason);
        }

    }
}
