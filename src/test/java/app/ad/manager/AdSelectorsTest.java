package app.ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.callback.AdInfo;
import ad.callback.AdWrapper;

/** How a pool orders its cached ads and which one it hands out. */
@RunWith(RobolectricTestRunner.class)
public class AdSelectorsTest {

    /**
     * Builds an ad from proxies that answer only the calls the selectors make.
     */
    private static AdWrapper ad(int sortEcpm, long loadTime, boolean valid) {
        AdInfo info = (AdInfo) Proxy.newProxyInstance(AdInfo.class.getClassLoader(), new Class<?>[]{AdInfo.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getSortEcpm":
                            return sortEcpm;
                        case "loadTime":
                            return loadTime;
                        default:
                            // Any other call gets null; for a method returning a primitive that
                            // throws NullPointerException, so a selector using more calls fails
                            // here.
                            return null;
                    }
                });
        return (AdWrapper) Proxy.newProxyInstance(AdWrapper.class.getClassLoader(), new Class<?>[]{AdWrapper.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "commonParams":
                            return info;
                        case "isValid":
                            return valid;
                        // Identity hashCode and equals let lists find, remove and compare these
                        // proxies by instance.
                        case "hashCode":
                            return System.identityHashCode(p);
                        case "equals":
                            return p == a[0];
                        default:
                            return null;
                    }
                });
    }

    @Test
    public void pooledAdsGoByPriceAndOnATieTheEarliestLoadedIsUsedFirst() {
        AdWrapper cheap = ad(100, 1L, true);
        AdWrapper olderDear = ad(500, 2L, true);
        AdWrapper newerDear = ad(500, 3L, true);
        List<AdWrapper> ads = new ArrayList<>(Arrays.asList(cheap, newerDear, olderDear));

        // Price descending; on the 500 tie, load time 2 comes before 3.
        AdSelectors.sortByEcpmThenLoadTimeAsc(null, ads);
        assertEquals(Arrays.asList(olderDear, newerDear, cheap), ads);

        // Same price order, but on a tie the newest load comes first.
        AdSelectors.sortByEcpmThenLoadTimeDesc(null, ads);
        assertEquals(Arrays.asList(newerDear, olderDear, cheap), ads);
    }

    @Test
    public void anExpiredCachedAdIsPassedOverForTheNextValidOneAndDroppedFromThePool() {
        AdWrapper expired = ad(800, 1L, false);
        AdWrapper cached = ad(600, 2L, true);
        List<AdWrapper> pool = new ArrayList<>(Arrays.asList(expired, cached));

        // The expired 800 is skipped even though it outbids the valid 600.
        assertSame(cached, AdSelectors.findFirstValid(null, pool));

        List<AdWrapper> dropped = new ArrayList<>();
        AdSelector<AdWrapper> strategy = (AdSelector<AdWrapper>) Proxy.newProxyInstance(AdSelector.class.getClassLoader(),
                new Class<?>[]{AdSelector.class}, (p, m, a) -> {
                    if ("onAdInvalidated".equals(m.getName())) {
                        dropped.add((AdWrapper) a[0]);
                    }
                    return null;
                });
        // cached is the ad in use and stays; every invalid one is removed.
        AdSelectors.removeInvalid(strategy, pool, cached);
        assertEquals(Arrays.asList(cached), pool);
        // The removed ad is reported once through onAdInvalidated.
        assertEquals(Arrays.asList(expired), dropped);
    }
}
