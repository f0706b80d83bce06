/*
 * Adapts a Qumeng IMultiAdObject to the app's NativeAdObject contract for feed ads. Most getters
 * read through to the held nativeAd and fall back to an empty string, zero, an empty list or null
 * when it is absent. Bidding results go back to the SDK as win or loss notices, and
 * registerViewForInteraction binds the SDK's exposure, click and failure events to the base class
 * callbacks. The view lifecycle hooks hand this ad to AdInteractionHelper, and destroy releases
 * the SDK object before the base class cleanup.
 */
package ad.qumeng.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.AppInformation;
import com.qumeng.advlib.core.IMultiAdObject;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import ya.b.y0.yg.qm.QmAdUtils;

public class QumengFeedAd extends NativeAdObject<IMultiAdObject, View> {
    public QumengFeedAd(IMultiAdObject nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void biddingFail(int ecpmFloorPrice, int winAdnid, String winAdNrm, BiddingReportBean bean) {
        // Only winner ids 2, 4 and 0 produce a loss notice, each with its own reason code and the
        // winner's name passed through QmAdUtils.mapChannelName; any other id sends nothing.
        // Throwables from the SDK are caught and printed, so a reporting failure does not reach
        // the bidding caller.
        if (nativeAd == null) return;
        try {
            // map the loss code to the SDK's loss reason
            if (winAdnid == 2) {
                nativeAd.lossNotice(ecpmFloorPrice, "1001", QmAdUtils.mapChannelName(winAdNrm));
            } else if (winAdnid == 4) {
                nativeAd.lossNotice(ecpmFloorPrice, "1002", QmAdUtils.mapChannelName(winAdNrm));
            } else if (winAdnid == 0) {
                nativeAd.lossNotice(ecpmFloorPrice, "100", QmAdUtils.mapChannelName(winAdNrm));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int ecpmFloorPrice) {
        if (nativeAd == null) return;
        try {
            nativeAd.winNotice(ecpmFloorPrice);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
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
    public View getNativeView(Context context) {
        if (nativeAd == null) return null;
        // The SDK video view is created once and cached in nativeView; later calls return the same
        // view even when given a different context.
        if (nativeView != null) return nativeView;
        nativeView = nativeAd.getVideoView(context);
        return nativeView;
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        }
        // Media size is read as a pair with first as width and second as height, matching width()
        // and isVerticalAd(); a missing pair gives 0.
        Pair<Integer, Integer> mediaSize = nativeAd.getMediaSize();
        if (mediaSize == null) return 0;
        return mediaSize.second;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            // With no SDK object the ad counts as vertical, but with an object and no media size
            // it counts as horizontal. Otherwise it is vertical when width is less than height,
            // e.g. 720x1280 gives true while 1280x720 or a square gives false.
            return true;
        }
        Pair<Integer, Integer> mediaSize = nativeAd.getMediaSize();
        if (mediaSize == null) return false;
        return mediaSize.first < mediaSize.second;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public void registerViewForInteraction(View container, View mediaView, View creativeView, List<View> clickViews, List<View> download1, List<View> download2, AdListener2 listener) {
        super.registerViewForInteraction(container, mediaView, creativeView, clickViews, download1, download2, listener);
        if (nativeAd == null) return;
        // The container is cast to ViewGroup, so passing any other View type throws
        // ClassCastException. The base registration runs first and still happens when nativeAd is
        // null, and SDK failures after binding surface as onAdError with code 0.
        nativeAd.bindEvent((ViewGroup) container, clickViews, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                QumengFeedAd.this.onAdExposed();
            }

            @Override
            public void onAdClick() {
                QumengFeedAd.this.onAdClick();
            }

            @Override
            public void onAdFailed(String msg) {
                QumengFeedAd.this.onAdError(0, msg);
            }
        });
    }

    @Override
    public int width() {
        if (nativeAd == null) return 0;
        Pair<Integer, Integer> mediaSize = nativeAd.getMediaSize();
        if (mediaSize == null) return 0;
        return mediaSize.first;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return "";
        return nativeAd.getDesc();
    }

    @Override
    public String buttonStr() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) return "";
        return nativeAd.getAppLogoUrl();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return new ArrayList<>();
        return nativeAd.getImageUrls();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        YYAdAppInfo appStoreInfo = null;
        // App details are built only for download ads that have an SDK object; otherwise, or when
        // the SDK gives no AppInformation, the result is null. The app name fills the publisher
        // slot, and the APK size is set to 0 because no size is read from the SDK.
        if (isDownload() && nativeAd != null) {
            AppInformation appInformation = nativeAd.getAppInformation();
            if (appInformation == null) {
                return null;
            }
            String publisher = nativeAd.getAppName();
            String developer = appInformation.getDevelopers();
            String version = appInformation.appVersion;
            String pkName = nativeAd.getAppPackageName();
            appStoreInfo = new YYAdAppInfo(getCp(), publisher, developer, version, pkName);
            appStoreInfo.setPermissionsUrl(appInformation.getPermissionProtocolUrl());
            appStoreInfo.setPrivacyAgreement(appInformation.getPrivacyProtocolUrl());
            appStoreInfo.setIntroduce(appInformation.getFunctionDescUrl());
            appStoreInfo.setApkSizeBytes(0L);
        }
        return appStoreInfo;
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View container) {
        // Before the view appears, this reports it through AdInteractionHelper.onViewClick with
        // the container.
        AdInteractionHelper.onViewClick(this, container);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }
}
