/*
 * Checks how groupAdsByCp treats a preselected ad: a toutiao ad priced at 300 and flagged both
 * reserved and for immediate use, next to an unflagged baidu ad at 200. Each ad is a
 * TemplateAdContract proxy whose AdInfo answers only cp, sort ecpm and extra. The test expects the
 * result list to keep the preselected ad first, and each network group to hold its own ad, with
 * the preselected one at the head of its group.
 */
package ad.screen.multi.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.callback.AdInfo;
import ad.error.model.AdExtraInfo;
import ad.nativead.model.template.TemplateAdContract;
import app.config.model.item.SiteRule;

@RunWith(RobolectricTestRunner.class)
public class MultiAdHelperTest {

    /** A loaded ad of the given network and price, reserved for immediate use or not. */
    private static TemplateAdContract ad(String cp, int ecpm, boolean reservedForNow) {
        AdExtraInfo extra = new AdExtraInfo();
        AdInfo info = (AdInfo) Proxy.newProxyInstance(AdInfo.class.getClassLoader(), new Class<?>[]{AdInfo.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getCp": return cp;
                        case "getSortEcpm": return ecpm;
                        case "getExtra": return extra;
                        default: return null;
                    }
                });
        return (TemplateAdContract) Proxy.newProxyInstance(TemplateAdContract.class.getClassLoader(),
                new Class<?>[]{TemplateAdContract.class}, (p, m, a) -> {
                    switch (m.getName()) {
                        case "commonParams": return info;
                        // Both flags answer the same value, so the preselected ad is reserved and
                        // for immediate use at once.
                        case "isReserved":
                        case "isImmUse": return reservedForNow;
                        case "isSupportMulti": return true;
                        // Identity hashCode and equals let the proxies sit in lists and maps; a
                        // null answer to either would fail when unboxed to a primitive.
                        case "hashCode": return System.identityHashCode(p);
                        case "equals": return p == a[0];
                        // Returning the network name makes assertion failures readable.
                        case "toString": return cp;
                        default: return null;
                    }
                });
    }

    @Test
    public void aPreselectedAdForImmediateUseStaysInTheGroupWhenFullScreenIsOff() {
        TemplateAdContract preselected = ad("toutiao", 300, true);
        TemplateAdContract other = ad("baidu", 200, false);
        List<TemplateAdContract> result = new ArrayList<>();
        LinkedHashMap<String, List<TemplateAdContract>> cpGroups = new LinkedHashMap<>();

        MultiAdHelper.groupAdsByCp(null, Arrays.asList(preselected, other), result, cpGroups, preselected, new SiteRule());

        // Order is kept: the preselected ad, then the other.
        assertEquals(Arrays.asList(preselected, other), result);
        assertSame(preselected, cpGroups.get("toutiao").get(0));
        // The baidu group gets its one ad and nothing else.
        assertEquals(1, cpGroups.get("baidu").size());
    }
}
