/*
 * Requests one Baidu portrait video ad sized to the screen, using the slot's placement, app key,
 * bid floor, timeout and bidding settings. It wraps the first returned response in a
 * BaiduPortraitVideoAd and reports it through the load listener. No-ad, failure and empty results
 * each go to both onAdFailed and onError.
 */
package ads.baidu.portrait;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.evveza.common.YYScreenUtil;

import java.util.ArrayList;
import java.util.List;

import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.vendor.baidu.BaiduUtils;

public class PortraitVideoLoader {

    public void loadPortraitVideo(Context context, AdRequest2 adRequestSlot, NativeAdLoader nativeAdLoader, NativeAdLoadListener adListener) {
        int requestTimeoutMillis = adRequestSlot.adContentItem.config.loadTimeout;
        // A zero or negative configured timeout falls back to 3000 ms.
        if (requestTimeoutMillis <= 0) {
            requestTimeoutMillis = 3000;
        }

        // The request size is the full screen in pixels.
        final int screenWidthInPx = YYScreenUtil.getWidth(context);
        final int screenHeightInPx = YYScreenUtil.getHeight(context);
        RequestParameters.Builder builder = new RequestParameters.Builder()
                .setWidth(screenWidthInPx)
                .setHeight(screenHeightInPx)
                .downloadAppConfirmPolicy(1);
        // The final parameters come from BaiduUtils, which receives the slot's site id and whether
        // bidding is enabled.
        RequestParameters requestParameters = BaiduUtils.buildBiddingRequest(builder, adRequestSlot.siteId, adRequestSlot.adContentItem.isBiddingEnabled());

        BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context,
                adRequestSlot.adContentItem.config.placeId,
                true,
                requestTimeoutMillis);
        // 设置非wifi情况下是否允许下载视频
        baiduNativeManager.setCacheVideoOnlyWifi(true);

        baiduNativeManager.setBidFloor(adRequestSlot.adContentItem.getBidFloor());

        baiduNativeManager.setAppSid(adRequestSlot.adContentItem.config.appKey);

        // The wrapper is created before loading with a null response so the click callback below
        // can refer to it; its fields are filled only in onNativeLoad.
        BaiduPortraitVideoAd baiduPortraitVideoAd = new BaiduPortraitVideoAd(null, adRequestSlot);
        baiduNativeManager.loadPortraitVideoAd(requestParameters, new BaiduNativeManager.PortraitVideoAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponseList) {
                // A null or empty list is reported as code 0 with the message "list error",
                // through both failure callbacks.
                if (nativeResponseList == null || nativeResponseList.size() <= 0) {
                    adListener.onAdFailed(0, "list error", adRequestSlot);
                    adListener.onError(0, "list error", adRequestSlot);
                    return;
                }

                // Only the first response is used; any further responses are dropped.
                NativeResponse nativeResponse = nativeResponseList.get(0);
                baiduPortraitVideoAd.setNativeAd(nativeResponse);
                baiduPortraitVideoAd.setFactory(nativeAdLoader);
                baiduPortraitVideoAd.setStyle(adRequestSlot.requestAdType);
                baiduPortraitVideoAd.setMaterial(BaiduUtils.normalizedMaterialType(nativeResponse));
                baiduPortraitVideoAd.setRenderType(BaiduUtils.materialCategory(nativeResponse));
                baiduPortraitVideoAd.setBehavior(BaiduUtils.actionTypeCode(nativeResponse));
                baiduPortraitVideoAd.setCp("baidu");
                // The request id is set to an empty string.
                baiduPortraitVideoAd.setAdRequestId("");
                baiduPortraitVideoAd.setEcpm(BaiduUtils.parseEcpm(nativeResponse.getECPMLevel()));
                // onAdSuccess receives the filled wrapper first, then onAdLoad receives a
                // one-element list holding the same object.
                adListener.onAdSuccess(baiduPortraitVideoAd);

                List nativeAdSourceList = new ArrayList<>();
                nativeAdSourceList.add(baiduPortraitVideoAd);
                adListener.onAdLoad(nativeAdSourceList);
            }

            @Override
            public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
                // A no-ad result is passed to the listener with the SDK's own code and message,
                // exactly as onNativeFail does.
                adListener.onAdFailed(reason, message, adRequestSlot);
                adListener.onError(reason, message, adRequestSlot);
            }

            @Override
            public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                adListener.onAdFailed(reason, message, adRequestSlot);
                adListener.onError(reason, message, adRequestSlot);
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onAdClick() {
                // SDK click events go through the wrapper's shared click handling.
                baiduPortraitVideoAd.onAdClick();
            }

            @Override
            public void onLpClosed() {
            }
        });
    }
}
