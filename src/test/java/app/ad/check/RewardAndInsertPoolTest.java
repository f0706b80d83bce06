/*
 * Sends two overlapping slot loads to the shared pool for 667 while every placement lacks its code
 * id, then checks that both listeners receive onAdError2.
 */
package app.ad.check;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ad.core2.AdRequest2;
import ad.loader.proxy.MediationFormats;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdLoaderRegistry;

@RunWith(RobolectricTestRunner.class)
public class RewardAndInsertPoolTest {

    /** Two sites ask the shared pool (667) at once and its placements bring no ad: each request hears the error. */
    @Test
    public void anEmptyPoolAnswersEveryWaitingRequest() throws Exception {
        TestBackend.start();
        // Strips the code id from the pool's placements, so each of its loads fails.
        TestAds.withoutCodeId(667);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The pool comes from the registry for id 667 and the RewardAndInsertPool class.
        app.ad.manager.BaseAdManager<?> pool = AdLoaderRegistry.getInstance().getOrCreateLoader(667, RewardAndInsertPool.class);
        List<Object[]> first = new ArrayList<>();
        List<Object[]> second = new ArrayList<>();
        // Both loads start back to back without waiting, so the second arrives while the first is
        // still pending. Each listener records its calls into its own list.
        pool.loadSlot(activity, new AdRequest2.AdRequestBuilder().setSiteId(91).setOriginId(91).build(), false,
                MediationFormats.recording(AdLoadListener.class, first));
        pool.loadSlot(activity, new AdRequest2.AdRequestBuilder().setSiteId(70).setOriginId(70).build(), false,
                MediationFormats.recording(AdLoadListener.class, second));

        // Only the second list is waited on; the first is then checked directly, without a wait.
        assertTrue(TestBackend.waitFor(() -> MediationFormats.heard(second, "onAdError2")));
        // the first request was taken from the queue before the second, and is answered too
        assertTrue(MediationFormats.heard(first, "onAdError2"));
    }
}
