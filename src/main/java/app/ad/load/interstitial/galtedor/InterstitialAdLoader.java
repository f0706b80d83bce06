/*
 * Creates an SDK InterstitialAd for the request's placement, attaches a listener and starts a
 * load. The adapter is created and handed to the InsertLoadListener only when onADReceive fires.
 * Exposure, click and close events that come later reach that adapter through the adapterRef
 * field. Load errors and no fill go to reportLoadError, then onError. adapterRef is one field
 * shared by every listener this loader instance creates, so each onADReceive replaces the adapter
 * that all of them forward to.
 */
package app.ad.load.interstitial.galtedor;

import android.content.Context;

import com.galtedor.adsdk.interstitial.InterstitialAd;

import java.lang.ref.WeakReference;

import ad.request.AdRequest2;
import app.ad.insert.impl.InsertLoadListener;

/**
 * Loads a galtedor interstitial. The adapter is built only when the SDK signals receipt, and
 * later SDK events are forwarded to it.
 */
public class InterstitialAdLoader {

    /**
     * Held weakly, so the loader does not keep the adapter alive; before onADReceive has run, or
     * once the adapter is collected, forwarded events are silently dropped.
     */
    public WeakReference<InterstitialAdAdapter> adapterRef;

    public void loadInterstitialAd(Context context, AdRequest2 adRequest, InsertLoadListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context, adRequest.adContentItem.config.placeId);
        interstitialAd.setMute(true);
        interstitialAd.setADListener(new InterstitialAd.InterstitialAdListener() {
            @Override
            public void onADReceive() {
                InterstitialAdAdapter interstitial = new InterstitialAdAdapter(interstitialAd, adRequest);
                interstitial.setStyle(13);
                interstitial.setMaterial(4);
                interstitial.setBehavior(0);
                interstitial.setCp("galtedor");
                interstitial.setAdRequestId("");
                // eCPM is read from the SDK object at receipt time, when the load has completed.
                interstitial.setEcpm(interstitialAd.getEcpm());
                listener.reportAd(interstitial);
                listener.onAdLoad(interstitial);
                // The reference is stored only after reportAd and onAdLoad return, so an exposure,
                // click or close event delivered during those calls finds no adapter.
                adapterRef = new WeakReference<>(interstitial);
            }

            @Override
            public void onADError(int code) {
                listener.reportLoadError(code, "", adRequest);
                listener.onError(code, "", adRequest);
            }

            @Override
            public void onNoAD() {
                // No fill is reported with code 0 and an empty message; onADError passes the SDK
                // code to both calls instead.
                listener.reportLoadError(0, "", adRequest);
                listener.onError(0, "", adRequest);
            }

            @Override
            public void onADExposed() {
                if (adapterRef != null) {
                    InterstitialAdAdapter interstitial = adapterRef.get();
                    if (interstitial != null) {
                        interstitial.onAdExposed();
                    }
                }

            }

            @Override
            public void onADClicked() {
                if (adapterRef != null) {
                    InterstitialAdAdapter interstitial = adapterRef.get();
                    if (interstitial != null) {
                        interstitial.onAdClick();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                if (adapterRef != null) {
                    InterstitialAdAdapter interstitial = adapterRef.get();
                    if (interstitial != null) {
                        interstitial.onAdClose();
                    }
                }
            }
        });
        interstitialAd.onlyLoadAd();
    }
}
