package com.beizi.fusion;

import android.content.Context;

import standin.StandInAds;

// Stand-in for the Beizi (fusion) ad SDK's self-render loader (com.beizi.fusion): answers with one plain ad.
public class NativeUnifiedAd {
    private final Context context;
    private final String posId;
    private final NativeUnifiedAdListener listener;
    private boolean loaded;
    private boolean hideAdLogo;

    public NativeUnifiedAd(Context context, String posId, NativeUnifiedAdListener listener, long timeout, int count) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void setHideAdLogo(boolean hide) {
        hideAdLogo = hide;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (!BeiZis.isInit()) listener.onAdFailed(-1001);
            else if (context == null || StandInAds.isEmpty(posId)) listener.onAdFailed(-1002);
            else {
                loaded = true;
                listener.onAdLoaded(new NativeUnifiedAdResponse(context, posId, listener));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void resume() {
    }

    public void destroy() {
        loaded = false;
    }
}
