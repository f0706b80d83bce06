/*
 * Wraps one loaded native express ad from the ad SDK as a NativeAdObject, reading size, title,
 * description, icon, image URLs, button text and download app info from its advert data, with
 * empty or null fallbacks when the ad or its data is missing. registerViewForInteraction binds
 * only on its first call: it forwards SDK click and show callbacks to onAdClick and onAdExposed,
 * registers the caller's views and renders. It then detaches the SDK's express view from its old
 * parent and installs it as replaceRootView. destroy releases the SDK ad and nulls the field, so
 * the getters fall back to their defaults afterwards.
 */
package app.ad.core.adapter.ptg.feed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AppInfo;
import com.ptg.adsdk.lib.model.PtgImageInfo;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.AdSdk;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import app.ad.track.AdUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class NativeExpressAd extends NativeAdObject<PtgNativeExpressAd, View> {
    /**
     * Guards registerViewForInteraction so the SDK listener, view registration and render run only
     * on the first call; this class never resets it.
     */
    public boolean interactionBound = false;

    public NativeExpressAd(PtgNativeExpressAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public int height() {
        return nativeAd != null && nativeAd.getAdvertData() != null ? nativeAd.getAdvertData().getHeight() : 0;
    }

    @Override
    public boolean isVerticalAd() {
        // When advert data is missing both sizes are 0, so 0 < 0 is false and the ad counts as
        // horizontal.
        return width() < height();
    }

    @Override
    public int width() {
        return nativeAd != null && nativeAd.getAdvertData() != null ? nativeAd.getAdvertData().getWidth() : 0;
    }

    @Override
    public void pause() {
        // nothing to do ...
    }

    @Override
    public void resume() {
        // nothing to do ...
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
    public String buttonStr() {
        if (nativeAd != null && nativeAd.getAdvertData() != null) {
            // A null text is returned as null; a 7-character text keeps its first 5 characters,
            // and one of 5 or fewer comes back unchanged.
            String buttonText = nativeAd.getAdvertData().getButtonText();
            // 按钮文字最多保留 5 个字符
            return buttonText != null && buttonText.length() > 5 ? buttonText.substring(0, 5) : buttonText;
        }
        return null;
    }

    @Override
    public String getDesc() {
        // Missing data yields an empty string here, while buttonStr yields null in the same case.
        return nativeAd != null && nativeAd.getAdvertData() != null ? nativeAd.getAdvertData().getDesc() : "";
    }

    @Override
    public String getIconUrl() {
        return nativeAd != null && nativeAd.getAdvertData() != null && nativeAd.getAdvertData().getApp() != null ?
                nativeAd.getAdvertData().getApp().getIcon_url() : "";
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        // Image URLs come first in SDK order, then the video cover if there is one; empty URLs are
        // dropped, so the list may be empty but is never null.
        List<String> list = new ArrayList<>();

        if (nativeAd != null) {

            if (nativeAd.getAdvertData() != null) {
                List<PtgImageInfo> imageList = nativeAd.getAdvertData().getImageList();
                if (imageList != null) {
                    for (PtgImageInfo info : imageList) {
                        String url = info.getImageUrl();
                        if (!TextUtils.isEmpty(url)) {
                            list.add(url);
                        }
                    }
                }
            }

            // Checked apart from the advert data, so a video ad with no advert data can still give
            // its cover URL.
            if (nativeAd.getCustomizeVideo() != null) {
                String url = nativeAd.getCustomizeVideo().getCoverUrl();
                if (!TextUtils.isEmpty(url)) {
                    list.add(url);
                }
            }

        }

        return list;
    }

    @Override
    public View getNativeView(Context context) {
        // The media view is returned as is; its parent is left alone here, unlike the express view
        // in registerViewForInteraction.
        return nativeAd != null ? nativeAd.getMediaView() : null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        return nativeAd != null && nativeAd.getAdvertData() != null ? nativeAd.getAdvertData().getTitle() : "";
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // Only ads the base class reports as downloads expose app info; for the rest this is null
        // even when the SDK supplies app data.
        if (!isDownload()) {
            return null;
        }
        if (nativeAd != null && nativeAd.getAdvertData() != null && nativeAd.getAdvertData().getApp() != null) {
            AppInfo appInfo = nativeAd.getAdvertData().getApp();
            // getCp() gives the label the loader set; the three link fields are filled in after
            // construction.
            YYAdAppInfo yyAdAppInfo = new YYAdAppInfo(getCp(), appInfo.getName(), appInfo.getDevelopers(), appInfo.getAppVersion(), appInfo.getPackage_name());
            yyAdAppInfo.permissionsUrl  = appInfo.getPermissionProtocolUrl();
            yyAdAppInfo.privacyAgreement  = appInfo.privacyProtocolUrl;
            yyAdAppInfo.introduce  = appInfo.functionDescUrl;
            return yyAdAppInfo;
        }
        return null;
    }

    public boolean isRenderable() {
        return true;
    }

    @Override
    public boolean isValid() {
        // An ad stays usable for 50 * 60 * 1000 = 3,000,000 ms after loadAdTime, so it is valid 49
        // minutes after loading and invalid at 50.
        return System.currentTimeMillis() - loadAdTime < 50 * 60 * 1000L;
    }

    @Override
    public void biddingSuccess(int adHighPrice) {

    }

    @Override
    public void biddingFail(int adHighPrice, int adAdPosition, String winCp, BiddingReportBean winBidReportBean) {

    }

    @Override
    public void destroy() {
        // Nulling the field after the SDK destroy makes a second destroy skip the SDK call and
        // makes the getters return their fallbacks.
        if (null != nativeAd) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    @Override
    public boolean beforeAddViewRegister() {
        return true;
    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public void registerViewForInteraction(View container, View videoView, View buttonView, List<View> clickViews, List<View> creativeViews, List<View> directDownloadViews, AdListener2 listener) {
        // The base registration runs on every call, before the once-only guard.
        super.registerViewForInteraction(container, videoView, buttonView, clickViews, creativeViews, directDownloadViews, listener);
        if (interactionBound) {
            return;
        }
        interactionBound = true;
        // The flag is set before this null check, so a call made after destroy also blocks any
        // later binding.
        if (nativeAd == null) {
            return;
        }

        // Only click and show reach the base tracking hooks; render results and dismissal are
        // ignored.
        nativeAd.setExpressInteractionListener(new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onRenderSuccess(View view) {
            }

            @Override
            public void onRenderFail(AdError adError) {
            }

            @Override
            public void onAdClicked() {
                onAdClick();
            }

            @Override
            public void onAdShow() {
                onAdExposed();
            }

            @Override
            public void onAdDismiss() {
                // ignore
            }

        });

        // container must be a ViewGroup or this cast throws ClassCastException; no direct-download
        // views are passed to the SDK.
        nativeAd.registerAdvertViews((ViewGroup) container, clickViews, creativeViews, null);
        // Rendering comes after the listener and views are registered, so the callbacks set above
        // are already in place.
        nativeAd.render();

        // 将广告布局从父布局中移除
        View express = nativeAd.getExpressAdView();
        if (express != null) {
            ViewGroup group = (ViewGroup) express.getParent();
            if (group != null) {
                // 不在主线程时上报调用栈
                if(!AdUtils.isMainThread()) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("stack", Log.getStackTraceString(new Exception("")));
                    AdSdk.reportEvent("66--3-2", "show", 0, "", param);
                }
                // The view must be detached before it becomes replaceRootView, because an Android
                // view can have only one parent and adding it to another would throw
                // IllegalStateException.
                group.removeView(express);
            }
            // 设置新的广告顶层布局
            replaceRootView = express;
            replaceRootView.setBackgroundColor(Color.TRANSPARENT);
            if (replaceRootView instanceof FrameLayout) {
                View content = ((FrameLayout) replaceRootView).getChildAt(0);
                if (content != null) {
                    // The cast relies on the first child being laid out by this FrameLayout;
                    // vertical centering places it within the transparent root.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();
                    params.gravity = Gravity.CENTER_VERTICAL;
                    content.setLayoutParams(params);
                }
            }
        }

    }

}
