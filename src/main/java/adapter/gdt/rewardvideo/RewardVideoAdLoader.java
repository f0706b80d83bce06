/*
 * Loads a rewarded video through the SDK's RewardVideoAD and passes a RewardVideoAdWrapper to the
 * NativeRewardLoadListener. load creates the SDK object, configures the wrapper and then requests
 * the ad. On load the wrapper receives its request id and eCPM and is reported as a success.
 * Exposure, reward, click and close are forwarded to the wrapper, and errors go to both failure
 * callbacks.
 */
package adapter.gdt.rewardvideo;

import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

import ads.adapter.gdt.core.GdtAdUtils;
import ad.reward.model.NativeRewardLoadListener;
import ad.request.AdRequest2;

/**
 * 广点通激励视频广告加载器
 */
public class RewardVideoAdLoader{

    public RewardVideoAD rewardVideoAd;
    public RewardVideoAdWrapper adWrapper;

    public void load(Context context, final AdRequest2 adSlot, final NativeRewardLoadListener listener){
        rewardVideoAd = new RewardVideoAD(context, adSlot.adContentItem.config.placeId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Success is reported at load time, before the video-cached callback, once the
                // request id and eCPM have been copied into the wrapper.
                adWrapper.setAdRequestId(GdtAdUtils.getRequestId(rewardVideoAd.getExtraInfo()));
                adWrapper.setEcpm(rewardVideoAd.getECPM());
                listener.onAdSuccess(adWrapper);
                listener.onAdLoad(adWrapper);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
                adWrapper.onAdExposed();
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // The SDK's reward map is not passed on; the wrapper only learns that a reward was
                // earned.
                adWrapper.onReward();
            }

            @Override
            public void onADClick() {
                adWrapper.onAdClick();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                adWrapper.onAdClose();
            }

            @Override
            public void onError(AdError adError) {
                // Errors reach the listener twice, first through onAdFailed and then through
                // onError, with the same code and message.
                listener.onAdFailed(adError.getErrorCode(),adError.getErrorMsg(),adSlot);
                listener.onError(adError.getErrorCode(),adError.getErrorMsg(),adSlot);
            }
        });
        // The wrapper must exist before loadAD, because onADLoad and the other callbacks read the
        // adWrapper field directly.
        adWrapper = new RewardVideoAdWrapper(rewardVideoAd,adSlot);
        adWrapper.setStyle(11);
        adWrapper.setMaterial(4);
        adWrapper.setBehavior(0);
        adWrapper.setCp("guangdiantong");
        adWrapper.setAdRequestId("");

        rewardVideoAd.loadAD();
    }
}
