package com.qumeng.advlib.core;

// Stand-in for the Qumeng ad SDK's ad request (com.qumeng.advlib).
public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
