/*
 * Requests one interaction ad for a slot's place id through the Qumeng SDK and delivers it to an
 * InsertLoadListener. Load results arrive asynchronously through the anonymous listener. It wraps
 * the object in QumengRewardAd with fixed reporting fields, then calls onAdSuccess and then
 * onAdLoad.
 */
package ad.qumeng.reward;

import android.content.Context;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import app.ad.insert.impl.InsertLoadListener;
import ad.request.AdRequest2;

public class RewardAdLoader {

    public void loadAd(Context context, AdRequest2 adSlot, final InsertLoadListener listener) {
        // Without a listener no request is made, since every outcome is reported through it.
        if (listener == null) return;
        AdRequestParam adRequestParam = new AdRequestParam.Builder()
                .adslotID(adSlot.adContentItem.config.placeId)
                .adType(2)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // Every failure path, including this null object and a missing request
                        // object below, calls onAdFailed and then onError with code 0.
                        if (adObject == null) {
                            listener.onAdFailed(0, "object is null", adSlot);
                            listener.onError(0, "object is null", adSlot);
                            return;
                        }
                        QumengRewardAd ad = new QumengRewardAd(adObject, adSlot);
                        ad.setEcpm(adObject.getECPM());
                        // Style, material and behavior are fixed values here, unlike the feed
                        // loader, which derives them from the slot and the SDK object.
                        ad.setStyle(11);
                        ad.setMaterial(4);
                        ad.setBehavior(0);
                        ad.setCp("qtt");
                        ad.setAdRequestId(adObject.getRequestId());
                        listener.onAdSuccess(ad);
                        listener.onAdLoad(ad);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        listener.onAdFailed(0, msg, adSlot);
                        listener.onError(0, msg, adSlot);
                    }
                }).build();
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        if (adRequest == null) {
            listener.onAdFailed(0, "QTTReward: ad init error", adSlot);
            listener.onError(0, "QTTReward: ad init error", adSlot);
            return;
        }
        adRequest.invokeADV(adRequestParam);
    }


}
