/*
 * Wraps an SDK immersive ad flow as a full-screen ad. The base FullScreenAdImpl does the shared
 * show work, and this subclass adds the SDK show call, a fixed time-based validity check and
 * lifecycle forwarding to AdInteractionHelper. Both bidding callbacks do nothing.
 */
package app.ad.immersive;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.immersive.ImmersiveADFlow;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.request.AdRequest2;
import ad.callback.AdInteractionHelper;
import app.ad.fullscreen.impl.FullScreenAdImpl;
import app.ad.fullscreen.impl.FullScreenVideoCallback;

public class ImmersiveAd extends FullScreenAdImpl<ImmersiveADFlow> {

    public ImmersiveAd(ImmersiveADFlow nativeAd, AdRequest2 adSlot) {
        super(nativeAd, adSlot);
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
        // Immersive flows report themselves as vertical, while the banner and express wrappers
        // return false.
        return true;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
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
    public boolean isValid() {
        // Valid for 30 minutes after loading.
        long diff = System.currentTimeMillis() - loadAdTime;
        // 30 * 60 * 1000 is 1,800,000 ms, so a diff of 1,799,999 returns true and one of 1,800,000
        // returns false.
        if (diff < 30 * 60 * 1000) {
            return true;
        }
        return false;
    }

    @Override
    public void biddingSuccess(int ecpm) {

    }

    @Override
    public void biddingFail(int loseEcpm, int reason, String winAdnId, BiddingReportBean biddingReportBean) {

    }

    @Override
    public void showFullScreen(Activity context, FullScreenVideoCallback callback) {
        // The base class show logic runs first, then the SDK flow is opened; a null flow is
        // skipped.
        super.showFullScreen(context, callback);
        if (nativeAd != null) {
            nativeAd.showImmersiveADFlow();
        }
    }
}
