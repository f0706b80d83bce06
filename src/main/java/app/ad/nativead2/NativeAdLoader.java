/*
 * Loads vivo native ads for one AdRequest2 and hands the first usable response to a
 * NativeAdLoadListener as a NativeAdWrapper. loadNativeAd builds NativeAdParams from the request's
 * config (ad count and floor price), creates a single wrapper up front, and then starts the SDK
 * load. The anonymous NativeAdListener fills that wrapper on load and forwards later show, click
 * and close events to it. Every failure path calls onAdFailed and then onError with the same code,
 * message and request.
 */
package app.ad.nativead2;

import android.app.Activity;
import android.content.Context;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;

import java.util.ArrayList;
import java.util.List;

import app.ad.adapter.vivo.GalbeTecUtils;
import ad.sdk.config.AdConfig2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.request.AdRequest2;

public class NativeAdLoader {

    /**
     * The context is cast to Activity when the SDK ad is built, so passing any other Context
     * throws ClassCastException. The result comes back only through the listener callbacks, not as
     * a return value.
     */
    public void loadNativeAd(
            Context context,
            AdRequest2 adRequest,
            app.ad.factory.NativeAdLoader loader,
            NativeAdLoadListener listener) {
        AdConfig2 adConfig2 = adRequest.adContentItem.config;
        // A reqCount of 0 or less falls back to 1. For example, reqCount 3 asks the SDK for three
        // ads, although at most one of them is delivered below.
        int count =
                adConfig2.reqCount > 0
                        ? adConfig2.reqCount
                        : 1; // 广告条数，未配置时默认1
        NativeAdParams.Builder builder =
                new NativeAdParams.Builder(adConfig2.placeId); /* 广告相关参数设置 */
        builder.setAdCount(count);
        builder.setFloorPrice(adRequest.adContentItem.getBidFloor());
        NativeAdParams nativeAdParams = builder.build();

        // Created before loading with no SDK response so the listener below can capture it.
        // setNativeAd fills it once onADLoaded picks a response, and show, click and close
        // callbacks report on this same object.
        NativeAdWrapper adWrapper = new NativeAdWrapper(null, adRequest);
        NativeAdListener listener2 =
                new NativeAdListener() {
                    @Override
                    public void onADLoaded(List<NativeResponse> list) {
                        if (list != null && list.size() > 0) {
                            NativeResponse response = null;
                            // Takes the first response whose material mode is not -1. If every
                            // response has -1, the load is reported as failure 20009.
                            for (NativeResponse resp : list){
                                if (resp.getMaterialMode() != -1){
                                    response = resp;
                                    break;
                                }
                            }
                            if (response == null){
                                listener.onAdFailed(20009, "invalid_ad", adRequest);
                                listener.onError(20009, "invalid ad", adRequest);
                                return;
                            }
                            // The same wrapper is delivered twice: first through onAdSuccess, then
                            // as the only element of the list given to onAdLoad.
                            List resultList = new ArrayList<>();
                            adWrapper.setNativeAd(response);
                            adWrapper.setFactory(loader);
                            adWrapper.setStyle(adRequest.requestAdType);
                            adWrapper.setMaterial(GalbeTecUtils.getMaterialType(response));
                            adWrapper.setBehavior(GalbeTecUtils.getAdTypeCode(response));
                            adWrapper.setCp("vivo");
                            adWrapper.setAdRequestId("");
                            adWrapper.setEcpm(
                                    response.getPrice());
                            resultList.add(adWrapper);
                            listener.onAdSuccess(adWrapper);
                            listener.onAdLoad(resultList);
                        } else {
                            // A null or empty list is reported with code 0 and an empty message.
                            listener.onAdFailed(0, "", adRequest);
                            listener.onError(0, "", adRequest);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        listener.onAdFailed(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg(), adRequest);
                    }

                    @Override
                    public void onAdShow(NativeResponse nativeResponse) {
                        adWrapper.onAdExposed();
                    }

                    @Override
                    public void onClick(NativeResponse nativeResponse) {
                        adWrapper.onAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        adWrapper.onAdClose();
                    }
                };
        VivoNativeAd nativeAd =
                new com.vivo.mobilead.nativead.VivoNativeAd(
                        (Activity) context, nativeAdParams, listener2);
        nativeAd.loadAd();
    }
}
