/*
 * Wraps one SDK NativeAd as the app's NativeAdObject and NativeAdHolder. It exposes the ad's text,
 * icon and image URLs, validity and bidding outcome. Rendering depends on call order:
 * getRootViewDynamic creates the NativeAdView container, and both attachView and
 * registerViewForInteraction use that container, so it must be called first. After a winning bid,
 * settledPrice holds the price worked out by HCUtils, and getWindEcpm returns it. View lifecycle
 * hooks forward this ad to AdInteractionHelper.
 */
package app.ad.sdk.partner.huichuan.nativead;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.elravo.api.MediaView;
import com.elravo.api.NativeAd;
import com.elravo.api.NativeAdView;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ad.partner.huichuan.HCUtils;

import java.util.List;

import app.config2.AdManager2;
import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import app.ad.nativeholder.NativeAdHolder;

public class HuichuanNativeAd extends NativeAdObject<NativeAd, View> implements NativeAdHolder {
    /**
     * Set only by getRootViewDynamic. It is null before that call and is replaced by a new view
     * each time the method runs.
     */
    public NativeAdView adView;
    /**
     * Stays 0 until biddingSuccess runs, so getWindEcpm reports 0 for an ad that has not won.
     */
    public int settledPrice;
    public HuichuanNativeAd(NativeAd ad, AdRequest2 request2) {
        super(ad, request2);
    }
    /**
     * Filled by HuichuanAdLoader once download info arrives. It stays null until then, or for good
     * if the SDK returns no info.
     */
    public YYAdAppInfo appInfo;



    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        // With no wrapped ad, no container is made and any earlier adView is left as it was.
        if (nativeAd == null) return null;
        adView = new NativeAdView(context);
        return adView;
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
    public void biddingSuccess(int nextEcpm) {
        // The settled price combines ecpm, the bid price2, the runner-up nextEcpm and the cp tag,
        // and it is computed even when the wrapped ad is null. The win notification below sends
        // getEcpm() rather than settledPrice.
        settledPrice = HCUtils.getEcpm(getEcpm(), getExtra().price2, nextEcpm, getCp());
        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String log = "开始汇川二价处理" + " 汇川报价：" + getExtra().price2 + " 汇川真实价格: " + getEcpm() + " 排名第二价格: " + nextEcpm + " 结算价格：" + settledPrice;

        }
        if (nativeAd == null) return;
        nativeAd.sendWinNotification(getEcpm());
    }

    @Override
    public void biddingFail(int winEcpm, int adnId, String winnerAdn, BiddingReportBean bidResultCallback) {
        if (nativeAd == null) return;
        // The loss is reported with the winner's price and a reason that HCUtils looks up from
        // adnId.
        nativeAd.sendLossNotification(winEcpm, HCUtils.getLossReason(adnId));
    }

    @Override
    public void attachView(View adView) {
        // Clearing the container first means a repeated attachView leaves only the newest custom
        // view inside it. The ad is then bound and the container made visible.
        this.adView.removeAllViews();
        this.adView.setCustomView(adView);
        this.adView.setNativeAd(nativeAd);
        this.adView.setVisibility(View.VISIBLE);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public View getNativeView(Context context) {
        return null;
    }

    @Override
    public String getTitle() {
        if (nativeAd == null) return "";
        return nativeAd.getAdAssets().getTitle();
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return "";
        return nativeAd.getAdAssets().getDescription();
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) return "";
        return nativeAd.getAdAssets().getCallToAction();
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
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return HCUtils.getIconUrl(nativeAd);
    }

    @Override
    public boolean isVerticalAd() {
        // With no wrapped ad, the ad is reported as vertical by default.
        if (nativeAd == null) return true;
        return HCUtils.isSpecialCreateType(nativeAd);
    }

    @Override
    public int getWindEcpm() {
        return settledPrice;
    }

    @Override
    public ViewGroup getMediaGroup(Context context) {
        // Each call returns a new MediaView, and the wrapper does not keep it.
        return new MediaView(context);
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return null;
        return HCUtils.getImageUrls(nativeAd);
    }

    @Override
    public String getPendantUrl() {
        return null;
    }

    @Override
    public NativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void destroy() {
        // The SDK ad is released first, then the container. The container's destroy sits in a try
        // block so that a failure there still lets super.destroy run.
        if (nativeAd != null) nativeAd.destroy();
        if (adView != null) {
            try {
                adView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        // Validity is decided entirely by HCUtils from the wrapped ad.
        return HCUtils.isAssetsValid(nativeAd);
    }

    @Override
    public boolean isBivalenceAd() {
        return true;
    }


    @Override
    public boolean isShakeControlled() {
        return false;
    }

    @Override
    public boolean isSupportShake() {
        return placeIdSupportShake();
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return appInfo;
    }

    @Override
    public void registerViewForInteraction(View adView, View pendantView, View closeView, List<View> clickViews, List<View> creativeViewList, List<View> activeViewList, final AdListener2 listener) {
        super.registerViewForInteraction(adView, pendantView, closeView, clickViews, creativeViewList, activeViewList, listener);
        if (nativeAd == null) return;
        // The SDK registers the container made by getRootViewDynamic, not the adView argument, and
        // receives clickViews in both list slots. The base class registration above runs even when
        // the wrapped ad is null.
        nativeAd.registerViewForInteraction(this.adView, clickViews, clickViews);
    }

    @Override
    public void viewAppear() {
        // The four view hooks pass this ad to AdInteractionHelper: appear, will-appear (together
        // with the view), disappear and will-disappear.
        AdInteractionHelper.onAdAppear(this);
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
}
