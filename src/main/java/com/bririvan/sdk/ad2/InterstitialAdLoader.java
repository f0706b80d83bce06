/*
 * Loads one interstitial ad from the channel SDK and holds the state that the wrapper and the
 * event forwarder share. loadAd stores the caller's callback and ad info, creates an
 * InterstitialAdWrapper, and creates a ZYInterstitial whose events go to an
 * InterstitialEventForwarder, then starts the load. The static helpers give those two classes
 * access to the loader's fields, and they send reporting, timing and price scaling to
 * ChannelUtils. Load failures, whether raised here or by the forwarder, reach the caller through
 * onInteractionAdReady with a message rather than through a separate error callback.
 */
package com.bririvan.sdk.ad2;

import android.app.Activity;
import android.content.Context;

import com.bririvan.sdk.callback.InteractionAdCallback;
import com.bririvan.sdk.channel.ChannelUtils;
import com.bririvan.sdk.platform.interfaces.ad.DMTemplateAd;
import com.bririvan.sdk.model.AdInfo;
import com.bririvan.sdk.render.TemplateAdImpl;
import com.bririvan.sdk.log.Logger;
import com.zy.advsdk.ads.interstitial.ZYInterstitial;

public class InterstitialAdLoader extends ChannelUtils {

    /**
     * Created in loadAd and handed to the caller on a successful load; the forwarder sets its bid
     * price and the wrapper's startRender marks it ready.
     */
    public TemplateAdImpl adWrapper;
    /**
     * Set through the wrapper's setTemplateAdListener; exposure, click, close and render events
     * reach the caller only after this has been set.
     */
    public DMTemplateAd.AdInteractionListener interactionListener;

    public ZYInterstitial interstitial;

    public InteractionAdCallback loadListener;
    public AdInfo adInfo;

    public void loadAd(final Activity activity, final AdInfo adInfo, final InteractionAdCallback loadListener) {
        try {
            Context appContext = activity.getApplicationContext();
            this.loadListener = loadListener;
            this.adInfo = adInfo;
            this.adWrapper = new InterstitialAdWrapper(this, appContext);

            // The interstitial field is assigned before loadAD is called, so forwarder callbacks
            // that look it up through getInterstitial find it.
            this.interstitial = new ZYInterstitial(activity, adInfo.getPlacementId(), new InterstitialEventForwarder(this, appContext));
            this.interstitial.loadAD();
        } catch (Throwable t) {
            // Uses the parameter rather than the field because a throw from getApplicationContext,
            // for example on a null activity, happens before the field is assigned; the
            // throwable's text becomes the failure message.
            if (loadListener != null) {
                loadListener.onInteractionAdReady(adInfo, "" + t);
            }
        }
    }


    /**
     * Shared failure path: logs the message and passes it to the load callback through
     * onInteractionAdReady; with no callback set, only the log remains. For example, an eCPM of 0
     * arrives here as the message "0".
     */
    public final void notifyError(String msg) {
        Logger.error(msg);
        if (this.loadListener != null) {
            this.loadListener.onInteractionAdReady(this.adInfo, msg);
        }
    }


    public static TemplateAdImpl getAdWrapper(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.adWrapper;
    }

    public static void reportExposure(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportAdExposure(appContext, adInfo, msg);
    }

    /**
     * Stores the listener and returns it; the wrapper calls this from setTemplateAdListener.
     */
    public static DMTemplateAd.AdInteractionListener setInteractionListener(InterstitialAdLoader interstitialAdLoader, DMTemplateAd.AdInteractionListener interactionListener) {
        interstitialAdLoader.interactionListener = interactionListener;
        return interstitialAdLoader.interactionListener;
    }

    public static DMTemplateAd.AdInteractionListener getInteractionListener(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.interactionListener;
    }

    public static InteractionAdCallback getLoadListener(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.loadListener;
    }

    public static long getTimestamp() {
        return ChannelUtils.currentTimeMillis();
    }

    /**
     * The wrapper's destroy calls this with null, after which every getAdInfo caller receives
     * null.
     */
    public static AdInfo setAdInfo(InterstitialAdLoader interstitialAdLoader, AdInfo adInfo) {
        interstitialAdLoader.adInfo = adInfo;
        return interstitialAdLoader.adInfo;
    }

    public static AdInfo getAdInfo(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.adInfo;
    }

    public static void reportClick(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportAdClick(appContext, adInfo, msg);
    }

    public static void reportError(InterstitialAdLoader interstitialAdLoader, String msg) {
        interstitialAdLoader.notifyError(msg);
    }

    public static ZYInterstitial getInterstitial(InterstitialAdLoader interstitialAdLoader) {
        return interstitialAdLoader.interstitial;
    }

    /**
     * Takes the integer eCPM and bid factor from the forwarder, widened to long and float, and
     * leaves the scaling to ChannelUtils.scaleValue.
     */
    public static long calcPrice(long originPrice, float bidFactor) {
        return ChannelUtils.scaleValue(originPrice, bidFactor);
    }

    public static void reportBidSuccess(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportBidWin(appContext, adInfo, msg);
    }

    public static void reportBidFailure(Context appContext, AdInfo adInfo, String msg) {
        ChannelUtils.reportBidLoss(appContext, adInfo, msg);
    }


}
