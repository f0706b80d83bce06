/*
 * Checks TTVideoPresenter's reward eligibility against the cached UnlockData limits. The shared
 * config is captured when the test object is built and restored after each test, and UnlockConf's
 * date is cleared so the day's counts start over.
 */
package app.drama;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.UnlockConf;
import app.data.UnlockData;
import app.lib.cache.CacheManager;

@RunWith(RobolectricTestRunner.class)
public class TTVideoPresenterTest {
    private final UnlockData conf = CacheManager.INSTANCE.get(UnlockData.class);
    /**
     * Field initializers run before each test method, so these are the values to put back, read
     * before any test changes them.
     */
    private final int[] given = {conf.getEcpmLimit(), conf.getUnlockTimes(), conf.getReachTimes()};

    @After
    public void restoreTheConfig() {
        conf.setEcpmLimit(given[0]);
        conf.setUnlockTimes(given[1]);
        conf.setReachTimes(given[2]);
        // today's counts and actions start over at the next read
        CacheManager.INSTANCE.get(UnlockConf.class).setDate("");
    }

    @Test
    public void anUnlockPaidAtTheEcpmLimitEndsTheRunOfLowPricedOnes() {
        conf.setEcpmLimit(100);
        conf.setUnlockTimes(1);
        conf.setReachTimes(1);
        TTVideoPresenter presenter = new TTVideoPresenter();

        // With a limit of 100 and one time each, an ecpm of 20 is below the limit and passes,
        // while 300 is above it and the call returns false.
        assertTrue(presenter.checkRewardEligible(20));
        assertFalse(presenter.checkRewardEligible(300));
    }
}
