package com.zenvorio.qingcheng.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.notification.HistoryNotifier;

/**
 * Receives the close button of the watch-history notification and removes the notification.
 */
public class HistoryNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant is compared first, so a null action is ignored like any other action.
        if (HistoryNotifier.CLOSE_ACTION.equals(intent.getAction())) {
            HistoryNotifier.getInstance(context).cancelNotification();
        }
    }
}
