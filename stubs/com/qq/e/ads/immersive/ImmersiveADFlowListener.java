// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.immersive;

import com.qq.e.comm.util.AdError;

public interface ImmersiveADFlowListener {
    void onADLoaded();

    void onNoAD(AdError error);

    void onADPageShow();

    void onADExpose(String adId);

    void onADClick(String adId);

    void onADPageDestroy();
}
