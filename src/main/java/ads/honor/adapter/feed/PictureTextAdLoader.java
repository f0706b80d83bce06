/*
 * Requests one Honor picture-text feed ad for a placement and turns the SDK's reply into framework
 * callbacks. The SDK listener is attached before loadAd is called. On success, every returned ad
 * is wrapped in a PictureTextNativeAd and tagged with material, behavior, source, request id and
 * price. Each is announced through onNativeAdCreated, then all are delivered together through
 * onAdLoad. Failures and empty replies go through reportLoadError followed by onError.
 */
package ads.honor.adapter.feed;

import android.content.Context;

import com.hihonor.adsdk.base.AdSlot;
import com.hihonor.adsdk.base.api.feed.PictureTextAdLoadListener;
import com.hihonor.adsdk.base.api.feed.PictureTextExpressAd;
import com.hihonor.adsdk.picturetextad.PictureTextAdLoad;

import java.util.ArrayList;
import java.util.List;

import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ads.honor.adapter.HonorUtils;

public class PictureTextAdLoader {

    //加载图文信息流
    public void loadAd(Context context, AdRequest2 adRequest, NativeAdLoader factory
            , NativeAdLoadListener listener) {
        AdSlot pictureTextSlot = new AdSlot.Builder()
                .setSlotId(adRequest.adContentItem.config.placeId)
                .setRenderType(1)
                .setAdCount(1)
                .build();


        final PictureTextAdLoad pictureTextAdLoad = new PictureTextAdLoad.Builder()
                .setAdSlot(pictureTextSlot)
                .setPictureTextAdLoadListener(new PictureTextAdLoadListener() {
                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        int code = 0;
                        try {
                            // A non-numeric code leaves code at 0 while the raw code text stays in
                            // the message; for example, errorCode E12 with message timeout gives 0
                            // and E12-timeout.
                            code = Integer.parseInt(errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.reportLoadError(code, errorCode + "-" + errorMessage, adRequest);
                        listener.onError(code, errorCode + "-" + errorMessage, adRequest);
                    }

                    @Override
                    public void onAdLoaded(List<PictureTextExpressAd> list) {
                        if (list != null && list.size() > 0) {
                            List<NativeAd2> ads = new ArrayList<>();
                            for (PictureTextExpressAd ad : list) {
                                PictureTextNativeAd nativeAd = new PictureTextNativeAd(ad, adRequest);
                                nativeAd.setFactory(factory);
                                nativeAd.setStyle(adRequest.requestAdType);
                                // Material is 2 for ads with video and 1 otherwise; 2 is the value
                                // PictureTextNativeAd tests for when choosing video sizes and
                                // building the video player.
                                if(ad.hasVideo()){
                                    nativeAd.setMaterial(2);
                                } else {
                                    nativeAd.setMaterial(1);
                                }
                                nativeAd.setBehavior(HonorUtils.getBehaviorType(ad));
                                nativeAd.setCp("honor");
                                nativeAd.setAdRequestId(ad.getRequestId());
                                nativeAd.setEcpm((int) ad.getEcpm());

                                listener.onNativeAdCreated(nativeAd);

                                ads.add(nativeAd);
                            }
                            listener.onAdLoad(ads);
                        } else {
                            // A null or empty list is reported as code 0 with the message list
                            // empty, in the same report-then-error order as onFailed.
                            listener.reportLoadError(0, "list empty", adRequest);
                            listener.onError(0, "list empty", adRequest);
                        }
                    }
                }).build();
        pictureTextAdLoad.loadAd();
    }
}
