package app.ads.pool.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;

import ad.callback.AdInfo;
import ad.callback.AdWrapper;
import ad.sdk.config.AdConfig2;
import ad.sdk.core.content.AdContentItem;
import app.ad.control.FailTimeController;

/** The waterfall a site's session loads through (level by level): levels by priority, price order, when a round ends, failed networks. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdPoolTest {

    private static AdConfig2 config(String cp, String placeId, int priority, int ecpm) {
        AdConfig2 c = new AdConfig2();
        c.cp = cp;
        c.placeId = placeId;
        c.priority = priority;
        c.ecpmLevel = ecpm;
        return c;
    }

    /** A loaded ad that answers only its price. */
    private static AdWrapper ad(int ecpm) {
        // Any other method returns null; one with a primitive return type would throw on that
        // null, so only getEcpm and commonParams may be called.
        AdInfo info = (AdInfo) Proxy.newProxyInstance(AdInfo.class.getClassLoader(), new Class<?>[]{AdInfo.class},
                (p, m, a) -> "getEcpm".equals(m.getName()) ? ecpm : null);
        return (AdWrapper) Proxy.newProxyInstance(AdWrapper.class.getClassLoader(), new Class<?>[]{AdWrapper.class},
                (p, m, a) -> "commonParams".equals(m.getName()) ? info : null);
    }

    private static AdConfig2 configOf(AdContentItem item) {
        return item.config;
    }

    @Test
    public void aRoundAsksTheTopPriorityLevelFirstHighestPriceFirst() {
        AdConfig2 cheap = config("toutiao", "p1", 10, 100);
        AdConfig2 dear = config("guangdiantong", "p2", 12, 300);
        AdConfig2 next = config("baidu", "p3", 20, 500);
        // The configs are passed out of order. Priorities 10 and 12 come back together and 20
        // comes in the next call, so a level here is not one exact priority value.
        PriorityAdPool pool = new PriorityAdPool(1, Arrays.asList(cheap, next, dear), null);

        List<AdContentItem> first = pool.nextAds(1, 1);
        assertEquals(2, first.size());
        // Within a level the higher price goes first: 300 before 100.
        assertSame(dear, configOf(first.get(0)));
        assertSame(cheap, configOf(first.get(1)));

        List<AdContentItem> second = pool.nextAds(1, 1);
        assertEquals(1, second.size());
        assertSame(next, configOf(second.get(0)));
        // The item from the last level is flagged isLast.
        assertTrue(second.get(0).isLast);
    }

    @Test
    public void aLevelThatTimedOutOrReturnedLessFallsThroughAndAPriceNoLowerLevelBeatsEndsTheRound() {
        PriorityAdPool pool = new PriorityAdPool(1, Arrays.asList(
                config("toutiao", "q1", 10, 800),
                config("guangdiantong", "q2", 20, 500),
                config("baidu", "q3", 30, 200)), null);

        // This asks q1 (800), and no onResponse follows, which counts as nothing coming back.
        pool.nextAds(1, 1);
        // nothing came back in time: the next level is asked
        assertEquals("q2", pool.nextAds(1, 1).get(0).config.placeId);
        // an ad at 300 beats the top price of the level left (200), so the round ends
        pool.onResponse(ad(300));
        assertTrue(pool.getFinished());
        assertTrue(pool.nextAds(1, 1).isEmpty());

        // reset() starts a new round from the top level with the finished flag cleared.
        pool.reset();
        pool.nextAds(1, 1);
        // a cheaper ad than the next level's top keeps the round going
        pool.onResponse(ad(400));
        // 400 does not beat the next level's top price of 500, so q2 is still asked.
        assertEquals("q2", pool.nextAds(1, 1).get(0).config.placeId);
    }

    @Test
    public void aNetworkThatKeptFailingIsSkippedAndTheOthersOfItsLevelAreStillAsked() {
        AdConfig2 failing = config("toutiao", "r1", 10, 300);
        // A single recorded failure is enough to skip this placement, with noReqAgainTime holding
        // it back.
        failing.csjErrorReqTimes = 1;
        failing.noReqAgainTime = 600;
        AdConfig2 healthy = config("guangdiantong", "r2", 10, 200);
        PriorityAdPool pool = new PriorityAdPool(1, Arrays.asList(failing, healthy), null);

        // The failure is recorded before the pool is asked. healthy shares priority 10 and is the
        // only one returned.
        FailTimeController.handleAdFail(new AdContentItem(failing), FailTimeController.TOUTIAO_FAIL_CODE,
                "no ad, " + FailTimeController.NO_RETURN_REASON, 1);

        List<AdContentItem> asked = pool.nextAds(1, 1);
        assertEquals(1, asked.size());
        assertSame(healthy, asked.get(0).config);
    }
}
