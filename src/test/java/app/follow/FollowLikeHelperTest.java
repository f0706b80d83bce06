package app.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.zenvorio.qingcheng.main.tt.bean.TTLikeInfoBean;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HostRewrite;

/** A like given to a partner drama's episode is what the player reads back for that episode. */
@RunWith(RobolectricTestRunner.class)
public class FollowLikeHelperTest {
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

    private static <T> T await(Task<T> task) throws InterruptedException {
        AtomicReference<T> got = new AtomicReference<>();
        task.onSuccess(got::set);
        long end = System.currentTimeMillis() + 5000;
        while (got.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return got.get();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void likedPartnerEpisodeReadsBackAsLiked() throws Exception {
        // partner drama 1001 is movie 9000; its third episode is 9003
        assertEquals(2, ((TTLikeInfoBean) await(FollowLikeHelper.fetchLikeInfo(null, 1001, 3))).getData().getIsLike());
        assertNotNull(await(FollowLikeHelper.like(null, 9000, 9003)));
        TTLikeInfoBean info = (TTLikeInfoBean) await(FollowLikeHelper.fetchLikeInfo(null, 1001, 3));
        assertEquals(1, info.getData().getIsLike());
        assertEquals(9003, info.getData().getEpisodeId());
        assertEquals(2, ((TTLikeInfoBean) await(FollowLikeHelper.fetchLikeInfo(null, 1001, 2))).getData().getIsLike());
    }
}
