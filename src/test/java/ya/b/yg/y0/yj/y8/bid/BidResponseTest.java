package ya.b.yg.y0.yj.y8.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.net.HttpClient;
import backend.BackendServer;
import backend.ExchangeHandlers;
import coroutine.task.flow.net.HostRewrite;

/** The BX exchange (OpenRTB-like JSON) through the API networks' HTTP stack; its win notice as a plain GET. */
@RunWith(RobolectricTestRunner.class)
public class BidResponseTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 picks a free port, and the property below points requests there.
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // TRACKED is static and shared across tests; it is cleared so index 0 is this test's win
        // notice.
        ExchangeHandlers.TRACKED.clear();
    }

    @After
    public void stop() {
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private static String call(boolean post, String url, String json) throws Exception {
        // onError leaves "error" in place, so a failed call shows as that string.
        AtomicReference<String> got = new AtomicReference<>("error");
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.ResponseListener listener = new HttpClient.ResponseListener() {
            @Override
            public void onSuccess(ResponseBody body) {
                try {
                    got.set(body.string());
                } catch (Exception e) {
                    got.set("error");
                }
                done.countDown();
            }

            @Override
            public void onError(int code, String msg) {
                done.countDown();
            }
        };
        if (post) {
            // The JSON body is sent as application/json; the ad-server host is rewritten to the
            // local server.
            HttpClient.getInstance().post(RuntimeEnvironment.getApplication(), url, new HashMap<>(),
                    RequestBody.create(MediaType.parse("application/json"), json), listener);
        } else {
            HttpClient.getInstance().get(RuntimeEnvironment.getApplication(), url, new HashMap<>(), listener);
        }
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return got.get();
    }

    @Test
    public void aTaggedImpressionGetsOneNativeAdOverItsFloor() throws Exception {
        String body = call(true, "http://ad-server.example/api",
                "{\"id\":\"q1\",\"imp\":[{\"id\":\"i1\",\"tagid\":\"bx9\",\"bidfloor\":500,\"w\":640,\"h\":360}]}");
        BidResponse response = new Gson().fromJson(body, BidResponse.class);
        assertEquals("q1", response.requestId);
        BidResponse.SeatBid.Bid bid = response.seatBids.get(0).bids.get(0);
        // The bid is one over the floor: 500 + 1 = 501.
        assertEquals(501, bid.price);
        assertEquals("Ad bx9", bid.nativeAd.title);
        // The image width comes from the impression's w of 640.
        assertEquals(Integer.valueOf(640), bid.nativeAd.images.get(0).width);

        // The win notice is a plain GET whose answer body is empty.
        assertEquals("", call(false, bid.noticeUrl, null));
        // The notice is recorded by its path tail and the slot's tag.
        assertEquals("win?slot=bx9", ExchangeHandlers.TRACKED.get(0));
    }

    @Test
    public void anImpressionWithoutTagGetsNoSeat() throws Exception {
        String body = call(true, "http://ad-server.example/api", "{\"id\":\"q2\",\"imp\":[{\"id\":\"i1\",\"bidfloor\":500}]}");
        // An impression without a tagid gets an empty seat list, not null.
        assertTrue(new Gson().fromJson(body, BidResponse.class).seatBids.isEmpty());
    }
}
