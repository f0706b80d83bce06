// Stand-in for the Tencent GDT (YLH) ad SDK (com.qq.e), which cannot be had: no network, one plain ad per request.
package com.qq.e.ads;

import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.StandInAds;

import java.util.Map;

/** What every stand-in GDT ad object shares: its plain price, extra info and bidding notices. */
public abstract class StandInBiddingAD {
    protected final Map<String, Object> extraInfo = StandInAds.extraInfo();
    protected boolean loaded;
    protected boolean shown;
    protected boolean destroyed;
    protected DownloadConfirmListener downloadConfirmListener;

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
        return loaded && !shown && !destroyed;
    }

    public void sendWinNotification(int price) {
        extraInfo.put("win_price", price);
    }

    public void sendWinNotification(Map<String, Object> params) {
        extraInfo.put("win_price", params == null ? null : params.get("expectCostPrice"));
    }

    public void sendLossNotification(Map<String, Object> params) {
        extraInfo.put("loss", params);
    }

    public void setDownloadConfirmListener(DownloadConfirmListener listener) {
        downloadConfirmListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }
}
