/*
 * Adapts a bytedance TTFeedAd to the app's NativeAdObject, LiveCouponAd and EComInfo contracts.
 * The constructor parses live-room, coupon and e-commerce data from the ad's extra-info map once.
 * The interface getters then read those parsed models with fixed fallbacks, or read the TTFeedAd
 * directly. registerViewForInteraction wires SDK click, show and close callbacks back into the
 * base class's onAdClick, onAdExposed and onAdClose, and the bidding methods report win or loss
 * prices to the SDK.
 */
package ad.sdk.data.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.ad.base.response.app.YYAdAppInfo;

import java.util.List;

import org.json.JSONObject;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import ad.sdk.model.view.base.NativeAdObject;
import ad.error.model.AdListener2;
import ad.sdk.model.view.product.EComInfo;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.sdk.data.coupon.TTAdUtil;

public class ToutiaoFeedAd extends NativeAdObject<TTFeedAd, View> implements LiveCouponAd, EComInfo {

    public LiveCouponModel liveCoupon;
    public EcomInfo ecomInfo;

    public ToutiaoFeedAd(TTFeedAd nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
        // The live and coupon model is built only for image mode 166 or when TTAdUtil.isProTypeTwo
        // accepts the extra info; for other ads liveCoupon stays null and every live or coupon
        // getter below returns its fallback.
        if (nativeAd.getImageMode() == 166
                || TTAdUtil.isProTypeTwo(nativeAd.getMediaExtraInfo())) {
            this.liveCoupon = new LiveCouponModel(nativeAd.getMediaExtraInfo());
        }
        // ecomInfo is created for every ad, even when the map has no ecom_info, in which case it
        // reports no budget.
        this.ecomInfo = new EcomInfo(nativeAd.getMediaExtraInfo());
        // Runs after liveCoupon and ecomInfo are assigned, so both are already set when this
        // object is passed to buildCouponInfo.
        this.couponBean = TTAdUtil.buildCouponInfo(this);
    }

    @Override
    public int getViewNumber() {
        if (liveCoupon == null) return 0;
        return liveCoupon.getViewCount();
    }

    @Override
    public boolean hasCoupon() {
        return liveCoupon != null && liveCoupon.hasCoupon();
    }

    @Override
    public int getCouponAmount() {
        if (liveCoupon == null) return 0;
        return liveCoupon.getCouponAmount();
    }

    @Override
    public String getCouponStartTime() {
        if (liveCoupon == null) return "";
        return liveCoupon.getCouponStartTime();
    }

    @Override
    public String getCouponExpireTime() {
        if (liveCoupon == null) return "";
        return liveCoupon.getCouponExpireTime();
    }

    @Override
    public int getCouponThreshold() {
        if (liveCoupon == null) return 0;
        return liveCoupon.getCouponThreshold();
    }

    @Override
    public String getGoodsName() {
        if (liveCoupon == null) return "";
        return liveCoupon.getGoodsName();
    }

    @Override
    public int getSellCount() {
        if (liveCoupon == null) return 0;
        return liveCoupon.getSellCount();
    }

    @Override
    public String getLiveName() {
        if (liveCoupon == null) return "";
        return liveCoupon.getAuthorNickname();
    }

    @Override
    public boolean isThreshold() {
        return liveCoupon != null && liveCoupon.isThreshold();
    }

    @Override
    public boolean isLiveAd() {
        return liveCoupon != null && liveCoupon.isLiveAd();
    }

    /**
     * Called only in the branch of registerViewForInteraction without a style category, and each
     * call installs a new listener with its own flag.
     */
    private void bindDownloadListener() {
        // 仅在首次进入下载中状态时回调开始下载
        boolean[] showProcess = {true};
        nativeAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long currBytes, long totalBytes, String s, String s1) {
                if (showProcess[0]) {
                    showProcess[0] = false;
                    onStartDownload();
                }
            }

            @Override
            public void onDownloadPaused(long currBytes, long totalBytes, String s, String s1) {
            }

            @Override
            public void onDownloadFailed(long currBytes, long totalBytes, String s, String s1) {
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
            }

