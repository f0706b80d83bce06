package app.ad.beizi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.NetworkSites;
import com.zenvorio.qingcheng.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeiZiSdkAdapterTest {

    /** The splash site naming Beizi: its splash loads through the SDK, shows over the screen, and a skip ends it. */
    @Test
    public void splashSiteNamingBeiziShowsItsSplashUntilSkipped() throws Exception {
        TestBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        AdManager manager = NetworkSites.splash(activity, "SHBZ", codes);
        assertTrue(TestBackend.waitFor(() -> NetworkSites.find(activity, "Skip") != null));
        assertEquals("SHBZ", NetworkSites.shown(manager).commonParams().getCp());
        NetworkSites.find(activity, "Skip").performClick();
        assertTrue(TestBackend.waitFor(() -> codes.contains(3)));
        assertEquals(Arrays.asList(2, 3), codes);
    }
}
