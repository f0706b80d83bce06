/*
 * Wraps a Qumeng IMultiAdObject as an InsertAdImpl that is shown as an SDK interaction ad over an
 * activity. Bidding notices and destroy follow the same pattern as the feed wrapper. showInsert
 * forwards the SDK's exposure, click and close events to the base class callbacks. Size queries
 * are fixed: the ad always reports vertical with zero width and height.
 */
package ad.qumeng.reward;

import android.app.Activity;
import android.os.Bundle;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;

import ad.sdk.report.bid.model.BiddingReportBean;
import app.ad.insert.impl.InsertAdImpl;
import app.ad.insert.impl.InsertCallback;
import ad.request.AdRequest2;
import ya.b.y0.yg.qm.QmAdUtils;

public class QumengRewardAd extends InsertAdImpl<IMultiAdObject> {
    public QumengRewardAd(IMultiAdObject ad, AdRequest2 adSlot) {
        super(ad, adSlot);
    }

    @Override
    public void biddingFail(int ecpmFloorPrice, int winAdnid, String winAdNrm, BiddingReportBean bean) {
        // Loss notices go out only for winner ids 2, 4 and 0, each with its own reason code; other
        // ids are ignored, and SDK throwables are caught and printed.
        if (nativeAd == null) return;
        try {
            // map the loss code to the SDK's loss reason
            if (winAdnid == 2) {
                nativeAd.lossNotice(ecpmFloorPrice, "1001", QmAdUtils.mapChannelName(winAdNrm));
            } else if (winAdnid == 4) {
                nativeAd.lossNotice(ecpmFloorPrice, "1002", QmAdUtils.mapChannelName(winAdNrm));
            } else if (winAdnid == 0) {
                nativeAd.lossNotice(ecpmFloorPrice, "100", QmAdUtils.mapChannelName(winAdNrm));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void biddingSuccess(int ecpmFloorPrice) {
        if (nativeAd == null) return;
        try {
            nativeAd.winNotice(ecpmFloorPrice);
        } catch (Throwable e) {
            e.printStackTrace();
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
    public void showInsert(Activity activity, InsertCallback listener) {
        // The base showInsert runs before the SDK call, even when nativeAd is null. SDK display
        // failures land in the empty onAdFailed, so no error callback reaches the base class for
        // them.
        super.showInsert(activity, listener);
        if (nativeAd == null) return;
        nativeAd.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
            @Override
            public void onADExposed() {
                QumengRewardAd.this.onAdExposed();
            }

            @Override
            public void onAdClick() {
                QumengRewardAd.this.onAdClick();
            }

            @Override
            public void onAdClose(Bundle bundle) {
                QumengRewardAd.this.onAdClose();
            }

            @Override
            public void onAdFailed(String s) {

            }

        });
    }

    @Override
    public void tryCloseAd() {
        // Closing goes through the SDK manager when an SDK object exists; only without one does
        // the base class close logic run.
        if (nativeAd != null) {
            AiClkAdManager.getInstance().closeInteractionAd(nativeAd);
        } else {
            super.tryCloseAd();
        }
    }

    @Override
    public boolean isVerticalAd() {
        return true;
    }

    @Override
    public int width() {
        return 0;
    }

    @Override
    public int height() {
        return 0;
    }
}
