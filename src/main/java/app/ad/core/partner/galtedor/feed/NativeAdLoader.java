/*
 * Requests native feed ads from the SDK and turns each returned item into an MLFeedObj tagged with
 * the request's style, material, behavior, cp, eCPM and, when present, a coupon rule. loadNativeAd
 * builds the SDK listener first, then constructs the NativeAd with the placement id, requested
 * size and count, mutes it and starts the load. Results arrive only through the listener. Each
 * item is passed to reportAd on its own, then the whole list goes to onAdLoad in one call. A null
 * or empty list, no fill, or an SDK error goes to reportLoadError followed by onError.
 */
package app.ad.core.partner.galtedor.feed;

import android.content.Context;

import com.galtedor.adsdk.base.MhCouponInfo;
import com.galtedor.adsdk.nativ.NativeAd;
import com.galtedor.adsdk.nativ.NativeAdData;
import com.evveza.ad.partner.galtedor.feed.MLFeedObj;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.popup.rule.PopupRule;
import app.ad.galtedor.GaltedorAdUtils;
import app.ad.track.AdUtils;

/**
 * Loads native feed ads from the galtedor SDK and wraps each returned item as an MLFeedObj for
 * the shared feed pipeline.
 */
public class NativeAdLoader {
    public void loadNativeAd(Context context, AdRequest2 adRequest, app.ad.factory.NativeAdLoader factory, NativeAdLoadListener loadListener) {
        // A non-positive configured count is raised to 1, so the SDK is always asked for at least
        // one ad: 0 or -2 become 1, while 3 stays 3.
        int adCount = adRequest.adContentItem.config.reqCount;
        if (adCount <= 0) {
            adCount = 1;
        }
        NativeAd.NativeAdListener listener = new NativeAd.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeAdData> nativeADDataList) {

                // An empty result is handled the same as no fill, with code 0 and the text "null",
                // so callers never receive an empty list through onAdLoad.
                if (nativeADDataList == null || nativeADDataList.size() <= 0) {
                    loadListener.reportLoadError(0, "null", adRequest);
                    loadListener.onError(0, "null", adRequest);
                    return;
                }

                List<NativeAd2> nativeAd2s = new ArrayList<>();
                for (NativeAdData nativeAdData : nativeADDataList) {
                    MLFeedObj feed = new MLFeedObj(nativeAdData, adRequest);
                    feed.setFactory(factory);
                    feed.setStyle(adRequest.requestAdType);
                    feed.setMaterial(GaltedorAdUtils.getNativeTypeCode(nativeAdData));
                    feed.setBehavior(GaltedorAdUtils.getInteractCode(nativeAdData));
                    feed.setCp("galtedor");
                    feed.setAdRequestId("");
                    feed.setEcpm(nativeAdData.getEcpm());
                    MhCouponInfo coupon = nativeAdData.getCouponInfo();
                    if (coupon != null) {
                        // Coupon amounts arrive in cents
                        PopupRule couponBean = new PopupRule(coupon.getCouponType());
                        // Both amounts are divided as floats, so a threshold of 1050 becomes 10.5
                        // before formatting rather than 10 from integer division.
                        couponBean.setThreshold(AdUtils.formatFloatTrimmed(coupon.getCouponThreshold() / 100f), AdUtils.formatFloatTrimmed(coupon.getCouponValue() / 100f), 2);
                        couponBean.setValidTime(coupon.getCouponTime(), "");
                        feed.setCouponBean(couponBean);
                    }
                    loadListener.reportAd(feed);
                    nativeAd2s.add(feed);
                }
                loadListener.onAdLoad(nativeAd2s);
            }

            @Override
            public void onNoAD() {
                loadListener.reportLoadError(0, "null", adRequest);
                loadListener.onError(0, "null", adRequest);
            }

            @Override
            public void onADError(int code) {
                loadListener.reportLoadError(0, "null", adRequest);
                loadListener.onError(code, "null", adRequest);
            }
        };
        // The listener is passed in here, which is why it must be built first; width and height
        // come straight from the request, and adCount is the adjusted value.
        NativeAd nativeAd = new NativeAd(context, adRequest.adContentItem.config.placeId, adRequest.width, adRequest.height, adCount, listener);
        nativeAd.setMute(true);
        nativeAd.loadAd();
    }
}
