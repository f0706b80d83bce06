package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

import standin.StandInAds;

// Stand-in for the vivo ad SDK's native ad loader (com.vivo.mobilead): answers with one plain native ad.
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (activity == null || params == null || StandInAds.isEmpty(params.getPositionId())) {
                listener.onNoAD(new AdError(402116, "position id is empty"));
                return;
            }
            listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), params.getFloorPrice(), listener)));
        });
    }
}
