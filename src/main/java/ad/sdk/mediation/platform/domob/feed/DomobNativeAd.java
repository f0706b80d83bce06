/*
 * Adapts an SDK native feed ad to the mediation NativeAdObject. The text, image, icon and app-info
 * getters read the SDK's native response and return null, an empty list or a fallback size when
 * the ad or the response is missing. No views are built here, because the view getters return
 * null; instead the host's views are registered once through registerViewForInteraction, and the
 * SDK's show and click callbacks become exposure and click events. Bidding results go to the SDK,
 * and a lost bid destroys the ad.
 */
package ad.sdk.mediation.platform.domob.feed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.bririvan.sdk.common.code.DMAdBiddingCode;
import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.ArrayList;
import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;

public class DomobNativeAd extends NativeAdObject<DMNativeAd, View> {

    /**
     * Set on the first registration that finds a live ad, so the SDK receives the views only once.
     */
    public boolean interactionRegistered = false;
    /**
     * Set only by setExposed; when it is true, each repeated registration reports exposure
     * straight to the caller's listener.
     */
    public boolean exposed = false;

    public DomobNativeAd(DMNativeAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        // The button text comes from the response's ad words.
        return nativeAd.getNativeResponse().getAdWords();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getDesc() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        return nativeAd.getNativeResponse().getDesc();
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        // The icon URL and the logo URL both come from the response's ad logo URL.
        return nativeAd.getNativeResponse().getAdLogoUrl();
    }

    @Override
    public List<String> getImageUrls() {
        // A new list is returned every time and is never null; null or empty entries are skipped,
        // so a response list of [a, "", null, b] yields [a, b].
        List<String> imageUrls = new ArrayList<>();
        if (nativeAd == null || nativeAd.getNativeResponse() == null || nativeAd.getNativeResponse().getImgUrlList() == null) {
            return imageUrls;
        }
        for (String imageUrl : nativeAd.getNativeResponse().getImgUrlList()) {
            if (TextUtils.isEmpty(imageUrl)) {
                continue;
            }
            imageUrls.add(imageUrl);
        }
        return imageUrls;
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        return nativeAd.getNativeResponse().getAdLogoUrl();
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
    public String getTitle() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        return nativeAd.getNativeResponse().getTitle();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return null;
        }
        // Combines the platform tag from getCp with the response's app name, developer, version
        // and package; the permission, privacy, introduction and size fields are set afterwards.
        YYAdAppInfo appInfo = new YYAdAppInfo(getCp(),
                nativeAd.getNativeResponse().getAppName(),
                nativeAd.getNativeResponse().getAppDeveloper(),
                nativeAd.getNativeResponse().getAppVersion(),
                nativeAd.getNativeResponse().getAppPackageName());
        appInfo.setPermissionsUrl(nativeAd.getNativeResponse().getAppPermissionUrl());
        appInfo.setPrivacyAgreement(nativeAd.getNativeResponse().getAppPrivacyUrl());
        appInfo.setIntroduce(nativeAd.getNativeResponse().getAppIntroductionUrl());
        appInfo.setApkSizeBytes(nativeAd.getNativeResponse().getAppSize());
        return appInfo;
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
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
    public boolean beforeAddViewRegister() {
        return true;
    }

    @Override
    public boolean isValid() {
        // 30 minutes
        return System.currentTimeMillis() - loadTime() <= 1800000L;
    }

    @Override
    public int width() {
        // Without a response the width falls back to 1, while the height falls back to 0.
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return 1;
        }
        return nativeAd.getNativeResponse().getWidth();
    }

    @Override
    public int height() {
        if (nativeAd == null || nativeAd.getNativeResponse() == null) {
            return 0;
        }
        return nativeAd.getNativeResponse().getHeight();
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void registerViewForInteraction(View adomId, View BottomView, View TopView, List<View> clickableViews, List<View> creativeViews, List<View> closeViews, AdListener2 listener) {
        // The base registration always runs first. The SDK registration casts the container's
        // context to an Activity.
        super.registerViewForInteraction(adomId, BottomView, TopView, clickableViews, creativeViews, closeViews, listener);
        // On the first call with a live ad, the flag is set before registering, and the SDK's show
        // and click callbacks are routed to exposure and click.
        if (!interactionRegistered) {
            if (nativeAd == null) {
                return;
            }
            interactionRegistered = true;
            nativeAd.registerNativeAdInteraction((Activity) adomId.getContext(), adomId, clickableViews, new DMNativeAd.NativeAdListener() {
                @Override
                public void onAdClick() {
                    DomobNativeAd.this.onAdClick();
                }

                @Override
                public void onAdShow() {
                    DomobNativeAd.this.onAdExposed();
                }
            });
        } else {
            // Later calls do not register again; they only re-report exposure to the given
            // listener if the ad was marked exposed.
            if (this.exposed) {
                listener.onAdExposed(this);
            }
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd != null) {
            nativeAd.biddingSuccess(price);
        }
    }

    @Override
    public void biddingFail(int price, int winAdScore, String winData, BiddingReportBean reportBean) {
        if (nativeAd != null) {
            if (winAdScore == 2) {
                nativeAd.biddingFailed(price, DMAdBiddingCode.TIMEOUT);
            } else if (winAdScore == 0) {
                nativeAd.biddingFailed(price, DMAdBiddingCode.BUY_THROUGH_OTHER_CHANNEL);
            } else {
                nativeAd.biddingFailed(price, DMAdBiddingCode.UNKNOWN);
            }
        }
        destroy();
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.destroy();
    }

    /**
     * Marks the ad as exposed for the repeat-registration path in registerViewForInteraction.
     */
    public void setExposed() {
        exposed = true;
    }
}
