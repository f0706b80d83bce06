/*
 * Requests a Tanx reward ad for the request's placement ID and the media UID, and wraps each
 * returned ad in a TanxRewardAd priced from its bid. The listener hears every outcome twice.
 * Success goes through onLoadSuccess and then onAdLoad. An error, an empty result or a timeout
 * goes through onLoadFailed and then onError.
 */
package app.ad.tanx.reward;

import android.content.Context;

import com.alimm.tanx.core.ad.ad.template.rendering.reward.ITanxRewardExpressAd;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.request.TanxAdSlot;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.ui.TanxSdk;
import com.evveza.common.YYLog;

import java.util.List;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;
import ad.sdk.AdSdk;

/**
 * @Desc: 加载TanX激励视频广告
 */
public class TanxRewardAdLoader {
    private static final String TAG = "TanXReward";

    public void load(Context context, AdRequest2 adRequest2, NativeRewardLoadListener listener) {
        // The placement ID comes from the request's content config, and the media UID from AdSdk.
        TanxAdSlot adSlot = new TanxAdSlot.Builder().pid(adRequest2.adContentItem.config.placeId)
                .setMediaUid(AdSdk.getMediaUid()).build();
        TanxSdk.getSDKManager().createAdLoader(context).loadRewardAd(adSlot, new ITanxAdLoader.OnRewardAdLoadListener<ITanxRewardExpressAd>() {
            @Override
            public void onLoaded(List<ITanxRewardExpressAd> list) {
                YYLog.logD(TAG, "onLoaded: ");
                // A null or empty list counts as a failure with code -1.
                if (list == null || list.size() == 0) {
                    listener.onLoadFailed(-1, "ad is null", adRequest2);
                    listener.onError(-1, "ad is null", adRequest2);
                    return;
                }
                // Each ad in the list is wrapped and reported on its own, so a result with several
                // ads gives several success callbacks.
                for (ITanxRewardExpressAd iTanxRewardExpressAd : list) {
                    TanxRewardAd rewardAd = new TanxRewardAd(iTanxRewardExpressAd, adRequest2);
                    // 设置其它信息
                    rewardAd.setStyle(11);
                    rewardAd.setMaterial(4);
                    rewardAd.setBehavior(0);
                    // Every wrapped ad is marked as a bidding ad, so its price comes from the SDK
                    // bid, not from fixed config.
                    rewardAd.getExtra().bidding = true;
                    // The int cast drops any fractional part of the bid, and that same value
                    // becomes both the bid price and the eCPM.
                    rewardAd.getExtra().bidPrice = (int) iTanxRewardExpressAd.getBidInfo().getBidPrice();
                    rewardAd.setEcpm((int) iTanxRewardExpressAd.getBidInfo().getBidPrice());
                    YYLog.logD("tanxTag", "tanx出价"+iTanxRewardExpressAd.getBidInfo().getBidPrice()+" tanx实际价格："+rewardAd.getEcpm());

                    rewardAd.setAdRequestId("");
                    rewardAd.setCp("tanxsdk");
                    listener.onLoadSuccess(rewardAd);
                    listener.onAdLoad(rewardAd);
                }
            }

            @Override
            public void onError(TanxError tanxError) {
                // SDK load errors pass on the SDK's own code and message.
                listener.onLoadFailed(tanxError.getCode(), tanxError.getMessage(), adRequest2);
                listener.onError(tanxError.getCode(), tanxError.getMessage(), adRequest2);
                YYLog.logD(TAG, "onError code: " + tanxError.getCode() + " message:" + tanxError.getMessage());
            }

            @Override
            public void onTimeOut() {
                YYLog.logD(TAG, "onTimeOut: ");
                // A timeout uses the same -1 code as an empty result; only the message tells them
                // apart.
                listener.onLoadFailed(-1, "time out", adRequest2);
                listener.onError(-1, "time out", adRequest2);
            }

            @Override
            public void onRewardVideoCached(ITanxRewardExpressAd iTanxRewardExpressAd) {
                // Caching is only logged, and nothing goes to the listener here.
                YYLog.logD(TAG, "onRewardVideoCached: ");
            }
        }, 3000L);
    }

}
