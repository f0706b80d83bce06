/*
 * Requests one Sigmob interstitial per load call and turns the SDK's callbacks into calls on an
 * InsertLoadListener or on the current adapter. load builds the request, attaches a listener, sets
 * the bid floor and starts loading, then keeps the SDK ad in a weak reference. The success
 * callback reads the ad back from that reference and wraps it in an InterstitialAdAdapter, which
 * is also kept weakly. Click, close and show events go to whichever adapter adapterRef holds when
 * they arrive, so a second load on the same loader redirects them to the newer adapter.
 */
package app.ad.interstitial;

import android.text.TextUtils;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import ad.sdk.config.AdConfig2;
import ad.request.AdRequest2;
import app.ad.insert.impl.InsertLoadListener;
import app.config2.AdManager2;

public class InterstitialAdLoader {
    /**
     * Assigned at the end of load, after loadAd has been called; the success callback can only
     * build an adapter if this is set and its ad is still referenced.
     */
    public WeakReference<WindNewInterstitialAd> interstitialRef;
    /**
     * Set only on load success; while it is null or cleared, the click, close and show callbacks
     * do nothing.
     */
    public WeakReference<InterstitialAdAdapter> adapterRef;

    public void load(final AdRequest2 adRequest, final InsertLoadListener listener) {
        AdConfig2 config2 = adRequest.adContentItem.config;
        WindNewInterstitialAdRequest request = new WindNewInterstitialAdRequest(config2.placeId,
                "", new HashMap<String, String>());
        request.setEnableScreenLockDisPlayAd(false);
        request.setEnableKeepOn(true);

        final WindNewInterstitialAd ad = new WindNewInterstitialAd(request);
        WindNewInterstitialAdListener adListener = new WindNewInterstitialAdListener() {
            @Override
            public void onInterstitialAdClicked(String s) {
                if (getAdapter(InterstitialAdLoader.this) != null) {
                    getAdapter(InterstitialAdLoader.this).onAdClick();
                }
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                if (getAdapter(InterstitialAdLoader.this) != null) {
                    getAdapter(InterstitialAdLoader.this).onAdClose();
                }
            }

            @Override
            public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
                // The detailed message is built only in debug mode; the failure is always reported.
                if (AdManager2.getInstance().getPlatformConfig().isDebugEnabled() && windAdError != null) {
                    String error =  "onInterstitialAdLoadError msg: " + windAdError.getMessage() + " code: " + windAdError.getErrorCode() + " s: " + placementId;
                }
                // With no error object the code falls back to 0 and the message to the placement
                // id; both failure callbacks are invoked, in this order.
                int code = windAdError != null ? windAdError.getErrorCode() : 0;
                String msg = windAdError != null ? windAdError.getMessage() : placementId;
                listener.onAdFailed(code, msg, adRequest);
                listener.onError(code, msg, adRequest);
            }

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                WindNewInterstitialAd ad1 = interstitialRef != null ? interstitialRef.get() : null;
                // If the SDK ad is unset or has been collected, the load is reported as failed
                // with code 0 and the message "null obj" instead of producing an adapter.
                if (ad1 == null) {
                    listener.onAdFailed(0, "null obj", adRequest);
                    listener.onError(0, "null obj", adRequest);
                    return;
                }
                final InterstitialAdAdapter adAdapter = new InterstitialAdAdapter(ad1, adRequest);
                adAdapter.setStyle(13);
                adAdapter.setMaterial(4);
                adAdapter.setBehavior(0);

                // The SDK price string is parsed as an integer: "150" gives 150, an empty string
                // keeps 0, and a non-integer such as "12.5" is logged and also leaves 0.
                int ecpm = 0;
                try {
                    if (!TextUtils.isEmpty(ad1.getEcpm())) {
                        ecpm = Integer.parseInt(ad1.getEcpm());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adAdapter.setEcpm(ecpm);
                adAdapter.setCp("sigmobsdk");
                adAdapter.setAdRequestId("");
                // Stored before the listener is told, so click, close and show events raised later
                // can reach this adapter.
                adapterRef = new WeakReference<>(adAdapter);
                listener.onAdSuccess(adAdapter);
                listener.onAdLoad(adAdapter);
            }

            @Override
            public void onInterstitialAdPreLoadSuccess(String s) {

            }

            @Override
            public void onInterstitialAdPreLoadFail(String placementId) {
                // Preload failure reaches the listener's failure callbacks,
                // as onInterstitialAdLoadError does.
                listener.onAdFailed(0, placementId, adRequest);
                listener.onError(0, placementId, adRequest);
            }

            @Override
            public void onInterstitialAdShow(String s) {
                if (getAdapter(InterstitialAdLoader.this) != null) {
                    getAdapter(InterstitialAdLoader.this).onAdExposed();
                }
            }

            @Override
            public void onInterstitialAdShowError(WindAdError windAdError, String s) {

            }
        };
        ad.setWindNewInterstitialAdListener(adListener);
        // The configured ecpmLevel becomes the SDK bid floor before loading starts.
        ad.setBidFloor(adRequest.adContentItem.config.ecpmLevel);
        ad.loadAd();

        interstitialRef = new WeakReference<>(ad);
    }

    private InterstitialAdAdapter currentAdapter() {
        return adapterRef != null ? adapterRef.get() : null;
    }

    /**
     * Used by the anonymous listener; it reads the weak reference on each call, so it can return
     * null.
     */
    public static InterstitialAdAdapter getAdapter(InterstitialAdLoader loader) {
        return loader.currentAdapter();
    }
}
