/*
 * Adapts the wall pool loader to the reward load listener interface. It takes the pool id,
 * countdown and reward duration from the request slot's content item and asks AdPoolLoader for a
 * wall ad. A returned NativeWallAd is wrapped in a WallRewardAd with fixed style, material,
 * behavior and cp values, and the slot's price is used as its ecpm. Success and failure are each
 * reported through two listener callbacks.
 */
package ad.wall.reward;

import android.content.Context;

import androidx.annotation.NonNull;

import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;
import ad.wall.loader.AdPoolLoader;
import ad.wall.loader.WallAdLoadListener;
import ad.wall.nativead.NativeWallAd;
import app.config2.AdManager2;

public class RewardAdLoader {

    public final String tag = "YYWallReward";

    public void loadAd(Context context, AdRequest2 adSlot, NativeRewardLoadListener listener) {

        if (AdManager2.getInstance().getPlatformConfig().isDebug()) {
            String logStr = "加载信息流墙";
            logStr += " 广告Key: " + adSlot.adContentItem.config.appKey;
            logStr += " 代码位: " + adSlot.adContentItem.config.placeId;
            logStr += " 广告配置价格: " + adSlot.adContentItem.getPrice();
            logStr += " 广告池Id: " + adSlot.adContentItem.config.siteId;
            logStr += " 信息流墙倒计时: " + adSlot.adContentItem.getCountDown();
            logStr += " 信息流墙奖励时长: " + adSlot.adContentItem.getRewardDuration();
        }

        // Pool id (the config's site id), countdown and reward duration come from the slot's
        // content item. A pool id of zero or less fails at once with the invalid-pool error.
        AdPoolLoader.loadAdPool(context, adSlot.adContentItem.config.siteId,
                667,
                adSlot.adContentItem.getCountDown(),
                adSlot.adContentItem.getRewardDuration(),
                new WallAdLoadListener() {
                    @Override
                    public void onLoad(@NonNull NativeWallAd reward) {

                        // The wrapper keeps the slot, so later reporting can refer back to the
                        // request.
                        WallRewardAd rewardObject = new WallRewardAd(reward, adSlot);
                        rewardObject.setStyle(11);
                        rewardObject.setMaterial(4);
                        rewardObject.setBehavior(0);
                        rewardObject.setCp("yyxxq");
                        rewardObject.setAdRequestId("");
                        // ecpm is the price configured on the slot's content item.
                        rewardObject.setEcpm(adSlot.adContentItem.getPrice());

                        // Both success callbacks fire, in this order, with the same object.
                        listener.onAdSuccess(rewardObject);
                        listener.onAdLoad(rewardObject);
                    }

                    @Override
                    public void onError(int code, String message) {

                        // Both failure callbacks get the same code, message and slot. For example,
                        // a site id of 0 yields 1001, "invalid pool".
                        listener.onAdFailed(code, message, adSlot);
                        listener.onError(code, message, adSlot);
                    }
                });
    }
}
