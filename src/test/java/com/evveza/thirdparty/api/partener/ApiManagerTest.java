package com.evveza.thirdparty.api.partener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import ad.config.AdConfig2;
import ad.config.AdManager2;
import ad.config.callback.AdRequest2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import backend.BackendServer;
import coroutine.task.flow.net.HostRewrite;

/** A feed load through ApiManager's loader for a content provider, answered by this machine's exchange. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        AdManager2.init(RuntimeEnvironment.getApplication(), RuntimeEnvironment.getApplication(),
                new AdConfig2.AdConfigBuilder().withAppId("app1").build());
    }

    @After
    public void stop() {
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private List<FeedAd> load(String cp, String placeId) throws Exception {
        AdRequest2 slot = new AdRequest2();
        slot.contentProvider = cp;
        slot.appId = "app1";
        slot.placeId = placeId;
        slot.reqCount = 1;
        slot.width = 640;
        slot.height = 320;
        ApiManager manager = new ApiManager();
        assertTrue(manager.hasApi(cp));
        AtomicReference<List<FeedAd>> ads = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        manager.getApi(slot).loadList(RuntimeEnvironment.getApplication(), slot, new FeedAdLoadListener() {
            @Override
            public void onAdLoad(List<FeedAd> feedAds) {
                ads.set(feedAds);
            }

            @Override
            public void onError(int code, String message) {
                error.set(code + " " + message);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (ads.get() == null && error.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(null, error.get());
        assertNotNull(ads.get());
        return ads.get();
    }

    @Test
    public void lenovoPositionGetsOneAd() throws Exception {
        List<FeedAd> ads = load("lx", "lx-pos-5");
        assertEquals(1, ads.size());
        assertEquals("Ad lx-pos-5", ads.get(0).getTitle());
    }

    @Test
    public void heytapPositionGetsOneAd() throws Exception {
        List<FeedAd> ads = load("oppoapi", "op-pos-9");
        assertEquals(1, ads.size());
        assertEquals("Ad op-pos-9", ads.get(0).getTitle());
    }
}
package com.evveza.thirdparty.api.partener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.AdManager2;
import ad.config.callback.AdRequest2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.mediation.core.AdRuntime;
import backend.BackendServer;
import coroutine.task.flow.net.HostRewrite;

/**
 * An API slot reaches its partner through ApiManager: the partner's own request goes to this
 * machine's exchange, its answer comes back as one feed ad; a no-bid answer reaches the listener's
 * error so the waterfall moves on. One partner per protocol family: BX (JSON OpenRTB-like),
 * Youjing (protobuf), iFlytek (plain JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private static final class Result implements FeedAdLoadListener {
        final List<FeedAd> ads = new ArrayList<>();
        int code;
        boolean done;

        @Override
        public void onAdLoad(List<FeedAd> feedAds) {
            ads.addAll(feedAds);
            done = true;
        }

        @Override
        public void onError(int code, String message) {
            this.code = code;
            done = true;
        }
    }

    @Test
    public void bxSlotGetsOneFeedAdFromItsOwnJson() throws Exception {
        Result result = load("bx", "bx-feed-1");
        assertEquals(1, result.ads.size());
        assertEquals("Ad bx-feed-1", result.ads.get(0).getTitle());
    }

    @Test
    public void youjingSlotGetsOneFeedAdFromProtobuf() throws Exception {
        Result result = load("yj", "yj-feed-1");
        assertEquals(1, result.ads.size());
        assertEquals("Ad yj-feed-1", result.ads.get(0).getTitle());
    }

    @Test
    public void iflytekNoBidIsAnError() throws Exception {
        Result result = load("kdxf", "");
        assertTrue(result.ads.isEmpty());
        assertNotNull(result);
        assertTrue(result.code != 0);
    }
}
