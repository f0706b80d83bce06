package com.bririvan.sdk.callback;

/**
 * Marker interface with no methods.
 */
public interface EmptyChannelCallback {
}
