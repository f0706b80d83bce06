/*
 * Requests one feed ad for a slot's place id through the Qumeng SDK and reports the outcome to a
 * NativeAdLoadListener. loadAd builds request parameters with an anonymous load listener, then
 * asks the SDK manager for a request object and invokes it, so results arrive later through that
 * listener. A loaded object is wrapped in QumengFeedAd and tagged with the factory and reporting
 * fields. It is then delivered first through onAdSuccess and then as a one-element list through
 * onAdLoad.
 */
package ad.qumeng.feed;

import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.util.ArrayList;
import java.util.List;

import app.ad.factory.NativeAdLoader;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;
import ya.b.y0.yg.qm.QmAdUtils;

public class FeedAdLoader {

    public void loadAd(final AdRequest2 adSlot, final NativeAdLoader factory, final NativeAdLoadListener listener) {
        AdRequestParam requestParam = new AdRequestParam.Builder()
                .adslotID(adSlot.adContentItem.config.placeId)
                .adType(3)
                .adLoadListener(new AdRequestParam.ADLoadListener() {
                    @Override
                    public void onADLoaded(IMultiAdObject adObject) {
                        // A null object is reported through onAdFailed only, while an SDK failure
                        // below goes to both onAdFailed and onError.
                        if (adObject == null) {
                            listener.onAdFailed(0, "obj null", adSlot);
                            return;
                        }
                        QumengFeedAd ad = new QumengFeedAd(adObject, adSlot);
                        ad.setFactory(factory);
                        ad.setStyle(adSlot.requestAdType);
                        ad.setMaterial(QmAdUtils.getMaterialKind(adObject));
                        ad.setBehavior(QmAdUtils.getActionTypeCode(adObject));
                        ad.setCp("qtt");
                        ad.setAdRequestId(adObject.getRequestId());
                        ad.setEcpm(adObject.getECPM());
                        listener.onAdSuccess(ad);
                        List<NativeAd2> list = new ArrayList<>();
                        list.add(ad);
                        listener.onAdLoad(list);
                    }

                    @Override
                    public void onAdFailed(String msg) {
                        listener.onAdFailed(0, msg, adSlot);
                        listener.onError(0, msg, adSlot);
                    }
                }).build();
        IMultiAdRequest adRequest = AiClkAdManager.getInstance().createAdRequest();
        // If the SDK yields no request object the method returns without calling the listener, so
        // callers get no callback in that case.
        if (adRequest != null) {
            adRequest.invokeADV(requestParam);
        }
    }

}
