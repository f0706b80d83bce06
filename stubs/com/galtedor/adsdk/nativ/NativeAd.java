package com.galtedor.adsdk.nativ;

import android.content.Context;

import com.galtedor.adsdk.GaltedorSDK;

import java.util.ArrayList;
import java.util.List;

import standin.StandInAds;

// Stand-in for the Galtedor ("Mh") ad SDK's native loader (com.galtedor.adsdk) public API.
public class NativeAd {
    private final Context context;
    private final String posId;
    private final int count;
    private final NativeAdListener listener;
    private boolean mute;

    public NativeAd(Context context, String posId, int width, int height, int count, NativeAdListener listener) {
        this.context = context;
        this.posId = posId;
        this.count = count;
        this.listener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            int error = GaltedorSDK.check(context, posId);
            if (error != 0) {
                listener.onADError(error);
                return;
            }
            List<NativeAdData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(1, count); i++) list.add(new NativeAdData(posId));
            listener.onADLoaded(list);
        });
    }

    /** The native load result. */
    public interface NativeAdListener {
        void onADLoaded(List<NativeAdData> list);

        void onNoAD();

        void onADError(int code);
    }
}
