package app.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.UserSetting;
import app.lib.cache.CacheManager;
import backend.BackendServer;
import backend.StatsHandlers;
import coroutine.task.flow.net.HostRewrite;

@RunWith(RobolectricTestRunner.class)
public class BiManagerTest {
    private HttpServer server;

    @Before
    public void startSink() throws Exception {
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // RECORDS is static, so it is cleared before each test to keep the count at exactly one.
        StatsHandlers.RECORDS.clear();
        // The privacy agreement is turned on before any report is made.
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
    }

    @After
    public void stopSink() {
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    @Test
    public void anEventSentNowCarriesItsCodeIdTraceAndData() throws Exception {
        TrackEvent event = new TrackEvent(TrackCode.CODE_86_1_1, "t1", EventAction.CLICK);
        event.setId(42);
        event.putData("movieId", "7");
        BiManager.reportNow(event);

        // Polls every 20 ms for up to 5 s, because the request reaches the sink asynchronously.
        long end = System.currentTimeMillis() + 5000;
        List<StatsHandlers.Record> got = StatsHandlers.received("/api/bus/createSyncly");
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            got = StatsHandlers.received("/api/bus/createSyncly");
        }
        assertEquals(1, got.size());
        StatsHandlers.Record record = got.get(0);
        // tid arrives as a query parameter and must equal tagId inside the decoded payload.
        String tid = record.params.get("tid");
        assertFalse(tid.isEmpty());

        // data is URL-safe Base64 of JSON, so the URL decoder is required.
        String json = new String(Base64.getUrlDecoder().decode(record.params.get("data")), StandardCharsets.UTF_8);
        JsonObject tagInfo = JsonParser.parseString(json).getAsJsonObject();
        assertEquals(tid, tagInfo.get("tagId").getAsString());
        // tags holds JSON text rather than an array, so its first element is parsed a second time.
        JsonArray events = JsonParser.parseString(tagInfo.getAsJsonArray("tags").get(0).getAsString()).getAsJsonArray();
        JsonObject sent = events.get(0).getAsJsonObject();
        assertEquals("86-1-1", sent.get("e").getAsString());
        assertEquals("click", sent.get("a").getAsString());
        JsonObject d = sent.getAsJsonObject("d");
        // The short keys: s holds the id from setId, tr the trace, and at the extra data as
        // key=value.
        assertEquals(42, d.get("s").getAsInt());
        assertEquals("t1", d.get("tr").getAsString());
        assertEquals("movieId=7", d.get("at").getAsString());
    }
}
