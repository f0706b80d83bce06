package com.zenvorio.data.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zenvorio.common.Util;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.data.database.model.MovieEpisodeItem;

import app.history.dao.HistoryDao;
import app.history.dao.MovieEpisodeDao;

/** The app's database: watch history and per-episode play state. */
@Database(entities = {HistoryBean.class, MovieEpisodeItem.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public static final String NAME = "qingcheng.db";

    private static volatile AppDatabase instance;

    // Double-checked locking: volatile makes the built instance visible to every thread, and the
    // lock lets only one thread build it.
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Room.databaseBuilder finds AppDatabase_Impl by name. The application context
                    // lets the instance outlive any activity.
                    instance = Room.databaseBuilder(Util.getAppContext(), AppDatabase.class, NAME).build();
                }
            }
        }
        return instance;
    }

    public abstract HistoryDao getHistoryDao();

    public abstract MovieEpisodeDao getEpisodeDao();

    public HistoryDao historyDao() {
        return getHistoryDao();
    }

    public MovieEpisodeDao episodeDao() {
        return getEpisodeDao();
    }
}
