package com.bririvan.sdk.common.interfaces;

// Stand-in for the Domob ad SDK's configuration view (com.bririvan.sdk public API).
public interface ConfigInterface {
    String getSdkVersion();
}
