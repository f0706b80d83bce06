package app.ads.pool.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvorio.qingcheng.TestAds;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Rotation mode (a site's mode 1): each placement is asked once a round, then the round is over. */
@RunWith(RobolectricTestRunner.class)
public class CyclicAdPoolTest {

    /**
     * The splash site's only placement names a network the app has no SDK for: its load fails at once, inside the
     * request, and the splash ends with "no ad" instead of asking the same placement again and again.
     */
    @Test
    public void aRoundWhosePlacementsAllFailEndsWithNoAd() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        TestAds.splash(activity, "no-such-network", codes);
        // The 3000 ms bound fails the test if the pool keeps asking the same placement and never
        // reports.
        assertTrue(TestBackend.waitFor(() -> !codes.isEmpty(), 3000));
        // Exactly one code: the round ends once, not once per attempt.
        assertEquals(Collections.singletonList(6), codes);
    }
}
