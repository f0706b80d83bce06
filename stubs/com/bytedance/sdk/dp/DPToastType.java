package com.bytedance.sdk.dp;

/** Stand-in for the ByteDance short-drama SDK's toast kinds. */
public enum DPToastType {
    NORMAL
}
