package com.sigmob.windad;

import android.content.Context;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's entry point WindAds (com.sigmob.windad): init/start answer through their listeners.
public class WindAds {
    private static final WindAds INSTANCE = new WindAds();
    private WindAdOptions options;
    private boolean personalized;
    private boolean started;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalized = on;
    }

    public boolean init(Context context, WindAdOptions options, OnInitializationListener listener) {
        boolean ok = context != null && options != null && !StandInAds.isEmpty(options.getAppId());
        if (ok) {
            this.options = options;
            StandInAds.trackActivities(context);
        }
        if (listener != null) {
            StandInAds.post(() -> {
                if (ok) listener.onInitializationSuccess();
                else listener.onInitializationFail("appId is empty");
            });
        }
        return ok;
    }

    public void start(OnStartListener listener) {
        started = options != null;
        if (listener != null) {
            StandInAds.post(() -> {
                if (started) listener.onStartSuccess();
                else listener.onStartFail("sdk not init");
            });
        }
    }

    public boolean isStarted() {
        return started;
    }
}
