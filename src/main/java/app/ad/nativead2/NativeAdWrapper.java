/*
 * Adapts a vivo NativeResponse to the app's NativeAdObject contract. Text and image getters read
 * the response, and the view factories supply the SDK container and video view that
 * registerViewForInteraction later casts back. Bidding results are forwarded to the SDK as win or
 * loss notifications. The wrapped response can be null until the loader calls setNativeAd, so most
 * getters and SDK calls check for null first. Download ads also expose app details built from the
 * response's AppElement.
 */
package app.ad.nativead2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AppElement;
import com.vivo.ad.model.Permission;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.adapter.vivo.GalbeTecUtils;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;

public class NativeAdWrapper extends NativeAdObject<NativeResponse, View> {

    public NativeAdWrapper(NativeResponse nativeAd, AdRequest2 requestAd) {
        super(nativeAd, requestAd);
    }

    @Override
    public String getTitle() {
        // Title, description and icon URL return an empty string, not null, while no response is
        // attached.
        return nativeAd == null ? "" : nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? "" : nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd == null ? "" : nativeAd.getIconUrl();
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
    public View getIconView() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Returns a new empty list while no response is attached; otherwise it returns whatever
        // getImgUrl gives.
        return nativeAd == null ? new ArrayList<>() : nativeAd.getImgUrl();
    }

    @Override
    public String buttonStr() {
        return nativeAd == null ? "" : GalbeTecUtils.getActionLabel(nativeAd);
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        // registerViewForInteraction casts rootView to VivoNativeAdContainer, so the root passed
        // there must come from this method or otherwise be of that type.
        return new VivoNativeAdContainer(context);
    }

    @Override
    public ViewGroup getMediaGroup(Context context) {
        // For video material the media view is cast to NativeVideoView during registration, so in
        // that case it must come from here or otherwise be of that type.
        return new NativeVideoView(context);
    }

    @Override
    public void registerViewForInteraction(
            View rootView,
            View mediaView,
            View buttonView,
            List<View> clickList,
            List<View> creativeList,
            List<View> directDownloadList,
            AdListener2 listener) {
        // The base class registration runs first, and it runs even when no response is attached;
        // only the SDK registration below is skipped in that case. The click, creative and
        // direct-download lists reach only the base class.
        super.registerViewForInteraction(
                rootView,
                mediaView,
                buttonView,
                clickList,
                creativeList,
                directDownloadList,
                listener);
        if (nativeAd == null) {
            return;
        }
        VivoNativeAdContainer vivoNativeAdContainer = (VivoNativeAdContainer) rootView;
        // Material type 2 registers the container, button and video view, and starts playback
        // right away. Any other type registers only the container and the button.
        if (getMaterialType() == 2) {
            NativeVideoView vivoNativeADView = (NativeVideoView) mediaView;
            nativeAd.registerView(vivoNativeAdContainer, buttonView, vivoNativeADView);
            vivoNativeADView.start();
            // Every MediaListener callback is empty, so video start, pause, error and completion
            // events are not passed on anywhere.
            vivoNativeADView.setMediaListener(new MediaListener() {

                @Override
                public void onVideoStart() {}

                @Override
                public void onVideoPlay() {}

                @Override
                public void onVideoPause() {}

                @Override
                public void onVideoError(VivoAdError galbeTecError) {}

                @Override
                public void onVideoCompletion() {}

                @Override
                public void onVideoCached() {}
            });
        } else {
            nativeAd.registerView(vivoNativeAdContainer, buttonView);
        }
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    @Override
    public void resume() {}

    @Override
    public void pause() {}

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // The ad stays usable only while the time since loadAdTime is below
        // GalbeTecUtils.getExpireMillis().
        return System.currentTimeMillis() - loadAdTime < GalbeTecUtils.getExpireMillis();
    }

    @Override
    public void biddingSuccess(int ecpm) {
        if (nativeAd == null) {
            return;
        }
        nativeAd.sendWinNotification(ecpm);
    }

    @Override
    public void biddingFail(
            int failEcpm, int lossReason, String adnName, BiddingReportBean reportData) {
        if (nativeAd == null) {
            return;
        }
        // A lossReason of 2 is sent to the SDK as 2, and any other value is sent as 1; for
        // example, lossReason 0 or 3 both send 1. The winning network name and bid price are
        // converted by GalbeTecUtils.
        if (lossReason == 2) {
            nativeAd.sendLossNotification(
                    2,
                    failEcpm,
                    GalbeTecUtils.toPlatformCode(adnName),
                    GalbeTecUtils.getBiddingPrice(reportData));
        } else {
            nativeAd.sendLossNotification(
                    1,
                    failEcpm,
                    GalbeTecUtils.toPlatformCode(adnName),
                    GalbeTecUtils.getBiddingPrice(reportData));
        }
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        int materialMode = nativeAd.getMaterialMode();
        // 5、6 为竖版素材
        return materialMode == 6 || materialMode == 5;
    }

    @Override
    public int width() {
        // Returns 1 for horizontal ads and 0 for vertical ones; height() returns the opposite
        // value.
        return isVerticalAd() ? 0 : 1;
    }

    @Override
    public int height() {
        return isVerticalAd() ? 1 : 0;
    }

    @Override
    public void viewAppear() {
        // The four view lifecycle hooks only delegate to AdInteractionHelper with this wrapper.
        // viewWillAppear passes the root view on to onViewClick.
        AdInteractionHelper.onAdAppear(this);
    }

    @Override
    public void viewWillAppear(View rootView) {
        AdInteractionHelper.onViewClick(this, rootView);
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
    public YYAdAppInfo getAppInfo() {
        // Returns null for non-download ads, and also when the response or its AppElement is
        // missing.
        if (!isDownload()) {
            return null;
        }
        AppElement appMiitInfo = nativeAd == null ? null : nativeAd.getAppMiitInfo();
        if (appMiitInfo == null) {
            return null;
        }
        YYAdAppInfo yyAdAppInfo =
                new YYAdAppInfo(
                        getCp(),
                        appMiitInfo.getName(),
                        appMiitInfo.getDeveloper(),
                        appMiitInfo.getVersionName(),
                        "");
        HashMap<String, String> permissionsMap = new HashMap<>();
        List<Permission> permissionList = appMiitInfo.getPermissionList();
        if (permissionList != null) {
            // Permissions without a description are skipped, and an empty title is replaced by a
            // fixed fallback. Because titles are map keys, a later permission with the same title
            // replaces an earlier one, so two untitled permissions leave a single entry.
            for (Permission permission : permissionList) {
                String desc = permission.getDescribe();
                if (TextUtils.isEmpty(desc)) {
                    continue;
                }
                String title = permission.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "权限";
                }
                permissionsMap.put(title, desc);
            }
        }
        yyAdAppInfo.setPermissionsMap(permissionsMap);
        yyAdAppInfo.setPrivacyAgreement(appMiitInfo.getPrivacyPolicyUrl());
        yyAdAppInfo.setIntroduce(appMiitInfo.getDescription());
        // The introduction is marked as text, while the privacy URL, description and size come
        // from the AppElement as given.
        yyAdAppInfo.setIntroduceTxt(true);
        yyAdAppInfo.setApkSizeBytes(appMiitInfo.getSize());
        return yyAdAppInfo;
    }

    public boolean isExpressAd() {
        return false;
    }
}
