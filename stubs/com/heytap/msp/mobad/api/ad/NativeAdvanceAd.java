package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.StandInNativeData;

import java.util.Collections;

import standin.StandInAds;

// Stand-in for the OPPO (heytap MSP) ad SDK's native ad loader (com.heytap.msp.mobad.api): one plain native ad.
public class NativeAdvanceAd {
    private final Context context;
    private final String posId;
    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        StandInAds.post(() -> {
            if (listener == null) return;
            if (context == null || StandInAds.isEmpty(posId)) {
                listener.onAdFailed(10003, "posId is empty");
                return;
            }
            listener.onAdSuccess(Collections.<INativeAdvanceData>singletonList(new StandInNativeData(posId)));
        });
    }

    public void destroyAd() {
    }
}
