package com.tanx.exposer.achieve;

// Stand-in for the Tanx exposure SDK's commit results (com.tanx.exposer).
public enum AdMonitorCommitResult {
    COMMITED, PARAMS_ERROR, INTERNAL_ERROR
}
