package com.zenvorio.data.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.history.dao.HistoryDao;
import app.history.dao.HistoryDaoImpl;
import app.history.dao.MovieEpisodeDao;
import app.history.dao.MovieEpisodeDaoImpl;

/**
 * What Room's annotation processor would generate for AppDatabase (the build runs none): the
 * schema of movie_history and movie_episode, and the DAO implementations.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private volatile HistoryDao historyDao;
    private volatile MovieEpisodeDao episodeDao;

    @NonNull
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Version 1 must match the version in @Database. Room stores the hash string when the
        // database is created and compares it on open, so it must stay the same for existing
        // databases to open.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                // Column names and types must match the entity fields' mapping. There is one row
                // per movie_id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `movie_history` (`movie_id` INTEGER NOT NULL, `cp_id` INTEGER NOT NULL, `current` INTEGER NOT NULL, `image` TEXT, `movie_name` TEXT, `is_selected` INTEGER NOT NULL, `third_id` INTEGER NOT NULL, `offset` INTEGER NOT NULL, `complete_all` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, PRIMARY KEY(`movie_id`))");
                // There is one row per (movie_id, episode_id) pair.
                db.execSQL("CREATE TABLE IF NOT EXISTS `movie_episode` (`play_offset` INTEGER NOT NULL, `max_play_offset` INTEGER NOT NULL, `like_num` INTEGER NOT NULL, `is_like` INTEGER NOT NULL, `url` TEXT, `name` TEXT, `episode_id` INTEGER NOT NULL, `total_duration` INTEGER NOT NULL, `movie_id` INTEGER NOT NULL, `trace` TEXT, `custom_data1` TEXT, `custom_data2` TEXT, `custom_data3` TEXT, PRIMARY KEY(`movie_id`, `episode_id`))");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `movie_history`");
                db.execSQL("DROP TABLE IF EXISTS `movie_episode`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Runs on every open: Room's database field and the invalidation tracker are set
                // up here before any DAO query runs.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @NonNull
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "qingcheng_app_database_v1", "qingcheng_app_database_v1");
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(callback).build();
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker watches only the tables named here. A new table belongs here, in
        // createAllTables, in dropAllTables and in clearAllTables.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "movie_history", "movie_episode");
    }

    @Override
    public void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // Both deletes commit together. Without setTransactionSuccessful, endTransaction rolls
            // them back.
            db.execSQL("DELETE FROM `movie_history`");
            db.execSQL("DELETE FROM `movie_episode`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Writes the write-ahead log back into the database file. It runs even when the
            // transaction failed.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
        }
    }

    @NonNull
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        // Neither DAO uses type converters.
        map.put(HistoryDao.class, Collections.emptyList());
        map.put(MovieEpisodeDao.class, Collections.emptyList());
        return map;
    }

    @NonNull
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    @NonNull
    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public HistoryDao getHistoryDao() {
        // One DAO per database instance, built on first use. volatile and the lock keep a second
        // one from being built.
        if (historyDao == null) {
            synchronized (this) {
                if (historyDao == null) {
                    historyDao = new HistoryDaoImpl(this);
                }
            }
        }
        return historyDao;
    }

    @Override
    public MovieEpisodeDao getEpisodeDao() {
        if (episodeDao == null) {
            synchronized (this) {
                if (episodeDao == null) {
                    episodeDao = new MovieEpisodeDaoImpl(this);
                }
            }
        }
        return episodeDao;
    }
}
