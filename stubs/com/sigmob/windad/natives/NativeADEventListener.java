package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;

// Stand-in for the Sigmob ad SDK's native ad event listener (com.sigmob.windad).
public interface NativeADEventListener {
    void onAdExposed();

    void onAdClicked();

    void onAdError(WindAdError error);

    void onAdDetailShow();

    void onAdDetailDismiss();
}
