package com.alimm.tanx.core;

// Stand-in for the Tanx (Alimama) ad SDK's init listener (com.alimm.tanx.core).
public interface TanxInitListener {
    void succ();

    void error(int code, String msg);
}
