package com.zenvorio.qingcheng;

import android.app.Application;

import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;

import app.bi.BiReporter;
import app.core.ActivityLifecycleTracker;

/**
 * The app's process entry: gives the common helpers their context, opens the database, and starts
 * the activity tracking and the play-time reports.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Util.init(this);
        AppDatabase.getInstance();
        ActivityLifecycleTracker.register(this);
        BiReporter.startPeriodicFlush();
    }
}
