package com.bririvan.sdk.callback;

/**
 * A channel's self-render feed load; a channel without that ad type cancels the load.
 */
public interface EmptyChannelCallback {
    void onCancel(String msg);
}
