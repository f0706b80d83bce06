package com.sigmob.windad;

// Stand-in for the Sigmob ad SDK's start listener (com.sigmob.windad).
public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String message);
}
