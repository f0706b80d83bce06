/*
 * Adapts a Tanx table-screen express ad to the app's insert ad base class. showInsert registers a
 * listener that forwards show, click, shake, close and error events to the base hooks, then asks
 * the SDK to show the ad in the given activity. View lifecycle events go to AdInteractionHelper,
 * and destroy releases the SDK ad before the base class cleans up. Bid outcomes are written into
 * the ad's TanxBiddingInfo and reported back to the SDK. Validity depends only on the time since
 * load.
 */
package app.ad.tanx.tablescreen;

import android.app.Activity;
import android.view.View;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.table.screen.ITanxTableScreenExpressAd;
import com.alimm.tanx.core.ad.bean.TanxBiddingInfo;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.AdSdk;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import app.ad.tanx.TanxAdUtils;
import ad.sdk.report.bid.model.BiddingReportBean;

public class TanxTableScreenAd extends InsertAdImpl<ITanxTableScreenExpressAd> {

    public TanxTableScreenAd(ITanxTableScreenExpressAd ad, AdRequest2 adSlot) {
        super(ad, adSlot);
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
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public void showInsert(Activity context, InsertCallback callback) {
        // The base class runs first, and the listener is registered before showAd is called;
        // without a wrapped ad, neither step happens.
        super.showInsert(context, callback);
        if (nativeAd == null) {
            return;
        }
        nativeAd.setOnTableScreenAdListener(new ITanxTableScreenExpressAd.OnTableScreenAdListener() {
            @Override
            public void onAdShow(ITanxAd iTanxAd) {
                onAdExposed();
            }

            @Override
            public void onAdClicked(TanxAdView view, ITanxAd iTanxAd) {
                onAdClick();
            }

            @Override
            public void onAdClose() {
                TanxTableScreenAd.this.onAdClose();
            }

            // A shake is reported the same way as a click.
            @Override
            public void onAdShake() {
                onAdClick();
            }

            // A display error is treated as a close, and the error's code and message are not
            // passed on.
            @Override
            public void onError(TanxError adError) {
                TanxTableScreenAd.this.onAdClose();
            }

            @Override
            public void onClickCommitSuccess(ITanxAd iTanxAd) {

            }

            @Override
            public void onExposureCommitSuccess(ITanxAd iTanxAd) {

            }
        });
        nativeAd.showAd(context);
    }

    /**
     * Unlike the splash adapter, the will-appear step is routed to the helper as a view click.
     */
    @Override
    public void viewWillAppear(View view) {
        AdInteractionHelper.onViewClick(this, view);
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onAdAppear(this);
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
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * The ad is valid only while the elapsed time since load is strictly below the shared cache
     * expiry.
     */
    @Override
    public boolean isValid() {
        return System.currentTimeMillis() - loadAdTime < TanxAdUtils.getCacheExpireMillis();
    }

    /**
     * The SDK ad is destroyed before base class cleanup runs; a null ad skips only the SDK step.
     */
    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }

    /**
     * Marks the bid as won on the ad's bidding info and reports it through the UI SDK's ad loader;
     * nothing happens if the ad or its info is missing.
     */
    @Override
    public void biddingSuccess(int maxPrice) {
        if (nativeAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = nativeAd.getBiddingInfo();
        if (tanxBiddingInfo == null) {
            return;
        }
        tanxBiddingInfo.setBidResult(true);
        nativeAd.setBiddingResult(tanxBiddingInfo);
        List<ITanxTableScreenExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxSdk.getSDKManager().createAdLoader(AdSdk.getContext()).biddingResult(list, result -> {});
    }

    /**
     * A loss also records the winning price and reports through the core SDK's request loader.
     */
    @Override
    public void biddingFail(int winPrice, int type, String materialId, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        TanxBiddingInfo tanxBiddingInfo = nativeAd.getBiddingInfo();
        if (tanxBiddingInfo == null) {
            return;
        }
        tanxBiddingInfo.setBidResult(false);
        tanxBiddingInfo.setWinPrice(winPrice);
        nativeAd.setBiddingResult(tanxBiddingInfo);
        List<ITanxTableScreenExpressAd> list = new ArrayList<>();
        list.add(nativeAd);
        TanxCoreSdk.getSDKManager().createRequestLoader(AdSdk.getContext()).biddingResult(list, result -> {});
    }
}
