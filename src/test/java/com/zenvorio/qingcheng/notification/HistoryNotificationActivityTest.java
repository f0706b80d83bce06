/*
 * Tests how the watch-history notification leads back into the app. The first two tests start
 * HistoryNotificationActivity directly with the same intent. They check where it forwards, which
 * depends on the "isMainHasStart" flag in LocalStorage. The third test seeds the history table,
 * leaves MainActivity with two back presses, and follows the posted notification's content intent
 * back to HistoryNotificationActivity. LocalStorage is shared state, so each of the first two
 * tests sets or removes the flag itself instead of relying on what an earlier test left.
 */
package com.zenvorio.qingcheng.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.zenvorio.data.database.AppDatabase;
import com.zenvorio.data.database.model.HistoryBean;
import com.zenvorio.qingcheng.MainActivity;
import com.zenvorio.qingcheng.TestBackend;

import com.zenvorio.qingcheng.main.multi.MultiVideoActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import app.config.bean.AppConfData;
import app.history.dao.HistoryDao;
import app.lib.cache.CacheManager;

import app.main.common.storage.LocalStorage;

/** Leaving the app posts the latest watched drama as a notification; the notification reaches the drama once the app has started, else the launcher with the drama handed on. */
@RunWith(RobolectricTestRunner.class)
public class HistoryNotificationActivityTest {

    /**
     * Builds the intent a notification tap carries: movie 3000, episode 3003, cp 1. The tests then
     * look for these same numbers on the next started intent.
     */
    private static Intent notification() {
        return new Intent(RuntimeEnvironment.getApplication(), HistoryNotificationActivity.class)
                .putExtra(HistoryNotificationActivity.EXTRA_MOVIE_ID, 3000)
                .putExtra(HistoryNotificationActivity.EXTRA_EPISODE_ID, 3003)
                .putExtra(HistoryNotificationActivity.EXTRA_CP, 1);
    }

    @Test
    public void opensTheDramaWhenTheAppRuns() {
        // With the flag set, the activity forwards straight to the player. The extras are renamed
        // on the way, so the player's intent is read with "movie_id" and "playId" rather than the
        // activity's own keys.
        LocalStorage.put("isMainHasStart", true);
        HistoryNotificationActivity activity = Robolectric.buildActivity(HistoryNotificationActivity.class, notification()).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MultiVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3000, next.getIntExtra("movie_id", 0));
        assertEquals(3003, next.getIntExtra("playId", 0));
        // The activity finishes itself after forwarding, so it stays on neither path.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goesThroughTheLauncherBeforeTheAppHasStarted() {
        // Removing the key, rather than writing false, covers a flag that was never stored.
        LocalStorage.remove("isMainHasStart");
        HistoryNotificationActivity activity = Robolectric.buildActivity(HistoryNotificationActivity.class, notification()).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // The launcher gets the activity's own EXTRA_MOVIE_ID key, so the drama id travels on
        // unchanged.
        assertEquals(3000, next.getIntExtra(HistoryNotificationActivity.EXTRA_MOVIE_ID, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingTheAppPostsTheLatestDramaAndItsTapOpensTheTrampoline() throws Exception {
        TestBackend.start();
        // The seeded row uses the same 3000, 3003 and cp 1 as notification(), so the tapped intent
        // can be checked against the same numbers.
        HistoryBean latest = new HistoryBean();
        latest.movieId = 3000;
        latest.current = 3003;
        latest.cpId = 1;
        latest.movieName = "神医归来";
        latest.lastTime = System.currentTimeMillis();
        // Room refuses the main thread, as the app's own calls run in tasks
        Executors.newSingleThreadExecutor().submit(() -> {
            HistoryDao dao = AppDatabase.getInstance().getHistoryDao();
            // Deleting every existing row first makes this insert the only history entry, and so
            // the latest, whatever earlier tests left.
            dao.delete(dao.getAll().toArray(new HistoryBean[0]));
            dao.insert(latest);
            // Returning a value makes the lambda a Callable. The get() below then blocks until the
            // insert is done and rethrows any DAO exception in this test.
            return null;
        }).get();

        // the server's menus, opening on the theater tab: back there is the two-press exit
        AppConfData conf = new Gson().fromJson(TestBackend.call("/app/config/getAppConf"), AppConfData.class);
        conf.getDefaultMenuCfg().setDefaultMenu(2);
        // The edited config goes into the cache before MainActivity is built, so the activity
        // starts from it.
        CacheManager.INSTANCE.put(AppConfData.class, conf);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press on the theater tab does not leave; only the second one does, which
        // isFinishing confirms.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(main.isFinishing());

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification may appear only after the back presses return, so the test polls until
        // the manager's shadow holds id 257.
        assertTrue(TestBackend.waitFor(() -> shadowOf(manager).getNotification(257) != null));
        Notification posted = shadowOf(manager).getNotification(257);
        // what the main screen opened before is left aside; the tap is the next start
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // Sending the PendingIntent records its start on the application shadow. That queue was
        // drained just before, so the next started activity is the tap.
        posted.contentIntent.send();
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HistoryNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(3000, tap.getIntExtra(HistoryNotificationActivity.EXTRA_MOVIE_ID, 0));
        assertEquals(3003, tap.getIntExtra(HistoryNotificationActivity.EXTRA_EPISODE_ID, 0));
    }
}
