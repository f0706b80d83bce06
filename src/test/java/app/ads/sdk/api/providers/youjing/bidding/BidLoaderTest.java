package app.ads.sdk.api.providers.youjing.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import ssp.standardpb.SSRtbBidding;

/** Youjing (protobuf SSRtbBidding) through the API networks' HTTP stack to this machine's exchange and back into BidLoader. */
@RunWith(RobolectricTestRunner.class)
public class BidLoaderTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = BackendServer.start(0);
        // Port 0 picks a free port; the property points the Youjing URL below at this server.
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // The property is process-wide, so it is cleared before the server stops.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    private BidLoader bid(String tagId, int floor) throws Exception {
        // The imp id repeats the request id; only the tag id and the floor vary between tests.
        SSRtbBidding.BidRequest request = SSRtbBidding.BidRequest.newBuilder()
                .setId("r1")
                .setVersion("1.6")
                .addImp(SSRtbBidding.BidRequest.Imp.newBuilder().setId("r1").setTagId(tagId).setBidFloor(floor)
                        .addAsset(SSRtbBidding.BidRequest.Imp.Asset.newBuilder().setId("1").setWidth(640).setHeight(320).build())
                        .build())
                .build();
        BidLoader loader = new BidLoader();
        // The post is asynchronous; the latch waits for either callback.
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(), "http://t.youjingnetwork.com/a/pb",
                new HashMap<>(), RequestBody.create(MediaType.parse("application/x-protobuf"), request.toByteArray()),
                new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        loader.parseBody(body);
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // An error also releases the latch, so the assertions on the empty loader
                        // fail rather than time out.
                        done.countDown();
                    }
                });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return loader;
    }

    @Test
    public void aTagGetsOneBidPricedFromItsFloor() throws Exception {
        BidLoader loader = bid("yj-slot-7", 250);
        assertFalse(loader.isEmpty());
        assertTrue(loader.hasMore());
        SSRtbBidding.BidResponse.Bid bid = loader.getList().get(0);
        // The local exchange bids one above the floor: a floor of 250 gives 251.
        assertEquals(251f, bid.getPrice(), 0f);
        assertEquals("Ad yj-slot-7", bid.getAdm().getTitle());
        // The height of 320 echoes the asset size in the request.
        assertEquals(320, bid.getAdm().getImage(0).getHeight());
        assertEquals(1, bid.getImpTrackersList().size());
    }

    @Test
    public void noTagIsNoBid() throws Exception {
        BidLoader loader = bid("", 250);
        // An empty tag gives no bid, so isEmpty and hasMore must agree.
        assertTrue(loader.isEmpty());
        assertFalse(loader.hasMore());
    }
}
