package app.ad.tgssp.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jd.tg.rmp.pubs.TgSsp;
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

/** JD TG (protobuf): the exchange's answer read by TgSspResponse; status 0 carries one ad, a request without a slot gets none. */
@RunWith(RobolectricTestRunner.class)
public class TgSspResponseTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        // Port 0 lets the system pick a free port; the property carries that address so the
        // exchange URL below reaches this server.
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // The property is process-wide, so it is cleared here to keep later tests from pointing at
        // a stopped server.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private TgSspResponse ask(String slotId) throws Exception {
        // Only the slot id varies between tests; an empty id is the no-slot case.
        byte[] request = TgSsp.Request.newBuilder()
                .yq(TgSsp.Request.Source.newBuilder().yt(slotId).yp("2").yv(640).yo(320).build())
                .build().toByteArray();
        TgSspResponse handler = new TgSspResponse();
        // The post is asynchronous; the latch makes ask() wait for either callback.
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(),
                "https://open-rmp.jd.com/open_api/2.0/rmp/device/res_pos_show", new HashMap<>(),
                RequestBody.create(MediaType.parse("application/octet-stream"), request),
                new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        handler.parseBody(body);
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error also releases the latch, so the handler comes back unparsed and
                        // the assertions report the failure instead of a timeout.
                        done.countDown();
                    }
                });
        // A false result means neither callback ran within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return handler;
    }

    @Test
    public void aSlotGetsOneAd() throws Exception {
        TgSspResponse handler = ask("jd-slot-9");
        assertTrue(handler.hasMore());
        // The local exchange builds the ad title from the slot id.
        assertEquals("Ad jd-slot-9", handler.getList().get(0).getTitle());
    }

    @Test
    public void noSlotIsNoAd() throws Exception {
        TgSspResponse handler = ask("");
        assertFalse(handler.hasMore());
        // With no ad, getList() is null rather than an empty list.
        assertNull(handler.getList());
    }
}
