/*
 * Races a second load notification against stopLoading. The cheap ad's price read, the first time
 * it happens, starts a thread that notifies a later ad priced at 200, while the calling thread
 * waits up to 300 ms inside that price read. After stopLoading, the listener registered for loader
 * 1 must get exactly one ad, the dearest at 300, and the spare pool must hold two ads with the
 * late one among them. The callback thread is joined before asserting, so its notification has
 * finished before the checks run.
 */
package ad.welfare.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenvorio.qingcheng.TestAds;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.callback.AdInfo;
import ad.error.model.AdExtraInfo;
import ad.sdk.model.view.base.NativeAd2;
import app.ad.manager.AdLoadListener;

@RunWith(RobolectricTestRunner.class)
public class WelfareSignInManagerTest {

    /** A loaded native ad of the given price; onPriceRead runs when its price is read. */
    private static NativeAd2 ad(int ecpm, Runnable onPriceRead) {
        AdExtraInfo extra = new AdExtraInfo();
        AdInfo info = (AdInfo) Proxy.newProxyInstance(AdInfo.class.getClassLoader(), new Class<?>[]{AdInfo.class},
                (p, m, a) -> {
                    // Both the sort price and the plain price run the hook, whichever one the
                    // manager reads.
                    if (m.getName().equals("getSortEcpm") || m.getName().equals("getEcpm")) {
                        if (onPriceRead != null) {
                            onPriceRead.run();
                        }
                        return ecpm;
                    }
                    // getExtra gets its own object; every other method goes to TestAds.answer with
                    // null.
                    return TestAds.answer(m, m.getName().equals("getExtra") ? extra : null);
                });
        return (NativeAd2) Proxy.newProxyInstance(NativeAd2.class.getClassLoader(), new Class<?>[]{NativeAd2.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "commonParams": return info;
                        case "isValid": return true;
                        // Identity hashCode and equals let spareAds find ads by instance through
                        // contains.
                        case "hashCode": return System.identityHashCode(p);
                        case "equals": return p == a[0];
                        default: return TestAds.answer(m, null);
                    }
                });
    }

    @Test
    public void anAdLoadedWhileATierEndsWaitsForTheCacheAndTheBestAdIsHandedOut() throws Exception {
        WelfareSignInManager manager = new WelfareSignInManager();
        NativeAd2 late = ad(200, null);
        // A one-slot array lets the lambda store the thread it starts.
        Thread[] loadCallback = new Thread[1];
        AtomicBoolean started = new AtomicBoolean();
        NativeAd2 cheap = ad(100, () -> {
            // compareAndSet makes only the first price read start the thread; later reads just
            // return 100.
            if (started.compareAndSet(false, true)) {
                loadCallback[0] = new Thread(() -> manager.notifyAdLoaded(Collections.singletonList(late)));
                loadCallback[0].start();
                try {
                    // The wait is bounded, so the main thread goes on after 300 ms even if the
                    // callback cannot finish while the main thread is still mid-call.
                    loadCallback[0].join(300);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        NativeAd2 dear = ad(300, null);
        manager.notifyAdLoaded(Arrays.asList(cheap, dear));
        List<NativeAd2> delivered = new ArrayList<>();
        // The listener proxy records the ads passed to onAdLoad and answers everything else
        // through TestAds.answer.
        manager.putActiveLoader(1, (AdLoadListener<NativeAd2>) Proxy.newProxyInstance(AdLoadListener.class.getClassLoader(),
                new Class<?>[]{AdLoadListener.class}, (p, m, a) -> {
                    if (m.getName().equals("onAdLoad")) {
                        delivered.addAll((List<NativeAd2>) a[0]);
                    }
                    return TestAds.answer(m, null);
                }), null, false);

        manager.stopLoading();
        // Joining without a limit makes sure the late notification is complete before spareAds is
        // checked.
        loadCallback[0].join();

        assertEquals(1, delivered.size());
        assertSame(dear, delivered.get(0));
        // Two ads stay spare; of these the test names only the late one.
        assertEquals(2, manager.spareAds.size());
        assertTrue(manager.spareAds.contains(late));
    }
}
