/*
 * Starts a local exchange on a free port and points the HTTP client's host rewrite at it. Protobuf
 * RTB requests then go through HttpClient into RtbResponseParser. One test skips the network and
 * feeds the parser hand-built bytes. Every test gets a fresh server, and the rewrite property is
 * cleared after each.
 */
package app.ad.rtb.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.evveza.ad.MeituanRTB;
import com.google.protobuf.CodedOutputStream;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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
import coroutine.task.flow.net.HostRewrite;

/** Meituan RTB (protobuf) through the API networks' HTTP stack to this machine's exchange and back into the parser. */
@RunWith(RobolectricTestRunner.class)
public class RtbResponseParserTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system choose a free port, read back from the server's address below.
        server = BackendServer.start(0);
        // The rewrite property sends requests meant for the real host to the local server instead.
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        // Cleared so that later tests do not keep using this run's port after the server stops.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    /**
     * Posts a request with one CPM slot for the given id and floor, and returns the parser after a
     * callback has run. The 720 screen width set here is the image width asserted later.
     */
    private RtbResponseParser bid(String slotId, int floor) throws Exception {
        MeituanRTB.RtbRequest request = MeituanRTB.RtbRequest.newBuilder()
                .setRequestId("r1")
                .setDevice(MeituanRTB.Device.newBuilder()
                        .setScreenSize(MeituanRTB.Size.newBuilder().setWidth(720).setHeight(1280).build())
                        .build())
                .addAdSlot(MeituanRTB.AdSlot.newBuilder().setSlotId(slotId).setBidFloor(floor)
                        .setPriceType(MeituanRTB.PriceType.CPM_PRICE).build())
                .build();
        RtbResponseParser parser = new RtbResponseParser();
        // Both callbacks count down, so an HTTP error also ends the wait. The parser is then left
        // as constructed, and the asserts that follow fail.
        CountDownLatch done = new CountDownLatch(1);
        HttpClient.getInstance().post(RuntimeEnvironment.getApplication(),
                "https://gatewaydsp.meituan.com/examplemedia", new HashMap<>(),
                RequestBody.create(MediaType.parse("application/x-protobuf"), request.toByteArray()),
                new HttpClient.ResponseListener() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        parser.parseBody(body);
                        done.countDown();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        done.countDown();
                    }
                });
        // Fails the test if neither callback ran within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return parser;
    }

    @Test
    public void aSlotGetsOneAdPricedFromItsFloor() throws Exception {
        // With floor 300, the bid coming back is expected to be 301.
        RtbResponseParser parser = bid("1201", 300);
        assertFalse(parser.isEmpty());
        assertTrue(parser.hasMore());
        MeituanRTB.Ad ad = parser.getList().get(0);
        assertEquals("Ad 1201", ad.getTitle());
        assertEquals(301, ad.getBidPrice());
        assertEquals(720, ad.getImageSize().getWidth());
        assertEquals(MeituanRTB.PromotionType.WEB, ad.getPromotionTypes(0));
        assertEquals(1, ad.getWinNoticeUrlsList().size());
    }

    @Test
    public void packedPromotionTypesAreRead() throws Exception {
        // proto3 writes repeated enums packed: Ad {1 title, 8 [WEB, DEEPLINK]} in Bid {1} in RtbResponse {2}.
        ByteArrayOutputStream ad = new ByteArrayOutputStream();
        // The Ad is built by hand so that field 8 arrives as one length-delimited field, the
        // packed form, rather than one varint per value.
        CodedOutputStream out = CodedOutputStream.newInstance(ad);
        out.writeString(1, "Ad 1201");
        // writeByteArray emits tag 8 with wire type 2, then length 2, then the two raw bytes as
        // the packed payload.
        out.writeByteArray(8, new byte[]{1, 3});
        out.flush();
        byte[] bid = nest(1, ad.toByteArray());
        RtbResponseParser parser = new RtbResponseParser();
        // The Bid is wrapped as field 2 of the response, and the bytes reach the parser directly
        // with no HTTP.
        parser.parseBody(ResponseBody.create(nest(2, bid), MediaType.parse("application/x-protobuf")));
        assertFalse(parser.isEmpty());
        MeituanRTB.Ad parsed = parser.getList().get(0);
        assertEquals("Ad 1201", parsed.getTitle());
        assertEquals(2, parsed.getPromotionTypesCount());
        assertEquals(MeituanRTB.PromotionType.DEEPLINK, parsed.getPromotionTypes(1));
    }

    /**
     * Returns message as the only field, numbered field and length-delimited, of an otherwise
     * empty message.
     */
    private static byte[] nest(int field, byte[] message) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeByteArray(field, message);
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void noBidGivesNoListAndNoMore() throws Exception {
        // An empty slot id gets a no-bid answer. The asserts tell it apart from a missing body:
        // isEmpty stays false while getList is null and hasMore is false.
        RtbResponseParser parser = bid("", 300);
        assertFalse(parser.isEmpty());
        assertNull(parser.getList());
        assertFalse(parser.hasMore());
        assertFalse(parser.isBlockDevice());
    }
}
