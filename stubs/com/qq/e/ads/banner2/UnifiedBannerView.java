// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandInAds;

import java.util.Map;

/** Banner: the view itself; loadAD fills it with the placeholder and answers onADReceive or onNoAD; exposed when attached, clicked on the view, closed by its close button. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> extraInfo = StandInAds.extraInfo();
    private boolean loaded;
    private boolean destroyed;
    private int refresh;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Kept but never read: this stub never refreshes the banner, unlike GDT, which reloads it
     * every given number of seconds.
     */
    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        AdError error = StandInAds.checkLoad(posId);
        StandInAds.MAIN.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            loaded = true;
            FrameLayout view = StandInAds.placeholder(getContext());
            view.setOnClickListener(v -> listener.onADClicked());
            StandInAds.addClose(view, () -> {
                removeAllViews();
                listener.onADClosed();
            });
            removeAllViews();
            addView(view);
            StandInAds.onAttached(this, listener::onADExposure);
            listener.onADReceive();
        });
    }

    public int getECPM() {
        return loaded ? StandInAds.ECPM : -1;
    }

    public String getECPMLevel() {
        return loaded ? String.valueOf(StandInAds.ECPM) : "";
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public boolean isValid() {
        return loaded && !destroyed;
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
