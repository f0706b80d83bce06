/*
 * Tests that each API partner code gets its feed ad, or its error, through the API manager. Each
 * test calls load, which builds a 640x320 feed slot for one partner code and place id and hands it
 * to the handler the API manager returns for that slot. load then pumps the main looper until the
 * Result listener reports either outcome. Setup starts the test backend, launches the app and
 * registers a "bx" provider before any load. Teardown clears the OAID so it does not carry into
 * the next test.
 */
package com.evveza.thirdparty.api.partener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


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
import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;
import ad.config.callback.AdRequest2;
import ad.feed.FeedAd;
import ad.feed.FeedAdLoadListener;
import ad.mediation.core.AdRuntime;

/**
 * An API slot reaches its partner through ApiManager: the partner's own request goes to this
 * machine's exchange, its answer comes back as one feed ad; a no-bid answer reaches the listener's
 * error so the waterfall moves on. One partner per protocol family: BX (JSON OpenRTB-like),
 * Youjing (protobuf), iFlytek (plain JSON).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    @Before
    public void start() throws Exception {
        TestBackend.start();
        // the app started from its launcher (the device's OAID), the API partners set up as the mediation does
        TestAds.launch();
        // Registers the "bx" provider with app key "1001", the same app id that load puts on every
        // slot.
        ad.sdk.config.AdConfig2 api = new ad.sdk.config.AdConfig2();
        api.cp = "bx";
        api.appKey = "1001";
        ad.sdk.AdSdk.getSdkController().getOrCreateProvider(api);
    }

    @After
    public void stop() {
        // The launch leaves an OAID in AdRuntime; clearing it keeps one test's device id out of
        // the next.
        AdRuntime.oaid = "";
    }

    /**
     * Either callback sets done, so load stops waiting on success or failure. code stays 0 unless
     * onError ran, which lets a test tell a no-bid from a load.
     */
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

    /**
     * Uses the same app id, size, floor 200 and request type for every partner; only the partner
     * code and place id differ.
     */
    private Result load(String cp, String placeId) throws Exception {
        AdRequest2 slot = new AdRequest2.RequestBuilder2()
                .withContentProvider(cp)
                .withAppId("1001")
                .withPlaceId(placeId)
                .withReqCount(1)
                .withWidth(640)
                .withHeight(320)
                .withBidFloor(200)
                .withRequestType(1)
                .build();
        Result result = new Result();
        // The handler is picked from the slot, and onAdClicked starts the load with the
        // application context; results arrive later on Result.
        AdManager2.getApiManager().getApi(slot).onAdClicked(RuntimeEnvironment.getApplication(), slot, result);
        // Allows 10 s. Each round idles the main looper so posted callbacks run, then sleeps 20 ms
        // for background work, which is about 500 rounds at most.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!result.done && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails here on a timeout instead of returning an empty Result that later asserts would
        // misread.
        assertTrue(result.done);
        return result;
    }

    @Test
    public void bxSlotGetsOneFeedAdFromItsOwnJson() throws Exception {
        Result result = load("bx", "bx-feed-1");
        // The expected title is "Ad " followed by the place id, which ties the ad to the slot that
        // asked for it.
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
    public void youjingAdWithoutAnAppSectionCarriesNoAppInfo() throws Exception {
        Result result = load("yj", "yj-feed-1");
        assertEquals(null, result.ads.get(0).getAppInfo());
    }

    @Test
    public void iflytekNoBidIsAnError() throws Exception {
        // With an empty place id, the test expects the no-bid path: no ads and a nonzero code from
        // onError.
        Result result = load("kdxf", "");
        assertTrue(result.ads.isEmpty());
        assertNotNull(result);
        assertTrue(result.code != 0);
    }

    @Test
    public void lenovoSlotGetsOneFeedAd() throws Exception {
        Result result = load("lx", "lx-pos-5");
        assertEquals(1, result.ads.size());
        assertEquals("Ad lx-pos-5", result.ads.get(0).getTitle());
    }

    @Test
    public void heytapSlotGetsOneFeedAd() throws Exception {
        Result result = load("oppoapi", "op-pos-9");
        assertEquals(1, result.ads.size());
        assertEquals("Ad op-pos-9", result.ads.get(0).getTitle());
    }

    @Test
    public void ownDspSlotGetsOneFeedAd() throws Exception {
        Result result = load("yydsp", "dsp-pos-3");
        assertEquals(1, result.ads.size());
        assertEquals("Ad dsp-pos-3", result.ads.get(0).getTitle());
    }
}
