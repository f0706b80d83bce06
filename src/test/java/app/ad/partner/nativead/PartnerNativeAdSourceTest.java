package app.ad.partner.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.ad.net.HttpClient;
import backend.BackendServer;
import coroutine.task.flow.net.HostRewrite;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/** 360 (JSON): the exchange's answer read by the partner's handler, which keeps the first ad of the first group. */
@RunWith(RobolectricTestRunner.class)
public class PartnerNativeAdSourceTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 binds any free port; the rewrite points requests at it.
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // Cleared so later tests reach hosts without the rewrite.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private PartnerNativeAdSource ask(String requestId) throws Exception {
        // The answer follows this body: bidfloor 150 gives price 151, and height 320 comes back in
        // the image.
        String body = "{\"requestId\":\"" + requestId + "\",\"imps\":[{\"width\":640,\"height\":320,\"bidfloor\":150}]}";
        PartnerNativeAdSource handler = new PartnerNativeAdSource();
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(), "http://api.union.qihuapi.com/adGet",
                new HashMap<>(), RequestBody.create(MediaType.parse("application/json"), body),
                new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        handler.parseBody(response);
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error also releases the latch, so a failed post ends the wait and
                        // fails on the result.
                        done.countDown();
                    }
                });
        // A 10 s bound keeps a lost callback from hanging the run.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return handler;
    }

    @Test
    public void theSlotInTheRequestIdGetsOneAd() throws Exception {
        // app id 00042, slot 0000777, then the time
        PartnerNativeAdSource handler = ask("000420000777" + 1700000000000L);
        assertTrue(handler.hasMore());
        AdResponse2.AdItem ad = handler.getList().get(0);
        assertEquals("Ad 777", ad.title);
        // One above the floor: 150 + 1.
        assertEquals(151.0, ad.price, 0.0);
        assertEquals(320.0, ad.images.get(0).height, 0.0);
    }

    @Test
    public void noSlotIsNoBid() throws Exception {
        PartnerNativeAdSource handler = ask("");
        // An id with no slot gets no bid: nothing more, and the list stays null.
        assertFalse(handler.hasMore());
        assertNull(handler.getList());
    }
}
