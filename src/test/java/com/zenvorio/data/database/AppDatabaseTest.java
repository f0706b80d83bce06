package com.zenvorio.data.database;

import static org.junit.Assert.assertEquals;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.history.dao.HistoryDao;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private static HistoryBean history(int movieId, int current, long lastTime) {
        HistoryBean bean = new HistoryBean();
        bean.movieId = movieId;
        bean.current = current;
        bean.lastTime = lastTime;
        bean.movieName = "movie " + movieId;
        return bean;
    }

    @Test
    public void historyKeepsOneRowPerMovieNewestFirst() throws Exception {
        // Room refuses the main thread, as the app's own calls run in tasks.
        List<Object> out = Executors.newSingleThreadExecutor().submit(() -> {
            // the database outlives a test (the app's singleton): start from empty tables
            AppDatabase.getInstance().clearAllTables();
            // Two of the three inserts are for movie 1. The later one (current 5, time 300)
            // replaces the first.
            HistoryDao dao = AppDatabase.getInstance().getHistoryDao();
            dao.insert(history(1, 2, 100L));
            dao.insert(history(2, 1, 200L));
            dao.insert(history(1, 5, 300L));
            List<Object> r = new ArrayList<>();
            // The latest row is movie 1 with current 5 and lastTime 300.
            r.add(dao.getLastHistory().getMovieId());
            r.add(dao.getLastHistory().getCurrent());
            List<Integer> ids = new ArrayList<>();
            // Newest first: movie 1 (300) before movie 2 (200), one row each.
            for (HistoryBean b : dao.queryPage(10, 0)) {
                ids.add(b.getMovieId());
            }
            r.add(ids);
            // Deleting movie 2 leaves only movie 1.
            dao.deleteByIds(new ArrayList<>(Arrays.asList(2)));
            r.add(dao.queryPage(10, 0).size());
            return r;
        }).get();

        // get() rethrows a failure from the task, so a failing DAO call fails the test.
        assertEquals(1, out.get(0));
        assertEquals(5, out.get(1));
        assertEquals(Arrays.asList(1, 2), out.get(2));
        assertEquals(1, out.get(3));
    }
}
