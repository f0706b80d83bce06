/*
 * Base class for native ads: it wraps a source object with its request and gives NativeAd2 default
 * views, coupon views and event handling, leaving subclasses to supply getNativeView.
 * registerViewForInteraction stores the AdListener2 that exposure, click, error, close and
 * download callbacks forward to, so it must run before any of them, since they use the listener
 * without a null check. Exposure and click are reported through AdReporter unless the slot sets
 * forbidEventAnalysis, and debug builds log their details. Before an exposure is reported, the
 * rendered view tree is scanned for shake prompts.
 */
package ad.sdk.model.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ad.sdk.AdSdk;
import ad.sdk.model.view.response.LiveCouponAd;
import ad.error.model.AdListener2;
import ad.callback.AdInfo;
import ad.request.AdRequest2;
import ad.base.view.AdViewReadyListener;
import ad.nativead.model.template.TemplateNativeAd;
import app.ad.coupon.ThemedFrameLayout;
import ad.mix.coupon.CouponBannerView;
import ad.mix.coupon.CouponScreenView;
import ad.mix.coupon.DualBannerCouponView;
import app.popup.rule.PopupRule;
import app.ad.log.AdReporter;
import app.config2.AdManager2;
import app.coroutine.task.scheduler.TaskScheduler;

public abstract class NativeAdObject<T, V extends View> extends TemplateNativeAd<T>
        implements NativeAd2 {
    /**
     * Log tag for the debug exposure and click details.
     */
    public final String TAG = "YYNativeObj";
    /**
     * Set only by registerViewForInteraction and read by every event callback below.
     */
    public AdListener2 interactionListener;
    /**
     * A non-null rule makes hasCouponInfo true and lets createCouponView build a view.
     */
    public PopupRule couponBean;
    public V nativeView;
    /**
     * Stays 0 until setRenderType is called.
     */
    public int renderType;

    public NativeAdObject(T nameSpace, AdRequest2 nativeAdSlot) {
        super(nameSpace, nativeAdSlot);
    }

    public abstract V getNativeView(Context context);

    public void setCouponBean(PopupRule couponBean) {
        this.couponBean = couponBean;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void createNativeView(Context context, AdViewReadyListener listener) {
        // The inherited factory builds the view for this ad and hands it to the listener.
        factory.loadNativeAdView(context, this, listener);
    }

    @Override
    public View getView(Context context) {
        return getNativeView(context);
    }

    @Override
    public AdInfo commonParams() {
        // The ad acts as its own AdInfo, so getExtra, getSlot and the id getters used below all
        // resolve on this object.
        return this;
    }

    @Override
    public ViewGroup getMediaGroup(Context context) {
        // Each call builds a new empty layout and nothing is cached; the same holds for
        // getRootViewDynamic.
        return new FrameLayout(context);
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        return new FrameLayout(context);
    }

    @Override
    public boolean checkAppInfoUnValid() {
        // Returns true when the info is missing, or when every detail is absent: no permissions
        // URL and an empty permissions map, and no author, privacy agreement or version name. A
        // single detail, say a version name alone, makes it false.
        YYAdAppInfo appInfo = getAppInfo();
        if (appInfo == null) {
            return true;
        }

        if ((TextUtils.isEmpty(appInfo.permissionsUrl) &&
                appInfo.permissionsMap.size() == 0) &&
                TextUtils.isEmpty(appInfo.authorName) &&
                TextUtils.isEmpty(appInfo.privacyAgreement) &&
                TextUtils.isEmpty(appInfo.versionName)) {
            return true;
        }
        return false;
    }

    @Override
    public int getRenderType() {
        return renderType;
    }

    @Override
    public boolean hasCouponInfo() {
        return couponBean != null;
    }

    @Override
    public PopupRule getCouponInf() {
        return couponBean;
    }

    @Override
    public ThemedFrameLayout createCouponView(Context context, int inputType) {
        ThemedFrameLayout couponView = null;
        // Returns null without a context or a coupon rule, and also for any input type not listed
        // below.
        if (context == null || couponBean == null) {
            return null;
        }
        // For example, type 232 gives a CouponBannerView and type 425 gives a CouponScreenView,
        // which also receives the type.
        if (inputType == 230 || inputType == 232) {
            couponView = new CouponBannerView(context);
            ((CouponBannerView) couponView).bindCoupon(couponBean);
        } else if (inputType == 302) {
            couponView = new DualBannerCouponView(context);
            ((DualBannerCouponView) couponView).bindData(couponBean);
        } else if (inputType == 402
                || inputType == 425
                || inputType == 403
                || inputType == 404
                || inputType == 405
                || inputType == 407
                || inputType == 406
                || inputType == 419) {

            couponView = new CouponScreenView(context);
            ((CouponScreenView) couponView).bindCoupon(couponBean, inputType);
        }
        return couponView;
    }

    @Override
    public boolean isBivalenceAd() {
        return false;
    }

    @Override
    public boolean isShakeControlled() {
        return true;
    }

    /**
     * Walks the tree depth first, skipping children that are not VISIBLE together with their
     * subtrees. Only text held as a plain String is checked, so a Spanned text is never matched. A
     * match sets shakeDetected in the extra data and ends the loop at that level, while parent
     * levels keep scanning.
     */
    private void detectShake(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View childAt = viewGroup.getChildAt(i);
            if (childAt == null || childAt.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (childAt instanceof TextView) {
                final CharSequence text = ((TextView) childAt).getText();
                if (text instanceof String) {
                    String textStr = text.toString();
                    if (textStr.contains("摇一摇") || textStr.contains("摇动")) {
                        commonParams().getExtra().shakeDetected = true;
                        break;
                    }
                }
            } else if (childAt instanceof ViewGroup) {
                detectShake((ViewGroup) childAt);
            }
        }
    }

    public void onShouldClick() {
        // Reports a reward only when the slot allows event analysis.
        if (!commonParams().getSlot().forbidEventAnalysis) {
            AdReporter.reportAdReward(this);
        }
    }

    @Override
    public void registerViewForInteraction(View containerView, View videoView,
                                           View btnView,
                                           List<View> clickViews, List<View> creativeViewList,
                                           List<View> regeisterList, AdListener2 adInteractionListener) {
        // Kept for every later event callback.
        this.interactionListener = adInteractionListener;
        // Collects, in order, the container, video and button views, then the click, creative and
        // register lists; duplicates are not removed, and the button view is appended by both of
        // the next two checks.
        List<View> testList = new ArrayList<>();
        if (containerView != null) {
            testList.add(containerView);
        }
        if (videoView != null) {
            testList.add(videoView);
        }

        if (btnView != null) {
            testList.add(btnView);
        }

        if (btnView != null) {
            testList.add(btnView);
        }

        if (clickViews != null && !clickViews.isEmpty()) {
            testList.addAll(clickViews);
        }
        if (creativeViewList != null && !creativeViewList.isEmpty()) {
            testList.addAll(creativeViewList);
        }
        if (regeisterList != null && !regeisterList.isEmpty()) {
            testList.addAll(regeisterList);
        }
        setTouchArea(testList, 0);
    }

    @Override public void onAdExposed() {
        if (!commonParams().getSlot().forbidEventAnalysis) {
            if (getAdView() != null) {

                // The scan runs before reportExposure, so shakeDetected is already set when the
                // exposure is reported.
                if (getAdView().rootView instanceof ViewGroup) {
                    detectShake((ViewGroup) getAdView().rootView);
                }
                bindContext(getAdView().getContext());
            }
            // The false flag marks an exposure, while onAdClick passes true for a click.
            AdReporter.reportExposure(this, false);
            // The detailed log is built only in debug configurations.
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                boolean hasPendant = !TextUtils.isEmpty(getPendantUrl());
                String info = "广告曝光 广告位: " +nativeAdSlot.adContentItem.config.placeId
                        +  " 广告商: " +commonParams().getCp() + " 配置代码位: " +commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId() + " 请求Id: " +commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId() + " 头条RequestId: "+ adRequestId
                        + " 是否有营销挂件: " +((hasPendant?"是":"否")) + " 营销挂件Url: " +getPendantUrl()
                        + " 标题: " +getTitle() + " 描述: " +getDesc()
                        + " 素材宽度: " +width() + " 素材高度: " +height()
                        + " 是否有六要素: " +((getAppInfo() != null)) + " \n展示样式: " + getLayout()
                        + (this instanceof LiveCouponAd ?(" 直播?: " + ((LiveCouponAd)this).isLiveAd() + " 满减券?: " +((LiveCouponAd)this).hasCoupon()) : " 直播?: false 满减券?: false")
                        + " 是否包含满减券: " +((hasCouponInfo()));
                YYLog.logD(TAG,info);
            }
        }
        // The listener hears of the exposure even when analysis is forbidden.
        interactionListener.onAdExposed(this);
    }

    @Override public boolean isSupportMulti() {
        // Multiple display is allowed unless the extra data sets multiDisabled.
        return !commonParams().getExtra().multiDisabled;
    }

    @Override public void onAdClick() {
        // Click state and time are recorded before the analysis check, so they are set even when
        // reporting is forbidden.
        commonParams().getExtra().clicked = true;
        commonParams().getExtra().clickTime = System.currentTimeMillis();
        if (!commonParams().getSlot().forbidEventAnalysis) {
            AdReporter.reportExposure(this, true);
            if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
                boolean hasPendant = !TextUtils.isEmpty(getPendantUrl());
                // Prefixes the log with a millisecond timestamp.
                String info = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis()))
                        + "：" + "广告发生点击 广告位: " +nativeAdSlot.adContentItem.config.placeId
                        +  " 广告商: " +commonParams().getCp() + " 配置代码位: " +commonParams().getConfigPlaceId()
                        + " 实际请求代码位: " + commonParams().getRequestPlaceId() + " 请求Id: " +commonParams().getRequestId()
                        + " 实际请求Id: " + commonParams().getRealRequestId() + " 头条RequestId: "+ adRequestId
                        + " 是否有营销挂件: " +((hasPendant?"是":"否")) + " 营销挂件Url: " +getPendantUrl()
                        + " 标题: " +getTitle() + " 描述: " +getDesc()
                        + " 素材宽度: " +width() + " 素材高度: " +height() + " \n展示样式: " + getLayout()
                        + (this instanceof LiveCouponAd ?(" 直播?: " + ((LiveCouponAd)this).isLiveAd() + " 满减券?: " +((LiveCouponAd)this).hasCoupon()) : " 直播?: false 满减券?: false")
                        + " 是否包含满减券: " +((hasCouponInfo()));
                YYLog.logD(TAG,info);
                // Appends the same text to a log file on the IO dispatcher, off the calling
                // thread, and skips the write when no file is returned.
                TaskScheduler.execute(Dispatcher.IO, ()->{
                    File logFile = YYFileUtils.getFile(AdSdk.getContext(), "YYHook/start_activity_hook.log");
                    if (logFile != null)
                        YYFileUtils.writeStrFile(logFile, "\n\n\n" + info);
                });
            }
        }
        interactionListener.onAdClick(this);
    }

    @Override public void onAdError(int code, String errMsg) {
        interactionListener.onAdError(code, errMsg);
    }

    @Override public void onRewardClick() {
        // A reward click reaches the listener through its onAdLoaded callback, with this ad.
        interactionListener.onAdLoaded(this);
    }

    @Override public boolean isSupportReserved() {
        return true;
    }

    public boolean placeIdSupportShake() {
        // True only for a positive sensitivity, so a value of 0 gives false.
        return this.commonParams().getAdSensitivity() > 0;
    }

    @Override public boolean isSupportShake() {
        // Stays false whatever placeIdSupportShake returns.
        return false;
    }

    @Override public void onAdClose() {
        interactionListener.onAdClose(this);
    }

    @Override
    public void attachView(View videoView) {
        NativeAdHelper.bindView(this, videoView);
    }

    @Override
    public boolean isBidSucSecondPrice() {
        return false;
    }

    @Override
    public void onStartDownload() {
        // This and the two dialog callbacks below forward without passing the ad.
        interactionListener.onStartDownload();
    }

    @Override public void onDownloadTipsDialogShow() {
        interactionListener.onDownloadTipsDialogShow();
    }

    @Override public void onDownloadTipsDialogDismiss() {
        interactionListener.onDownloadTipsDialogDismiss();
    }

}
