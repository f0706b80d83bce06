/*
 * Checks BiReporter's uploads against a local HTTP sink. Each test starts BackendServer on a free
 * port and points HostRewrite's system property at it, so report requests land there, then reads
 * what arrived through StatsHandlers. Reports leave off the test thread, so the tests poll the
 * sink's records against a deadline. Answers handled on the main looper are pumped with
 * ShadowLooper. Each record's payload is URL-safe Base64 JSON in its data parameter.
 */
package app.bi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import app.data.AppInfoConfig;
import app.data.UserSetting;
import app.lib.cache.CacheManager;
import backend.BackendServer;
import backend.StatsHandlers;
import coroutine.task.flow.Task;
import coroutine.task.flow.net.HostRewrite;

@RunWith(RobolectricTestRunner.class)
public class BiReporterTest {
    private HttpServer server;

    @Before
    public void startSink() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back, so no fixed
        // port has to be free.
        server = BackendServer.start(0);
        System.setProperty(HostRewrite.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        // an earlier test's App started the minute-long flush loop; its round would add a report here
        BiReporter.stopPeriodicFlush();
        // The loop is stopped before the shared records and the reporter's state are cleared, so a
        // round still running cannot add a record after the clear and each test counts from zero.
        StatsHandlers.RECORDS.clear();
        BiReporter.reset();
    }

    @After
    public void stopSink() {
        // The property is cleared after each test so later code does not send to this server once
        // it has been stopped.
        System.clearProperty(HostRewrite.PROPERTY);
        server.stop(0);
    }

    /**
     * Polls the sink every 20 ms until at least count records for the path tail have arrived or 5
     * s have passed. It returns whatever arrived, which may be more or fewer than count, so
     * callers assert the size themselves.
     */
    private static List<StatsHandlers.Record> awaitReports(String tail, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        List<StatsHandlers.Record> got = StatsHandlers.received(tail);
        while (got.size() < count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            got = StatsHandlers.received(tail);
        }
        return got;
    }

    private static JsonObject payload(StatsHandlers.Record record) {
        // The data parameter is decoded with the URL-safe Base64 alphabet and read as UTF-8 JSON;
        // a record without that parameter fails here.
        String json = new String(Base64.getUrlDecoder().decode(record.params.get("data")), StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject();
    }

    @Test
    public void anUnlockReportReachesTheSinkOnlyAfterThePrivacyAgreement() throws Exception {
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(false);
        // Sent while the agreement is off, this report must never reach the sink, not even after
        // the agreement is given.
        BiReporter.reportSequence(5, 1, 1);
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        BiReporter.reportSequence(7, 3, 2);

        List<StatsHandlers.Record> got = awaitReports("/dj/unlock_h5/create.do", 1);
        // Waiting until one record arrives does not prove there is no second; the extra 200 ms
        // gives a late copy time to arrive before the exact count is checked.
        Thread.sleep(200);
        got = StatsHandlers.received("/dj/unlock_h5/create.do");
        assertEquals(1, got.size());
        JsonObject sent = payload(got.get(0));
        assertEquals(7, sent.get("movieId").getAsInt());
        assertEquals(3, sent.get("seq").getAsInt());
        assertEquals(2, sent.get("cp").getAsInt());
    }

    @Test
    public void theLoginAnswerIsStoredAndCompletesTheReturnedTask() throws Exception {
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        // An empty udid lets the test see the login answer write a new one.
        CacheManager.INSTANCE.get(AppInfoConfig.class).setUdid("");
        // the login report is throttled by uptime; the host clock starts near zero
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        Task<Integer> task = BiReporter.reportLogin();

        List<StatsHandlers.Record> got = awaitReports("/dj/login/create.do", 1);
        assertEquals(1, got.size());
        JsonObject sent = payload(got.get(0));
        assertEquals(android.os.Build.MODEL, sent.get("model").getAsString());

        long end = System.currentTimeMillis() + 5000;
        // The answer that completes the task is handled on the main looper, which Robolectric runs
        // only when idled, so the loop idles it until the task is done or 5 s have passed.
        while (!task.isDone() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(task.isDone());
        // the answer names the device by its account's number
        assertTrue(CacheManager.INSTANCE.get(AppInfoConfig.class).getUdid().matches("1\\d{4,}"));
    }

    @Test
    public void playRecordedWhileAReportIsOnItsWayGoesInTheNextReport() throws Exception {
        CacheManager.INSTANCE.get(UserSetting.class).setPrivacyAgreement(true);
        // Reset so that the 4000 ms and 3000 ms recorded below are the only play counted.
        BiReporter.pendingPlayMs = 0;
        // The 4000 ms here make up the 4 watch seconds of the first report.
        BiReporter.recordPlayProgress(5, "龙王殿", 1, 4000, 4000, 60000);
        BiReporter.flushPlayStats();
        // the episode plays on before the sink's answer is handled on the main thread
        BiReporter.recordPlayProgress(5, "龙王殿", 1, 3000, 7000, 60000);
        assertEquals(1, awaitReports("/dj/valid/create.do", 1).size());
        long end = System.currentTimeMillis() + 5000;
        // Before the answer is handled, pendingPlayMs is 7000: the 4000 ms sent plus the 3000 ms
        // recorded since. Handling the answer is expected to take away only what was sent, leaving
        // 3000 for the second flush, so the loop ends once the value changes.
        while (BiReporter.pendingPlayMs == 7000 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        BiReporter.flushPlayStats();
        List<StatsHandlers.Record> got = awaitReports("/dj/valid/create.do", 2);
        assertEquals(2, got.size());
        // The first record holds the 4 s sent before the second call, the second record the 3 s
        // recorded while the first was on its way.
        assertEquals(4, payload(got.get(0)).get("watchSeconds").getAsInt());
        assertEquals(3, payload(got.get(1)).get("watchSeconds").getAsInt());
    }
}
