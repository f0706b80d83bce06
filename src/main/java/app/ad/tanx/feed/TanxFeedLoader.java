/*
 * Requests one Tanx feed ad for a placement and wraps each returned ad that carries bid info in a
 * TanXFeedObj. The slot is built from the request's place id, and the SDK request loader answers
 * asynchronously with success, error or timeout. On success each wrapped ad goes to onAdPrepared
 * one by one, and the collected list then goes to onAdLoad. Every failure path calls onAdFailed
 * and then onError with the same code and message.
 */
package app.ad.tanx.feed;

import android.content.Context;

import com.alimm.tanx.core.TanxCoreSdk;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.reward.model.VideoParam;
import com.alimm.tanx.core.ad.bean.CreativeItem;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.evveza.ad.partner.tanx.feed.TanXFeedObj;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import app.ad.factory.NativeAdLoader;
import app.config2.AdManager2;
import app.ad.tanx.TanxAdUtils;

public class TanxFeedLoader {
    private static final String TAG = "TanXFeed";

    public void loadFeedAds(Context context, AdRequest2 adRequest, NativeAdLoader factory, NativeAdLoadListener listener) {

        // One ad is asked for, with caching and playback set for Wi-Fi, autoplay left on and the
        // feedback dialog off.
        TanxAdSlot tanxAdSlot = new TanxAdSlot.Builder()
                .adCount(1)
                .pid(adRequest.adContentItem.config.placeId)
                .setCacheUnderWifi(true)
                .setPlayUnderWifi(true)
                .setNotAutoPlay(false)
                .setFeedBackDialog(false)
                .setVideoParam(new VideoParam(true, false))
                .build();

        ITanxRequestLoader nativeRequestLoader = TanxCoreSdk.getSDKManager().createRequestLoader(context);
        nativeRequestLoader.request(tanxAdSlot, new ITanxRequestLoader.ITanxRequestListener<ITanxFeedAd>() {

            @Override
            public void onSuccess(List<ITanxFeedAd> list) {
                YYLog.logD(TAG, "onSuccess");
                // A null or empty result counts as a failure with code 0, not as a successful
                // empty load.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "list null", adRequest);
                    listener.onError(0, "list null", adRequest);
                    return;
                }
                List<NativeAd2> load = new ArrayList<>();
                for (ITanxFeedAd nativeCustomAd : list) {
                    // Ads without bid info are skipped because the price below is read from it; if
                    // every ad is skipped, onAdLoad still receives an empty list.
                    if (nativeCustomAd.getBidInfo() == null) {
                        continue;
                    }
                    TanXFeedObj obj = new TanXFeedObj(nativeCustomAd, adRequest);
                    obj.setFactory(factory);
                    obj.setStyle(adRequest.requestAdType);
                    if (AdManager2.getInstance().getPlatformConfig().isDebugMode()) {
                        CreativeItem creativeItem = nativeCustomAd.getBidInfo().getCreativeItem();
                        String log = "onADLoaded 111" +
                                " title: " + creativeItem.getTitle() + " desc: " + creativeItem.getDescription() +
                                " width: " + nativeCustomAd.getBidInfo().getTemplateWidth() +
                                " height: " + nativeCustomAd.getBidInfo().getTemplateHeight() +
                                " img: " + creativeItem.getImageUrl() + " logo:" + creativeItem.getAdvLogo();
                    }
                    // Material type comes from the ad itself, while style comes from the request's
                    // ad type.
                    obj.setMaterial(TanxAdUtils.getAdMaterialType(nativeCustomAd));
                    obj.setCp("tanxsdk");
                    obj.setAdRequestId("");
                    obj.getExtra().bidding = true;
                    // The bid price is cast to int for both the bid extra and the ecpm, so any
                    // fractional part is dropped toward zero.
                    obj.getExtra().bidPrice = (int) nativeCustomAd.getBidInfo().getBidPrice();
                    obj.setEcpm((int) nativeCustomAd.getBidInfo().getBidPrice());
                    YYLog.logD("tanxTag", "tanx出价" + nativeCustomAd.getBidInfo().getBidPrice() + " tanx实际价格：" + obj.getEcpm());
                    // Each ad is announced as prepared before it is added to the list that
                    // onAdLoad receives after the loop.
                    listener.onAdPrepared(obj);
                    load.add(obj);
                }
                listener.onAdLoad(load);
            }

            @Override
            public void onError(TanxError adError) {
                YYLog.logD(TAG, "onError code:" + adError.getCode() + " message:" + adError.getMessage());
                listener.onAdFailed(adError.getCode(), adError.getMessage(), adRequest);
                listener.onError(adError.getCode(), adError.getMessage(), adRequest);
            }

            @Override
            public void onTimeOut() {
                YYLog.logD(TAG, "onTimeOut");
                // Timeouts use code -1, while an empty list above uses code 0.
                listener.onAdFailed(-1, "time out", adRequest);
                listener.onError(-1, "time out", adRequest);
            }
        });
    }

}
