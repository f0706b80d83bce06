package com.ptg.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.interf.PtgInteractionAd;
import com.ptg.adsdk.lib.interf.PtgNativeExpressAd;
import com.ptg.adsdk.lib.interf.PtgRewardVideoAd;
import com.ptg.adsdk.lib.interf.PtgSplashAd;
import com.ptg.adsdk.lib.model.AdError;
import com.ptg.adsdk.lib.model.AdSlot;

import standin.StandInAds;

// Stand-in for the PTG (Fanwei) ad SDK's loader (com.ptg.adsdk.lib): each load answers with one plain ad.
public class PtgAdNative {

    private static AdError check(Context context, AdSlot slot) {
        if (!PtgAdSdk.isInit()) return new AdError(40000, "sdk not init");
        if (context == null || slot == null || StandInAds.isEmpty(slot.getPtgSlotId())) return new AdError(40001, "slot id is empty");
        return null;
    }

    public void loadSplashAd(Context context, AdSlot slot, SplashAdListener listener) {
        StandInAds.post(() -> {
            AdError error = check(context, slot);
            if (error != null) listener.onError(error);
            else listener.onSplashAdLoad(new PtgSplashAd(slot.getPtgSlotId()));
        });
    }

    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        StandInAds.post(() -> {
            AdError error = check(context, slot);
            if (error != null) listener.onError(error);
            else listener.onRewardVideoAdLoad(new PtgRewardVideoAd(slot.getPtgSlotId()));
        });
    }

    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        StandInAds.post(() -> {
            AdError error = check(activity, slot);
            if (error != null) listener.onError(error);
            else listener.onInteractionAdLoad(new PtgInteractionAd(slot.getPtgSlotId()));
        });
    }

    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        StandInAds.post(() -> {
            AdError error = check(context, slot);
            if (error != null) listener.onError(error);
            else listener.onNativeExpressAdLoad(new PtgNativeExpressAd(context, slot.getPtgSlotId()));
        });
    }

    /** The splash load result. */
    public interface SplashAdListener {
        void onSplashAdLoad(PtgSplashAd ad);

        void onError(AdError error);

        void onTimeout();
    }

    /** The reward load result. */
    public interface RewardVideoAdListener {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        void onError(AdError error);
    }

    /** The interstitial load result. */
    public interface InteractionExpressAdListener {
        void onInteractionAdLoad(PtgInteractionAd ad);

        void onError(AdError error);
    }

    /** The feed load result. */
    public interface NativeExpressAdListener {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);

        void onError(AdError error);
    }
}
