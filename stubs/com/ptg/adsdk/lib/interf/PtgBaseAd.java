package com.ptg.adsdk.lib.interf;

// Stand-in for the PTG (Fanwei) ad SDK's members shared by its ads (com.ptg.adsdk.lib): material, price (the request
// carries none: 0).
public abstract class PtgBaseAd {
    protected final String slotId;
    private final NativeAdvertData data;
    protected boolean destroyed;

    protected PtgBaseAd(String slotId) {
        this.slotId = slotId;
        this.data = new NativeAdvertData(slotId);
    }

    public NativeAdvertData getAdvertData() {
        return data;
    }

    public double getEcpm() {
        return 0;
    }

    public void destroy() {
        destroyed = true;
    }
}
