/*
 * Wraps a recording proxy of the SDK's native ad interface in DomobNativeAd. It then checks which
 * SDK calls, with which arguments, each lost bid produces.
 */
package ad.sdk.mediation.platform.domob.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The bidding notices a Domob feed ad sends its SDK. */
@RunWith(RobolectricTestRunner.class)
public class DomobNativeAdTest {

    private static DomobNativeAd ad(List<String> calls) {
        // Each call on the proxy logs the method name plus the arguments' Arrays.toString when
        // there are any. It returns null, so only methods returning an object or void can be
        // called without an unboxing NullPointerException.
        DMNativeAd sdkAd = (DMNativeAd) Proxy.newProxyInstance(DMNativeAd.class.getClassLoader(),
                new Class<?>[]{DMNativeAd.class}, (p, m, a) -> {
                    calls.add(m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
                    return null;
                });
        return new DomobNativeAd(sdkAd, null);
    }

    @Test
    public void aLostBidTellsDomobWhyAndEndsTheAd() {
        List<String> calls = new ArrayList<>();
        // Three ads share one log, so the expected list is their calls in order. Reasons 2, 0 and
        // 4 must come out as TIMEOUT, BUY_THROUGH_OTHER_CHANNEL and UNKNOWN, each followed by
        // destroy.
        ad(calls).biddingFail(150, 2, "toutiao", null);
        ad(calls).biddingFail(100, 0, "", null);
        ad(calls).biddingFail(150, 4, "kuaishou", null);

        assertEquals(Arrays.asList("biddingFailed [150, TIMEOUT]", "destroy",
                "biddingFailed [100, BUY_THROUGH_OTHER_CHANNEL]", "destroy",
                "biddingFailed [150, UNKNOWN]", "destroy"), calls);
    }

    @Test
    public void aLostAdHasNoLogoLeft() {
        DomobNativeAd lost = ad(new ArrayList<>());
        lost.biddingFail(150, 2, "toutiao", null);

        // The logo URL must be gone once biddingFail has run.
        assertNull(lost.getLogoUrl());
    }
}
