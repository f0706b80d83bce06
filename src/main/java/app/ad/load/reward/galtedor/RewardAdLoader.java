/*
 * Loads one SDK rewarded video for the request's placement and builds its RewardAdAdapter before
 * the load starts, keeping both in public fields that the listener reads. onADCached sets the
 * adapter's eCPM and hands it to the NativeRewardLoadListener through reportAd, then onAdLoad.
 * Reward, show, click and close events go to the same adapter. The fields belong to the loader
 * instance, so a new load replaces the objects that earlier listeners of this loader forward to.
 */
package app.ad.load.reward.galtedor;

import android.content.Context;

import com.galtedor.adsdk.video.RewardVideoAd;

import ad.request.AdRequest2;
import ad.reward.model.NativeRewardLoadListener;

/**
 * Loads a galtedor rewarded video. The ad is treated as ready on onADCached, which reports it and
 * hands it over.
 */
public class RewardAdLoader {

    public RewardVideoAd rewardVideoAd;
    public RewardAdAdapter rewardAdapter;

    public void loadRewardAd(Context context, AdRequest2 adRequest, NativeRewardLoadListener loadListener) {

        RewardVideoAd.RewardVideoListener listener = new RewardVideoAd.RewardVideoListener() {
            @Override
            public void onReward() {
                // A reward signalled while no adapter exists is ignored rather than throwing.
                if (rewardAdapter == null) {
                    return;
                }
                rewardAdapter.onReward();
            }

            // Playback start and completion trigger nothing; only onReward passes the reward on.
            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADError(int code) {
                // The same fixed message and the SDK code go to both reportLoadError and onError.
                loadListener.reportLoadError(code, "MLReward reward ad load error", adRequest);
                loadListener.onError(code, "MLReward reward ad load error", adRequest);
            }

            @Override
            public void onADCached() {
                rewardAdapter.setEcpm(rewardVideoAd.getEcpm());
                loadListener.reportAd(rewardAdapter);
                loadListener.onAdLoad(rewardAdapter);
            }

            @Override
            public void onADShow() {
                if (rewardAdapter == null) {
                    return;
                }
                rewardAdapter.onAdExposed();
            }

            @Override
            public void onADClick() {
                if (rewardAdapter == null) {
                    return;
                }
                rewardAdapter.onAdClick();
            }

            @Override
            public void onADClose() {
                rewardAdapter.onAdClose();
            }

        };
        rewardVideoAd = new RewardVideoAd(context, adRequest.adContentItem.config.placeId, 1, listener);
        // The adapter must exist before loadAd, since onADCached and onADClose call it without a
        // null check.
        rewardAdapter = new RewardAdAdapter(rewardVideoAd, adRequest);
        rewardAdapter.setStyle(11);
        rewardAdapter.setMaterial(4);
        rewardAdapter.setBehavior(0);
        rewardAdapter.setCp("galtedor");
        rewardAdapter.setAdRequestId("");
        rewardVideoAd.setMute(true);
        rewardVideoAd.loadAd();
    }
}
