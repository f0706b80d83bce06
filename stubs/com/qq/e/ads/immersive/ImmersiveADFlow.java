// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.immersive;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.StandInBiddingAD;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

/** Immersive flow: preload answers onADLoaded or onNoAD; show covers the activity as its ad page, its close button ends the page. */
public class ImmersiveADFlow extends StandInBiddingAD {
    private final Context context;
    private final String posId;
    private final ImmersiveADFlowListener listener;
    private VideoOption videoOption;

    public ImmersiveADFlow(Context context, String posId, ImmersiveADFlowListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /** With a server bidding token; the stand-in has no server, so the token is not used. */
    public ImmersiveADFlow(Context context, String posId, ImmersiveADFlowListener listener, String token) {
        this(context, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void preloadImmersiveADFlow() {
        AdError error = StandInAds.checkLoad(posId);
        StandInAds.MAIN.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            listener.onADLoaded();
        });
    }

    public void showImmersiveADFlow() {
        if (!isValid() || !(context instanceof Activity)) return;
        shown = true;
        String adId = String.valueOf(extraInfo.get("request_id"));
        StandInAds.overlay((Activity) context, () -> listener.onADClick(adId), listener::onADPageDestroy);
        listener.onADPageShow();
        listener.onADExpose(adId);
    }
}
