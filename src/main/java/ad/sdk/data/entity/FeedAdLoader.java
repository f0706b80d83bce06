/*
 * Requests feed ads from the bytedance openadsdk for one AdRequest2 and wraps each returned
 * TTFeedAd in a ToutiaoFeedAd that the rest of the ad pipeline can use. loadAd builds the ad slot
 * from the request's config, optionally tags it with a load sequence and prime placement, and
 * hands results to the NativeAdLoadListener from the SDK's asynchronous callbacks.
 */
package ad.sdk.data.entity;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.config2.AdManager2;
import app.ad.factory.NativeAdLoader;
import ad.request.AdRequest2;
import ad.sdk.model.view.base.NativeAd2;
import ad.sdk.model.view.base.NativeAdLoadListener;
import ad.sdk.data.coupon.TTAdUtil;

public class FeedAdLoader {

    public void loadAd(Context context, AdRequest2 request,
                       NativeAdLoader loader, NativeAdLoadListener listener) {
        int adCount = request.adContentItem.config.reqCount;
        // A configured count of zero or below still asks for one ad, so reqCount -1 becomes 1.
        if (adCount <= 0) adCount = 1;
        AdSlot.Builder build = new AdSlot.Builder()
                .setCodeId(request.adContentItem.config.placeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(request.width, request.height)
                .setAdCount(adCount);

        // The load sequence and prime placement are set only when a non-empty placementId is
        // present; otherwise the slot goes out without them.
        if (request.ttOption != null && !TextUtils.isEmpty(request.ttOption.placementId)) {
            if (AdManager2.getInstance().getPlatformConfig().isLogEnabled()) {
                YYLog.logD("tt_record", "自渲染信息流：请求前设置请求轮数及代码位，siteId = "
                        + request.siteId + " loadSeq = " + request.ttOption.loadSeq + " primeRit = " + request.ttOption.placementId);
            }
            build.setAdloadSeq(request.ttOption.loadSeq).setPrimeRit(request.ttOption.placementId);
        }

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        mTTAdNative.loadFeedAd(build.build(), new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Failures are reported twice, through onAdFailed and then onError, with the SDK's
                // code and message.
                listener.onAdFailed(code, message, request);
                listener.onError(code, message, request);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result counts as a failure with code 0 rather than as a
                // successful load of nothing.
                if (list == null || list.isEmpty()) {
                    listener.onAdFailed(0, "list empty", request);
                    listener.onError(0, "list empty", request);
                    return;
                }
                List<NativeAd2> ads = new ArrayList<>();
                for (TTFeedAd ttFeedAd : list) {
                    ToutiaoFeedAd feedAd = new ToutiaoFeedAd(ttFeedAd, request);
                    feedAd.setFactory(loader);
                    // Live ads get style 64 whatever ad type was requested.
                    if (feedAd.isLiveAd())
                        feedAd.setStyle(64);
                    else
                        feedAd.setStyle(request.requestAdType);
                    feedAd.setMaterial(TTAdUtil.getImageType(ttFeedAd));
                    feedAd.setBehavior(TTAdUtil.getInteractionAdType(ttFeedAd));
                    feedAd.setCp("toutiao");
                    feedAd.setAdRequestId(TTAdUtil.getRequestId(ttFeedAd));
                    feedAd.setEcpm(TTAdUtil.getBiddingPrice(ttFeedAd));
                    // ToutiaoFeedAd.registerViewForInteraction reads hasStyleCategory later to
                    // choose between its two registration paths.
                    feedAd.commonParams().getExtra().hasStyleCategory = TTAdUtil.hasStyleCategory(ttFeedAd);
                    // Each wrapped ad is announced on its own first, and onAdLoad then receives
                    // the whole list, so three SDK ads give three onAdSuccess calls followed by
                    // one onAdLoad with three items.
                    listener.onAdSuccess(feedAd);
                    ads.add(feedAd);
                }
                listener.onAdLoad(ads);
            }
        });
    }
}
