package com.jd.ad.sdk.nativead;

import android.view.View;

// Stand-in for the JD (JADYun) ad SDK's native interaction listener (com.jd.ad.sdk).
public interface JADNativeInteractionListener {
    void onExposure();

    void onClick(View view);

    void onClose(View view);
}
