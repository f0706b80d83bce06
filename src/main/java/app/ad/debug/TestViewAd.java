package app.ad.debug;

import android.content.Context;
import android.view.View;

import ad.request.AdRequest2;
import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.template.TemplateAdContract;
import app.ad.template.TemplateNativeAd;

/**
 * Stub TemplateNativeAd built by TestAdFactory.createViewAd. It renders no view, reports zero size
 * and is never vertical, and it ignores the bidding and lifecycle callbacks.
 */
public class TestViewAd extends TemplateNativeAd<View> implements TemplateAdContract {
    public TestViewAd(View nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
    }

    @Override
    public void biddingFail(int price, int code, String winAd, BiddingReportBean biddingReportBean) {

    }

    @Override
    public void biddingSuccess(int price) {

    }

    @Override
    public View getView(Context context) {
        // No view is built; callers get null.
        return null;
    }

    @Override
    public boolean isValid() {
        // Always false, unlike TestNativeAd, so these view ads always report themselves invalid.
        return false;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void viewAppear() {

    }

    @Override
    public void viewDisappear() {

    }

    @Override
    public void viewWillAppear(View view) {

    }

    @Override
    public void viewWillDisappear() {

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
        return false;
    }
}
