package com.bytedance.sdk.dp;

import android.content.Context;

/** Stand-in for the ByteDance short-drama SDK's toast hook: the SDK's messages go through it. */
public abstract class IDPToastController {
    public boolean onToast(Context context, String msg, DPToastType type) {
        return false;
    }
}
