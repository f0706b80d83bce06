/*
 * Adapts an SDK NativeAdData to the app's NativeAdObject contract, so feed code reads texts,
 * sizes, images and download details through one interface, with empty or null fallbacks when the
 * SDK ad is missing. Bidding results go to the SDK as win or loss notifications. Tracking starts
 * in registerViewForInteraction: it registers an item listener once, turns SDK exposure and click
 * callbacks into onAdExposed and onAdClick, and turns the first download progress tick into
 * onStartDownload, then hands the views to onExposed. The video view is created on first request
 * and cached in nativeView. destroy releases the SDK ad before the base cleanup.
 */
package com.evveza.ad.partner.galtedor.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.nativ.NativeAdData;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.galtedor.GaltedorAdUtils;

public class MLFeedObj extends NativeAdObject<NativeAdData, View> {

    /**
     * Set on the first registerViewForInteraction that finds an SDK ad; while it stays true, later
     * calls skip both the listener registration and onExposed.
     */
    public boolean listenerRegistered = false;

    public MLFeedObj(NativeAdData nativeAd, AdRequest2 yyAdSlot) {
        super(nativeAd, yyAdSlot);
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        if (nativeAd != null) {
            // Maps the loss code to the SDK loss type: code 0 gives 1, codes 2 and 4 give 3, and
            // any other code, for example 1 or 7, keeps the default 4; the price is passed on
            // unchanged.
            int type = 4;
            if (code == 0) {
                type = 1;
            } else if (code == 4 || code == 2) {
                type = 3;
            }
            nativeAd.sendLossNotification(price, type);
        }
    }

    @Override
    public void biddingSuccess(int price) {
        //胜出竞价上报
        if (nativeAd != null) {
            nativeAd.sendWinNotification(price);
        }
    }

    @Override
    public View getNativeView(Context context) {
        // After the first successful call the cached view is returned and the new context is
        // ignored; if the SDK returns null, nothing is cached and the next call asks again.
        if (nativeView != null) {
            return nativeView;
        }
        if (nativeAd == null) {
            return null;
        }
        nativeView = nativeAd.getVideoView(context);
        return nativeView;
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        if (nativeAd == null) {
            return null;
        }
        // Unlike getNativeView, nothing is cached, so the SDK is asked for the root view on every
        // call.
        return nativeAd.getAdRootView(context);
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getActionDescription();
    }

    @Override
    public boolean isValid() {
        // Valid while the time since loading is under the short timeout, e.g. loaded at 1000 ms
        // with a 30000 ms timeout, the ad stays valid up to 30999 ms.
        return (System.currentTimeMillis() - loadAdTime) < GaltedorAdUtils.getShortTimeout();
    }

    @Override
    public int width() {
        if (nativeAd == null) {
            return 0;
        } else if (nativeAd.video_width > 0) {
            return nativeAd.video_width;
        } else {
            return nativeAd.imageWidth;
        }
    }

    @Override
    public int height() {
        if (nativeAd == null) {
            return 0;
        } else if (nativeAd.video_height > 0) {
            return nativeAd.video_height;
        } else {
            return nativeAd.imageHeight;
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public boolean beforeAddViewRegister() {
        return true;
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView, List<View> clickList, List<View> creativeList, List<View> directDownloadList, AdListener2 adListener) {
        // The base registration runs first and runs even when there is no SDK ad.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, adListener);
        if (nativeAd == null) {
            return;
        }
        if (!listenerRegistered) {
            listenerRegistered = true;
            // A one-element array lets the anonymous listener change the flag; only the first
            // progress update calls onStartDownload and later updates do nothing.
            final boolean[] firstProgress = {true};
            nativeAd.registerNativeItemListener(new NativeAdData.NativeAdItemListener() {
                @Override
                public void onProgressUpdate(int progress) {
                    if (firstProgress[0]) {
                        firstProgress[0] = false;
                        onStartDownload();
                    }
                }

                @Override
                public void onVideoPlayStart() {

                }

                @Override
                public void onVideoPlayError(int code) {

                }

                @Override
                public void onVideoPlayComplete() {

                }

                @Override
                public void onADExposed() {
                    MLFeedObj.this.onAdExposed();
                }

                @Override
                public void onADClosed() {

                }

                @Override
                public void onADClicked() {
                    MLFeedObj.this.onAdClick();
                }

                @Override
                public void onDownloadFinished() {

                }

                @Override
                public void onInstalled() {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onDownloadFailed() {

                }
            });
            // The listener is registered before this call, so exposure and click callbacks raised
            // from here on reach it.
            nativeAd.onExposed(rootView, creativeList, clickList);
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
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
    public void viewWillAppear(View adView) {
        AdInteractionHelper.onViewClick(this, adView);
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            // The SDK ad is released before the base class cleans up its own state.
            nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public boolean isVerticalAd() {
        if (nativeAd == null) {
            return false;
        }
        // Uses the same video-or-image fallback as width() and height(); a square ad counts as not
        // vertical.
        return width() < height();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getIconUrl();
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getDesc();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) {
            return new ArrayList<>();
        } else {
            // With an SDK ad the list always holds one entry, whatever getImgUrl returns.
            return new ArrayList<String>() {{
                add(nativeAd.getImgUrl());
            }};
        }
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public String getPendantUrl() {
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
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details exist only for download ads; others get null.
        if (!isDownload()) {
            return null;
        }
        if (nativeAd == null) {
            return null;
        }
        YYAdAppInfo appInfo = new YYAdAppInfo(getCp(), nativeAd.app_name,
                nativeAd.publisher, nativeAd.app_version, "");
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(nativeAd.permission)) {
            // One line per permission, and blank lines are skipped. Each line is its own key, so
            // every permission is kept.
            String[] permissions = nativeAd.permission.split("\\n");
            // E.g. "camera\n\nlocation" splits into three entries and yields the two keys camera
            // and location.
            for (String permission : permissions) {
                if (TextUtils.isEmpty(permission)) {
                    continue;
                }
                map.put(permission, "权限");
            }
        }
        // Set even when empty, so a download ad without permissions gets an empty map.
        appInfo.setPermissionsMap(map);
        appInfo.setPrivacyAgreement(nativeAd.privacy_url);
        // An introduction URL takes priority; the text form is flagged with setIntroduceTxt only
        // in the fallback, and neither is set when both are empty.
        if (!TextUtils.isEmpty(nativeAd.appinfo_url)) {
            appInfo.setIntroduce(nativeAd.appinfo_url);
        } else if (!TextUtils.isEmpty(nativeAd.appinfo)) {
            appInfo.setIntroduceTxt(true);
            appInfo.setIntroduce(nativeAd.appinfo);
        }
        appInfo.setApkSizeBytes(nativeAd.package_size);
        return appInfo;
    }

}
