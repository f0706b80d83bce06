package com.tanx.exposer.achieve;

// Stand-in for the Tanx exposure SDK's monitor kinds (com.tanx.exposer).
public enum AdMonitorType {
    CLICK, EXPOSE, INTERACT, INTERACT_DEDUPLICATION
}
