package app.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.MovieItem;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import coroutine.task.flow.net.HostRewrite;

/** A drama's episode list opens with one cell per episode, and tapping one selects that episode. */
@RunWith(RobolectricTestRunner.class)
public class EpisodeSelectViewTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void episodeListOpensAndSwitches() throws Exception {
        AtomicReference<ArrayList<MovieItem>> episodes = new AtomicReference<>();
        MovieApi.fetchMovieInfoList(null, 1000).onSuccess(episodes::set);
        runUntil(() -> episodes.get() != null);
        assertNotNull(episodes.get());
        assertEquals(12, episodes.get().size());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        EpisodeSelectView picker = new EpisodeSelectView(activity);
        AtomicInteger selected = new AtomicInteger(-1);
        picker.show(root, selected::set);
        picker.loadEpisodes(episodes.get(), 1002);
        RecyclerView list = picker.findViewById(R.id.pop_recyclerview);
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12 && list.getChildCount() > 4);
        assertEquals(12, list.getAdapter().getItemCount());

        assertEquals("5", ((TextView) list.getChildAt(4).findViewById(R.id.text_num)).getText().toString());
        list.getChildAt(4).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(5, selected.get());
    }
}
