package com.evveza.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenvorio.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Relays connectivity broadcasts to registered observers; listens while at least one is registered.
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private static final List<NetChangeObserver> observers = new ArrayList<>();
    private static NetChangeReceiver receiver;

    public static synchronized void registerObserver(NetChangeObserver observer) {
        // Null and already registered observers are ignored, so each observer hears each change
        // once.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        // The system receiver is registered only for the first observer; later observers share it.
        if (receiver == null) {
            receiver = new NetChangeReceiver();
            Util.getContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterObserver(NetChangeObserver observer) {
        observers.remove(observer);
        // The receiver is unregistered once the last observer leaves, so the next registration
        // registers a new one.
        if (observers.isEmpty() && receiver != null) {
            Util.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        List<NetChangeObserver> copy;
        synchronized (NetChangeReceiver.class) {
            // The list is copied under the class lock, so observers can register or unregister
            // from their callbacks without changing the list being walked.
            copy = new ArrayList<>(observers);
        }
        // State and type are read once per broadcast, so every observer hears the same values.
        boolean connected = Util.Network.isConnected();
        Util.Network.NetworkType type = Util.Network.getNetworkType();
        for (NetChangeObserver o : copy) {
            if (connected) {
                o.onNetConnected(type);
            } else {
                o.onNetDisconnected();
            }
        }
    }
}
