package com.evveza.common.net;

import com.zenvorio.common.Util;

/**
 * Told when the device gains or loses its network connection.
 */
public interface NetChangeObserver {
    /**
     * Called for every connectivity broadcast that finds the device connected, with the network
     * type read at that moment.
     */
    void onNetConnected(Util.Network.NetworkType networkType);

    void onNetDisconnected();
}
