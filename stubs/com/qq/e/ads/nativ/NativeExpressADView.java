// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.util.StandInAds;

import java.util.Map;

/** A template ad view: render fills it with the placeholder and answers onRenderSuccess; exposed when attached, clicked on the view, closed by its close button. */
public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private final Map<String, Object> extraInfo = StandInAds.extraInfo();
    private boolean destroyed;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
    }

    public void render() {
        FrameLayout view = StandInAds.placeholder(getContext());
        view.setOnClickListener(v -> listener.onADClicked(this));
        StandInAds.addClose(view, () -> listener.onADClosed(this));
        removeAllViews();
        addView(view);
        StandInAds.onAttached(this, () -> listener.onADExposure(this));
        StandInAds.MAIN.post(() -> listener.onRenderSuccess(this));
    }

    public int getECPM() {
        return StandInAds.ECPM;
    }

    public String getECPMLevel() {
        return String.valueOf(StandInAds.ECPM);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return !destroyed;
    }

    public void sendWinNotification(int price) {
        extraInfo.put("win_price", price);
    }

    public void sendLossNotification(Map<String, Object> params) {
        extraInfo.put("loss", params);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
