package com.zenvorio.qingcheng;

import android.app.Application;

import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;

import ad.sdk.AdSdk;
import app.bi.BiReporter;
import app.core.ActivityLifecycleTracker;

/**
 * The app's process entry: gives the common helpers their context, opens the database, and starts
 * the activity tracking (the app's and the ad layer's) and the play-time reports.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first, so later code that reads the context through Util has it.
        Util.init(this);
        // Called only to open the database at start; the returned instance is not kept.
        AppDatabase.getInstance();
        ActivityLifecycleTracker.register(this);
        // the ad layer follows the activities from the start (the splash ad, the pops on the main screen)
        AdSdk.startLifecycleTracker(this);
        BiReporter.startPeriodicFlush();
    }
}
