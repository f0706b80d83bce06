package app.ad.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdResponse;
import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.common.YYLog;
import com.evveza.common.glide.YYImageUtil;

import java.util.List;

import ad.callback.AdInteractionHelper;
import ad.error.model.AdListener2;
import ad.sdk.model.view.base.NativeAdObject;
import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.beizi.BeiZiAdUtils;

public class FeedAdWrapper extends NativeAdObject<NativeUnifiedAdResponse, View> {
    /**
     * The SDK ad object that produced the response; resume and destroy act on it.
     */
    public NativeUnifiedAd unifiedAd;
    /**
     * Becomes true once click views have been handed to the SDK, so registration happens at most
     * once per wrapper.
     */
    public boolean registered;
    /**
     * Click views saved by registerViewForInteraction and passed to the SDK later in
     * viewWillAppear.
     */
    public List<View> clickViews;
    public FeedAdWrapper(NativeUnifiedAdResponse nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public boolean recordShouldExposed() {
        return true;
    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {
        // Losing a bid releases the SDK ad at once through destroy.
        destroy();
    }

    @Override
    public boolean isReady() {
        return true;
    }

    // Ads stay valid for 20 minutes after loading.
    @Override
    public boolean isValid() {
        // The age is measured from the inherited loadAdTime, so with 20 * 60 * 1000 = 1,200,000 ms
        // an ad is still valid at 1,199,999 ms and invalid at 1,200,000 ms.
        return System.currentTimeMillis() - loadAdTime < 20 * 60 * 1000;
    }

    @Override
    public YYAdAppInfo getAppInfo() {
        return null;
    }

    @Override
    public String buttonStr() {
        if (nativeAd == null) return null;
        return BeiZiAdUtils.getActionButtonText(nativeAd);
    }

    @Override
    public String getDesc() {
        if (nativeAd == null) return null;
        return nativeAd.getDescription();
    }

    @Override
    public View getIconView() {
        return null;
    }

    @Override
    public String getIconUrl() {
        if (nativeAd == null) return null;
        return nativeAd.getIconUrl();
    }

    @Override
    public List<String> getImageUrls() {
        if (nativeAd == null) return null;
        return BeiZiAdUtils.getImageUrls(nativeAd);
    }

    @Override
    public String getLogoUrl() {
        if (nativeAd == null) return null;
        // Returns the same icon URL as getIconUrl.
        return nativeAd.getIconUrl();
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
    public View getNativeView(Context context) {
        if (nativeAd == null) return null;
        // The inherited nativeView field is overwritten on each call with the SDK video view,
        // which may be null.
        nativeView = nativeAd.getVideoView();
        // Without a video view, the first image is shown instead.
        if (nativeView == null) {
            List<String> imgUrl = getImageUrls();
            if (imgUrl != null && !imgUrl.isEmpty()) {
                // Each call that finds no video view creates a new ImageView that fills its parent
                // and loads the first image URL, passing a default drawable resource to the image
                // loader.
                ImageView img = new ImageView(context);
                img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                YYImageUtil.loadImage(context, imgUrl.get(0), img, R.mipmap.yyad_default_screen);
                nativeView = img;
            }
        }
        // Stays null when there is neither a video view nor any image URL.
        return nativeView;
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
    public String getTitle() {
        if (nativeAd == null) return null;
        return nativeAd.getTitle();
    }

    @Override
    public ViewGroup getRootViewDynamic(Context context) {
        if (nativeAd == null) return null;
        ViewGroup viewContainer = nativeAd.getViewContainer();
        if (viewContainer instanceof FrameLayout) {
            // When the SDK container is a FrameLayout, it is made full width with content height
            // and emptied, so views from an earlier bind do not remain in it.
            viewContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ((FrameLayout) viewContainer).removeAllViews();
        }
        YYLog.logD("BZFeedTest", "getRootViewDynamic: " + nativeAd.getViewContainer());
        return viewContainer;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void destroy() {
        YYLog.logD("BZFeedTest", "destroy: ");
        try {
            if (unifiedAd != null) {
                // Throwable is caught so that super.destroy always runs, even when SDK teardown
                // fails.
                unifiedAd.destroy();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.destroy();
    }

    @Override
    public void resume() {
        if (unifiedAd != null) {
            // Only resume is forwarded to the SDK; pause is a no-op.
            unifiedAd.resume();
        }
    }

    @Override
    public void pause() {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void registerViewForInteraction(View rootView, View videoView, View buttonView,
                                           List<View> clickList, List<View> creativeList,
                                           List<View> directDownloadList, AdListener2 listener) {
        // The base registration always runs first. The click views are stored only when a response
        // exists, so without one viewWillAppear never registers anything.
        super.registerViewForInteraction(rootView, videoView, buttonView, clickList, creativeList, directDownloadList, listener);
        if (nativeAd == null) return;
        this.clickViews = clickList;
    }

    @Override
    public void viewWillAppear(View view) {
        // Records the view interaction on every appearance, while SDK registration below happens
        // only on the first appearance that has stored click views.
        AdInteractionHelper.onViewClick(this, view);
        YYLog.logD("BZFeedTest", "viewAppear: isRegistered:" + registered);
        // Registration needs an earlier registerViewForInteraction call with a non-null click
        // list. The flag is set before the SDK call, so a repeat appearance cannot register twice.
        if (nativeAd != null && clickViews != null && !registered) {
            registered = true;
            YYLog.logD("BZFeedTest", "viewAppear: registerViewForInteraction:");
            nativeAd.registerViewForInteraction(clickViews);
        }
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdShown(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    public void setUnifiedAd(NativeUnifiedAd unifiedAd) {
        this.unifiedAd = unifiedAd;
    }
}