            @Override
            public void onInstalled(String s, String s1) {
            }
        });
    }

    public boolean isRewardShakeSupported() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        return placeIdSupportShake();
    }

    @Override
    public String getDesc() {
        if (this.nativeAd == null) return "";
        return this.nativeAd.getDescription();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        // App details are built only for download ads that carry compliance info, and the APK size
        // is set to 0 because that info does not supply it.
        if (isDownload() && this.nativeAd != null) {
            ComplianceInfo info = this.nativeAd.getComplianceInfo();
            if (info == null) return null;
            YYAdAppInfo ai = new YYAdAppInfo(getCp(), info.getAppName(), info.getDeveloperName(),
                    info.getAppVersion(), "");
            ai.setPermissionsMap(info.getPermissionsMap());
            ai.setPrivacyAgreement(info.getPrivacyUrl());
            ai.setIntroduce(info.getFunctionDescUrl());
            ai.setApkSizeBytes(0L);
            return ai;
        }
        return null;
    }

    @Override
    public List<String> getImageUrls() {
        if (this.nativeAd == null) return null;
        return TTAdUtil.getImageUrls(this.nativeAd);
    }

    @Override
    public String getIconUrl() {
        return TTAdUtil.getIconUrl(this.nativeAd);
    }

    @Override
    public String getLogoUrl() {
        return null;
    }

    @Override
    public Bitmap getLogoBitmap(Context context) {
        return null;
    }

    @Override
    public View getLogoView() {
        return null;
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public String getTitle() {
        if (this.nativeAd == null) return "";
        return this.nativeAd.getTitle();
    }

    @Override
    public String buttonStr() {
        if (this.nativeAd == null) return "";
        return this.nativeAd.getButtonText();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public boolean isVerticalAd() {
        // A missing SDK ad and any live ad are both treated as vertical; otherwise only image
        // modes 16 and 15 count.
        if (this.nativeAd == null) {
            return true;
        }
        if (isLiveAd()) {
            return true;
        }
        return this.nativeAd.getImageMode() == 16
                || this.nativeAd.getImageMode() == 15;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public View getNativeView(Context context) {
        if (this.nativeAd == null) return null;
        // The SDK view is fetched once and cached in nativeView, so later calls return the same
        // View instance.
        return nativeView != null ? nativeView : (nativeView = this.nativeAd.getAdView());
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        if (this.nativeAd != null) {
            // The SDK ad is released before the base class cleans up its own state.
            this.nativeAd.destroy();
        }
        super.destroy();
    }

    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView, List<View> clickList,
                                           List<View> creativeList, List<View> directDownloadList, AdListener2 listener) {
        // The base class registration runs first, before any SDK listener is attached.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (this.nativeAd == null) return;

        if (commonParams().getSlot().enableMatNotify) {
            // When material notification is enabled, the interaction listener that is set ignores
            // every event.
            this.nativeAd.setAdInteractionListener((adType, extra) -> {
            });
        }

        // FeedAdLoader sets hasStyleCategory from TTAdUtil.hasStyleCategory; it chooses between
        // registering the whole root view and registering only the given click list.
        if (commonParams().getExtra().hasStyleCategory) {
            this.nativeAd.setEasyPlayWidgetListener(new TTNativeAd.EasyPlayWidgetListener() {
                @Override
                public void onInfo(JSONObject jsonObject) {
                }

                @Override
                public void onCanRenderSuccess(JSONObject jsonObject) {
                }

                @Override
                public void onCanRenderFail(JSONObject jsonObject) {
                }

                @Override
                public JSONObject getEstimatedInteractionArea() {
                    return null;
                }

                @Override
                public void onClose() {
                    // Closing the easy-play widget is forwarded as an ad close.
                    onAdClose();
                }
            });

            // On this path the root view is both the container and the only clickable view;
            // clickList, buttonView and the download listener are not used.
            this.nativeAd.registerViewForInteraction((ViewGroup) rootView, rootView,
                    new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            onAdClick();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            onAdClick();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            onAdExposed();
                        }
                    });
        } else {
            bindDownloadListener();
            // Here clickList is passed as both the click views and the creative views, so a tap on
            // any of them reaches onAdClick through either callback.
            this.nativeAd.registerViewForInteraction((ViewGroup) rootView, clickList,
                    clickList, null, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ad) {
                            onAdClick();
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ad) {
                            onAdClick();
                        }

                        @Override
                        public void onAdShow(TTNativeAd ad) {
                            onAdExposed();
                        }
                    });
        }
    }

    @Override
    public void viewAppear() {
        // The four view lifecycle hooks only delegate to AdInteractionHelper; viewWillAppear
        // forwards to onViewClick and viewWillDisappear to onAdPaused.
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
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
    public void biddingSuccess(int eCPM) {
        if (this.nativeAd != null) {
            // The winning eCPM is passed to the SDK as a double with no scaling.
            this.nativeAd.win((double) eCPM);
        }
    }

    @Override
    public void biddingFail(int eCPM, int reason, String winApp,
                            BiddingReportBean reportBean) {
        if (this.nativeAd != null) {
            // Reason 2 is reported with loss code 201 and every other reason with 102; the
            // winner's name is first converted by TTAdUtil.mapChannelCode.
            if (reason == 2) {
                this.nativeAd.loss((double) eCPM, "201", TTAdUtil.mapChannelCode(winApp));
            } else {
                this.nativeAd.loss((double) eCPM, "102", TTAdUtil.mapChannelCode(winApp));
            }
        }
    }

    @Override
    public boolean isValid() {
        // Age is measured from loadAdTime, and the comparison is strict: if the timeout were
        // 1,800,000 ms, an ad loaded exactly 1,800,000 ms ago would already be invalid.
        return System.currentTimeMillis() - loadAdTime < TTAdUtil.getTimeoutMillis();
    }

    @Override
    public boolean isHasEComInfo() {
        // True only when ecom_info had if_ecbudget equal to 1.
        return ecomInfo != null && ecomInfo.isEcBudget();
    }

    @Override
    public String getDiscountDesc() {
        // Can return null when there is no budget, because EcomInfo leaves discountInfo unset in
        // that case.
        return ecomInfo != null ? ecomInfo.getDiscountInfo() : "";
    }
}
