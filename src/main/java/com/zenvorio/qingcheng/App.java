package com.zenvorio.qingcheng;

import android.app.Application;

import com.zenvorio.common.Util;
import com.zenvorio.data.database.AppDatabase;

/**
 * The app's process entry: gives the common helpers their context and opens the database.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Util.init(this);
        AppDatabase.getInstance();
    }
}
