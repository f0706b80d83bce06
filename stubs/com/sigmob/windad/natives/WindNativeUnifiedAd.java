package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Sigmob ad SDK's native loader (com.sigmob.windad): answers with plain native ads.
public class WindNativeUnifiedAd extends WindBaseAd {
    private final WindNativeAdRequest request;
    private WindNativeAdLoadListener listener;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        this.request = request;
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        StandInAds.post(() -> {
            if (listener == null) return;
            WindAdError error = request == null ? WindAdError.ERROR_SIGMOB_PLACEMENTID_EMPTY : request.check();
            String pid = request == null ? null : request.getPlacementId();
            if (error != null) {
                listener.onAdError(error, pid);
                return;
            }
            List<WindNativeAdData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) list.add(new WindNativeAdData(pid, getEcpm()));
            listener.onAdLoad(list, pid);
        });
    }

    public void destroy() {
        listener = null;
    }

    /** The native load result. */
    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> list, String placementId);

        void onAdError(WindAdError error, String placementId);
    }
}
