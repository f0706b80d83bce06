package com.sigmob.windad;

// Stand-in for the Sigmob ad SDK's init listener (com.sigmob.windad).
public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String message);
}
