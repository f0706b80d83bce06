package com.ptg.adsdk.lib.interf;

// Stand-in for the PTG (Fanwei) ad SDK's self-played video of a feed ad (com.ptg.adsdk.lib); the stand-in ads have none.
public interface PtgCustomizeVideo {
    String getCoverUrl();
}
