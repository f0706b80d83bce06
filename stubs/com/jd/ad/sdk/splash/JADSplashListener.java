package com.jd.ad.sdk.splash;

import android.view.View;

// Stand-in for the JD (JADYun) ad SDK's splash listener (com.jd.ad.sdk).
public interface JADSplashListener {
    void onLoadSuccess();

    void onLoadFailure(int code, String msg);

    void onRenderSuccess(View view);

    void onRenderFailure(int code, String msg);

    void onExposure();

    void onClick();

    void onClose();
}
