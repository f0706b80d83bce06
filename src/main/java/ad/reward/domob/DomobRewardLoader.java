/*
 * Requests one reward video template from the SDK and wraps the result in a reward ad for the
 * mediation listener. A missing context, a null template or a load failure is reported twice, as a
 * load failure and as an error, both with code 0. The same SDK listener later passes render
 * success to the wrapped ad, so a show waiting for the render can start. On render failure it
 * reports to any waiting show and discards the ad.
 */
package ad.reward.domob;

import android.content.Context;

import com.bririvan.sdk.common.config.DMAdConfig;
import com.bririvan.sdk.platform.DMAdSdk;
import com.bririvan.sdk.platform.interfaces.ad.DMRewardAdListener;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

public class DomobRewardLoader {

    /**
     * Last ad built by this loader; the render callbacks act on it, and it becomes null after a
     * render failure.
     */
    public DomobRewardAd rewardAd;

    public void loadRewardAd(Context context, final AdRequest2 adRequest, final NativeRewardLoadListener listener) {
        if (context == null) {
            listener.onLoadFail(0, "context is null", adRequest);
            listener.onError(0, "context is null", adRequest);
            return;
        }
        // The request carries the mediation request's placement id and request key, plus a reward
        // time of 5.
        DMAdConfig adConfig = new DMAdConfig().setCodeId(adRequest.adContentItem.config.placeId).setRequestId(adRequest.requestKey).setRewardTime(5);


        DMAdSdk.getInstance().loadRewardVideoAdTemplate(context, adConfig, new DMRewardAdListener() {
            @Override
            public void onLoadSuccess(DMTemplateAd templateAd) {
                if (templateAd == null) {
                    listener.onLoadFail(0, "obj is null", adRequest);
                    listener.onError(0, "obj is null", adRequest);
                    return;
                }

                // Each successful load replaces the field, so later render callbacks reach only
                // the newest ad.
                rewardAd = new DomobRewardAd(templateAd, adRequest);

                rewardAd.setStyle(11);
                rewardAd.setMaterial(4);
                rewardAd.setBehavior(0);
                rewardAd.setCp("domob");
                rewardAd.setAdRequestId("");

                // The SDK bid price is cast to int, so any fractional part is dropped rather than
                // rounded.
                rewardAd.setEcpm((int) templateAd.getBidPrice());

                // The reward-specific callback is called first, then the general load callback,
                // with the same ad.
                listener.onRewardLoaded(rewardAd);
                listener.onAdLoad(rewardAd);
            }

            @Override
            public void onRenderSuccess(DMTemplateAd dmTemplateAd) {
                if (rewardAd != null) {
                    rewardAd.onRenderSuccess();
                }
            }

            @Override
            public void onRenderFail(int code, String message) {
                String msg = "onRenderFail i: " + code + " s: " + message;
                // A render failure reports the failure to a show waiting for the render, then
                // discards the loaded ad.
                if (rewardAd != null) {
                    if (rewardAd.pendingShow) {
                        rewardAd.onAdError(0, msg);
                    }
                    rewardAd.destroy();
                    rewardAd = null;
                }
            }

            @Override
            public void onLoadFail(int code, String msg) {
                listener.onLoadFail(0, msg, adRequest);
                listener.onError(0, msg, adRequest);
            }
        });
    }
}
