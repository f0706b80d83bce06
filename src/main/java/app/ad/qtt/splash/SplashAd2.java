/*
 * Wraps a loaded IMultiAdObject as a SplashAdObject, forwarding bidding results, validity and
 * release to the SDK and rendering the splash into a caller-supplied container. Each use of
 * nativeAd follows a null check, and bidding notices print and swallow any Throwable. showSplash
 * maps the SDK's splash events onto the base click, close and exposure hooks.
 */
package app.ad.qtt.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qumeng.advlib.core.IMultiAdObject;

import ad.sdk.report.bid.model.BiddingReportBean;
import ad.callback.AdInteractionHelper;
import ya.b.y0.ya.yh.splash.SplashAdObject;
import ya.b.y0.ya.yh.splash.SplashInteractionListener2;
import ad.request.AdRequest2;
import ya.b.y0.yg.qm.QmAdUtils;

public class SplashAd2 extends SplashAdObject<IMultiAdObject> {
    public SplashAd2(IMultiAdObject iMultiAdObject, AdRequest2 adSlot) {
        super(iMultiAdObject, adSlot);
    }

    /**
     * Loss notices go out only for lossReason 2, 4 or 0, each with its own fixed code string and
     * the channel name from QmAdUtils.mapChannelName; other reasons send nothing.
     */
    @Override
    public void biddingFail(int price, int lossReason, String type, BiddingReportBean biddingReportBean) {
        if (nativeAd == null) {
            return;
        }
        try {
            if (lossReason == 2) {
                nativeAd.lossNotice(price, "1001", QmAdUtils.mapChannelName(type));
            } else if (lossReason == 4) {
                nativeAd.lossNotice(price, "1002", QmAdUtils.mapChannelName(type));
            } else if (lossReason == 0) {
                nativeAd.lossNotice(price, "100", QmAdUtils.mapChannelName(type));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int price) {
        if (nativeAd == null) {
            return;
        }
        try {
            nativeAd.winNotice(price);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.destroy();
    }
    @Override
    public void finishAndJump(Intent intent, Activity activity) {
        super.finishAndJump(intent, activity);
    }

    /**
     * Height here and width below are fixed at 0, independent of the loaded object.
     */
    @Override
    public int height() {
        return 0;
    }

    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }
        return nativeAd.isValid();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void showSplash(ViewGroup container, SplashInteractionListener2 interaction) {
        // The base showSplash runs before the null check, so its handling of container and
        // interaction happens even when there is nothing to render.
        super.showSplash(container, interaction);
        if (nativeAd == null) {
            return;
        }
        // These callback names differ from onAdClick, onAdClose and onAdExposed, so the outer
        // methods resolve without a SplashAd2.this qualifier.
        nativeAd.showSplashView(container, new IMultiAdObject.SplashEventListener() {
            @Override
            public void onObClicked() {
                onAdClick();
            }

            @Override
            public void onObTimeOver() {
                // Time-over and skip both end in onAdClose, so the base cannot tell whether the
                // splash ran out or was skipped.
                onAdClose();
            }

            @Override
            public void onObSkip() {
                onAdClose();
            }

            @Override
            public void onObShow() {
                onAdExposed();
            }
        });
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public boolean isVerticalAd() {
        return false;
    }

    @Override
    public void viewAppear() {
        AdInteractionHelper.onViewAppear(this);
    }

    @Override
    public void viewDisappear() {
        AdInteractionHelper.onAdDismissed(this);
    }

    @Override
    public void viewWillAppear(View view) {
        super.viewWillAppear(view);

    }

    @Override
    public void viewWillDisappear() {
        AdInteractionHelper.onAdPaused(this);
    }
}
