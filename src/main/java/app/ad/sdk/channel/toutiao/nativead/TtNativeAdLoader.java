/*
 * Requests native ads from the TT ad SDK for one AdRequest2 and turns each returned ad into a
 * TtNativeAdWrapper. loadAd builds an AdSlot from the request's placement config and size, then
 * starts the asynchronous load. In the callback, every wrapper is tagged with the factory, style,
 * material, behavior, channel name, request id and price before it is reported. SDK errors and
 * empty results both go to the listener's onAdFailed and then onError, in that order.
 */
package app.ad.sdk.channel.toutiao.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.sdk.data.coupon.TTAdUtil;
import app.ad.factory.NativeAdLoader;
import app.config2.AdManager2;

public class TtNativeAdLoader {

    public void loadAd(Context context, final AdRequest2 request, final NativeAdLoader loader, final NativeAdLoadListener listener) {
        // A non-positive configured count is raised to one. For example, reqCount 0 asks the SDK
        // for a single ad, while reqCount 3 is passed through unchanged.
        int count = request.adContentItem.config.reqCount;
        if (count <= 0) {
            count = 1;
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(request.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.width, request.height)
                .setNativeAdType(1)
                .setAdCount(count);
		// The load sequence and prime placement are set only when the request carries a TT option
		// with a non-empty placement id. Otherwise the slot goes out with the code id alone.
		if (request.ttOption != null && !TextUtils.isEmpty(request.ttOption.placementId)) {
			if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
				YYLog.logD("tt_record", "banner自渲染：请求前设置请求轮数及代码位，siteId = " + request.siteId + " loadSeq = " + request.ttOption.loadSeq + " primeRit = " + request.ttOption.placementId);
			}
			builder.setAdloadSeq(request.ttOption.loadSeq).setPrimeRit(request.ttOption.placementId);
		}
        TTAdSdk.getAdManager().createAdNative(context).loadNativeAd(builder.build(), new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                listener.onAdFailed(code, msg, request);
                listener.onError(code, msg, request);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (list != null && !list.isEmpty()) {
                    List<NativeAd2> res = new ArrayList<>();
                    for (TTNativeAd ttNativeAd : list) {
                        // Each SDK ad is wrapped separately. The wrapper constructor parses its
                        // media extra info, which the isLiveAd check below depends on.
                        TtNativeAdWrapper wrapper = new TtNativeAdWrapper(ttNativeAd, request);
                        wrapper.setFactory(loader);
                        // 直播广告使用直播样式
                        if (wrapper.isLiveAd()) {
                            // Live ads replace the requested ad type with the live style, so the
                            // type the caller asked for is not used for them.
                            wrapper.setStyle(64);
                        } else {
                            wrapper.setStyle(request.requestAdType);
                        }
                        wrapper.setMaterial(TTAdUtil.getImageType(ttNativeAd));
                        wrapper.setBehavior(TTAdUtil.getInteractionAdType(ttNativeAd));
                        wrapper.setCp("toutiao");
                        wrapper.setAdRequestId(TTAdUtil.getRequestId(ttNativeAd));
                        wrapper.setEcpm(TTAdUtil.getBiddingPrice(ttNativeAd));
                        // onAdCreated fires for each wrapper as it is built, and onAdLoad fires
                        // once after the loop with the whole list. For two SDK ads, the listener
                        // sees two onAdCreated calls followed by one onAdLoad holding both.
                        listener.onAdCreated(wrapper);
                        res.add(wrapper);
                    }
                    listener.onAdLoad(res);
                } else {
                    // A null or empty list is reported as a failure with code 0, not as a
                    // successful load of nothing.
                    listener.onAdFailed(0, "list empty", request);
                    listener.onError(0, "list empty", request);
                }
            }
        });
    }
}
