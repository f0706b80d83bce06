package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

// Stand-in for the vivo ad SDK's native ad listener (com.vivo.ad).
public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError adError);

    void onAdShow(NativeResponse response);

    void onClick(NativeResponse response);

    void onAdClose();
}
